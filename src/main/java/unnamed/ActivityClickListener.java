/*
 * One listener class serves both setup buttons and picks its action by the kind byte.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import vip.alavi.hamkar.setup.SetupActivity;

/** SetupActivity's buttons: kind 0 Done closes the screen; kind 1 Test sends a test push. */
public final class ActivityClickListener implements View.OnClickListener {
    public final SetupActivity activity;
    public final byte kind;

    public ActivityClickListener(SetupActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Any kind other than 0 takes the test path.
        if (kind == 0) {
            activity.finish();
            return;
        }
        // The test re-enables the button and shows its result when it ends.
        activity.binding.test.setEnabled(false);
        ((TextView) activity.binding.testResult).setText("");
        // Mask 3 sets bits 1 and 2, so the default context and start replace the nulls; the job
        // runs in the activity's lifecycle scope.
        CloseableUtils.launch(Cancellation.lifecycleScope(activity), null, null, new PushTestCoroutine(activity), 3);
    }
}
