/*
 * Yields a byte array for the range from offset to offset plus length.
 */
package unnamed;

public interface ByteRangeCopier {
   byte[] copyRange(byte[] bytes, int offset, int length);
}
