/*
 * Gives a screen all of its views in one object; the constructor that runs decides which group is
 * filled, so callers must read only the group their layout set, because the others stay null.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Views of activity_main (root, offline, retry, setup, web) or of activity_setup (root, checks, done, test, testResult). */
public final class ActivityBinding {
    public final View root;
    /**
     * These fields are not final because each constructor assigns only one of the two groups; root
     * is the only field both constructors set.
     */
    public View offline, retry, setup, web;
    public View checks, done, test, testResult;

    public ActivityBinding(FrameLayout root, LinearLayout offline, MaterialButton retry, MaterialButton setup, WebView web) {
        this.root = root;
        this.offline = offline;
        this.retry = retry;
        this.setup = setup;
        this.web = web;
    }

    public ActivityBinding(ScrollView root, LinearLayout checks, MaterialButton done, MaterialButton test, TextView testResult) {
        this.root = root;
        this.checks = checks;
        this.done = done;
        this.test = test;
        this.testResult = testResult;
    }
}
