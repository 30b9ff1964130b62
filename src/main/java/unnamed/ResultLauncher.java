/*
 * Binds an activity, callback, contract and request code; launch turns its input into the platform
 * request the contract's kind needs.
 */
package unnamed;

import android.content.Intent;

/** A registered launcher: contract kind 1 asks for a permission, kind 2 starts the file chooser. */
public class ResultLauncher {
    public final BaseActivity activity;
    public final ResultCallback callback;
    public final ResultContract contract;
    public final int requestCode;

    public ResultLauncher(BaseActivity activity, ResultCallback callback, ResultContract contract, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.contract = contract;
        this.requestCode = requestCode;
    }

    /** Throws ActivityNotFoundException when no app can take the chooser's intent. */
    public final void launch(Object input) {
        // Any kind other than 1 takes the chooser path, and a wrongly typed input throws
        // ClassCastException. The answer comes back with requestCode to the activity's
        // onRequestPermissionsResult or onActivityResult.
        if (contract.kind == 1) activity.requestPermissions(new String[]{(String) input}, requestCode);
        else activity.startActivityForResult((Intent) input, requestCode);
    }
}
