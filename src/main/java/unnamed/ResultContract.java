/*
 * Carries only the kind byte that ResultLauncher.launch reads to choose between a permission
 * request and a chooser start.
 */
package unnamed;

/** kind 1: ask for one permission (input: its name, result: Boolean granted); kind 2: the page's file chooser (input: Intent, result: Uri[] or null). */
public class ResultContract {
    public final byte kind;

    public ResultContract(byte kind) {
        this.kind = kind;
    }
}
