/*
 * Adds no behavior: the kind byte goes straight to ResultContract.
 */
package unnamed;

/** The contract as SetupActivity names it; the same as ResultContract. */
public final class SettingsContract extends ResultContract {
    public SettingsContract(byte kind) {
        super(kind);
    }
}
