/*
 * Gives both screens request-coded result launchers, a back dispatcher and a coroutine scope that
 * ends with the activity. register appends a launcher and uses its index as the request code. The
 * two result callbacks look the launcher up by that code and hand its callback either the picked
 * file URIs or a granted flag. Back goes to the dispatcher once a callback is set there.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Base of both screens: result launchers (the request code is the launcher's index), the back
 * dispatcher, and a main-thread scope (supervisor job) that is cancelled when the screen is
 * destroyed.
 */
public class BaseActivity extends Activity {
    /**
     * The list is only appended to here, because a launcher's index is its request code;
     * reordering it would send results to the wrong callback.
     */
    public final ArrayList<ResultLauncher> launchers = new ArrayList<>();
    public final BackNavigationHost backDispatcher = new BackNavigationHost();
    public final CoroutineScope lifecycleScope = CoroutineScopeKt.MainScope();

    public final ActivityCallback register(ResultCallback callback, ResultContract contract) {
        var launcher = new ActivityCallback(this, callback, contract, launchers.size());
        launchers.add(launcher);
        return launcher;
    }

    public final ActivityCallback registerForActivityResult(ResultCallback callback, ResultContract contract) {
        return register(callback, contract);
    }

    public final BackNavigationHost getOnBackPressedDispatcher() {
        return backDispatcher;
    }

    public CoroutineScope getLifecycleScope() {
        return lifecycleScope;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes past the end of the list belong to requests not made through register, so the
        // platform handles them.
        if (requestCode >= launchers.size()) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Only the file chooser is started for a result: the picked files (several in the clip
        // data), or null when cancelled.
        Uri[] files = null;
        // Clip data wins when data is also set; for example, three picked files give a
        // three-element array.
        if (resultCode == RESULT_OK && data != null && data.getClipData() != null) {
            files = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < files.length; i++) files[i] = data.getClipData().getItemAt(i).getUri();
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            files = new Uri[]{data.getData()};
        }
        launchers.get(requestCode).callback.onActivityResult(files);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode >= launchers.size()) return;
        // An empty result counts as denied, and only the first permission decides the outcome.
        var granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        launchers.get(requestCode).callback.onActivityResult(granted);
    }

    @Override
    public void onBackPressed() {
        if (backDispatcher.callback != null) backDispatcher.onBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops every coroutine in the scope, so none resumes on a destroyed screen.
        CoroutineScopeKt.cancel(lifecycleScope, null);
        super.onDestroy();
    }
}
