/*
 * Declares no methods; withRawConnection casts it to RawConnectionSource to get its connection.
 */
package unnamed;

public interface TransactionRunner {
}
