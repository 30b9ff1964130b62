/*
 * Shows a setup screen listing the conditions push delivery depends on, each as a card with a
 * status icon, detail text and an optional action button. onCreate inflates and binds the layout
 * and wires the done and test buttons. Every onResume rebuilds the cards through refreshChecks and
 * then launches RefreshChecksCoroutine. addCheckItem inflates one card into the checks container
 * and reads binding, so it needs onCreate to have completed. The request launcher is registered in
 * the constructor with a SettingsContract.
 */
package vip.alavi.hamkar.setup;

import android.app.usage.UsageStatsManager;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import unnamed.ActivityBinding;
import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.ByteUtils;
import unnamed.Cancellation;
import unnamed.CloseableUtils;
import unnamed.EdgeToEdge;
import unnamed.ErrorUtils;
import unnamed.InsetsCompat;
import unnamed.InsetsListener;
import unnamed.PlayServices;
import unnamed.RefreshChecksCoroutine;
import unnamed.ResultCallback;
import unnamed.ResultLauncher;
import unnamed.ResultUtils;
import unnamed.SettingsContract;
import unnamed.SettingsNavigator;
import unnamed.WebNavigationClickListener;
import unnamed.ZeroArgTask;

import vip.alavi.hamkar.R;

public final class SetupActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Set once in onCreate after all four child views are found. Every later read checks it for
     * null and throws through throwUninitialized, so methods that touch it must not run before
     * onCreate.
     */
    public ActivityBinding binding;

    public final ResultLauncher requestLauncher;

    public SetupActivity() {
        super();
        SettingsContract contract = new SettingsContract((byte) 1);
        // Registration sits in the constructor because the activity result API requires it before
        // the activity reaches the STARTED state.
        requestLauncher = this.registerForActivityResult(new ResultCallback(this, (byte) 5), contract);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View view;
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        view = this.getLayoutInflater().inflate(R.layout.activity_setup, null, false);
        // missingId always holds the ID of the view about to be looked up. When a lookup returns
        // null, the failure message names that view; a layout without test_result, for example,
        // fails with that ID.
        int missingId = R.id.checks;
        LinearLayout checks = (LinearLayout) ResultUtils.findView(view, R.id.checks);
        if (checks != null) {
            missingId = R.id.done;
            MaterialButton done = (MaterialButton) ResultUtils.findView(view, R.id.done);
            if (done != null) {
                missingId = R.id.test;
                MaterialButton test = (MaterialButton) ResultUtils.findView(view, R.id.test);
                if (test != null) {
                    missingId = R.id.test_result;
                    TextView testResult = (TextView) ResultUtils.findView(view, R.id.test_result);
                    if (testResult != null) {
                        // The layout root is itself the ScrollView, so it serves as both the
                        // binding root and the content view.
                        ScrollView root = (ScrollView) view;
                        binding = new ActivityBinding(root, checks, done, test, testResult);
                        this.setContentView(root);
                        ActivityBinding current = binding;
                        if (current == null) {
                            Cancellation.throwUninitialized("binding");
                            throw null;
                        }
                        ScrollView scrollView = (ScrollView) current.root;
                        InsetsListener insetsListener = new InsetsListener((byte) 4);
                        InsetsCompat.apply(scrollView, insetsListener);
                        ActivityBinding forDone = binding;
                        if (forDone == null) {
                            Cancellation.throwUninitialized("binding");
                            throw null;
                        }
                        ((MaterialButton) forDone.done).setOnClickListener(new ActivityClickListener(this, (byte) 0));
                        ActivityBinding forTest = binding;
                        if (forTest == null) {
                            Cancellation.throwUninitialized("binding");
                            throw null;
                        }
                        ((MaterialButton) forTest.test).setOnClickListener(new ActivityClickListener(this, (byte) 1));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null. onCreate then ends through
        // ErrorUtils.fail without ever setting binding.
        ErrorUtils.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshChecks();
        // RefreshChecksCoroutine starts after the synchronous refresh, so cards are already on
        // screen when it runs, in the scope Cancellation.lifecycleScope returns for this activity.
        CloseableUtils.launch(Cancellation.lifecycleScope(this), null, null, new RefreshChecksCoroutine(this, null, (byte) 0), 3);
    }

    /**
     * Clears the checks container and rebuilds every card, so repeated calls never duplicate rows.
     * Cards are added in a fixed order: account, notification permission, priority, battery,
     * background data, then autostart for listed manufacturers. Each card's SettingsNavigator
     * byte, 0 to 5, follows that order. If binding is null it throws before anything changes.
     */
    public final void refreshChecks() {
        SharedPreferences prefs;
        String account;
        boolean hasPlayServices;
        String detail;
        boolean hasPermission;
        boolean hasPriority;
        boolean ignoringBatt;
        boolean restricted;
        Set oemSet;
        String manufacturer;
        ActivityBinding act;
        // All stored state read here comes from the private hamkar preferences file.
        prefs = this.getSharedPreferences("hamkar", MODE_PRIVATE);
        ActivityBinding binding = this.binding;
        if (binding == null) {
            Cancellation.throwUninitialized("binding");
        } else {
            ((LinearLayout) binding.checks).removeAllViews();
            boolean signedIn = prefs.getBoolean("signed_in", false);
            int gmsStatus = PlayServices.INSTANCE.check(this, PlayServices.VERSION_CODE);
            hasPlayServices = gmsStatus == ConnectionResult.SUCCESS;
            boolean accountReady = CloseableUtils.isAccountReady(this);
            boolean accountOk = signedIn && accountReady;
            // The account detail takes the first case that matches, in this order. Signed out;
            // Play services unavailable; account ready; registered key present while server_push
            // is false; then any saved last_error, else a pending message. For example, signed in
            // with Play services but not ready, registered_key abc and server_push false gives the
            // server-off text.
            if (!signedIn) {
                account = this.getString(R.string.check_account_signed_out);
            } else if (!hasPlayServices) {
                account = this.getString(R.string.check_account_no_play);
            } else if (accountReady) {
                account = this.getString(R.string.check_account_ok);
            } else {
                // Missing or null preference strings become empty. An empty registered_key
                // therefore skips the server-off case, and an empty last_error falls through to
                // the pending text.
                String key = "";
                String registered = prefs.getString("registered_key", key);
                if (registered == null) {
                    registered = key;
                }
                if (registered.length() > 0 && !prefs.getBoolean("server_push", false)) {
                    account = this.getString(R.string.check_account_server_off);
                } else {
                    String err = prefs.getString("last_error", key);
                    if (err == null) {
                        err = key;
                    }
                    if (err.length() == 0) {
                        account = this.getString(R.string.check_account_pending);
                    } else {
                        account = err;
                    }
                }
            }
            int titleRes = R.string.check_account;
            // Retry is offered whenever the user is signed in but the account is not ready, even
            // when Play services are missing. accountOk likewise ignores the Play services result.
            boolean canRetry = signedIn && !accountReady;
            Integer retryAction = canRetry ? Integer.valueOf(R.string.retry) : null;
            SettingsNavigator settingsNav = new SettingsNavigator(this, (byte) 0);
            this.addCheckItem(titleRes, Boolean.valueOf(accountOk), account, retryAction, settingsNav);
            hasPermission = CloseableUtils.canPostNotifications(this);
            int permDetailRes = hasPermission ? R.string.check_permission_ok : R.string.check_permission_off;
            detail = this.getString(permDetailRes);
            // The permission, priority, battery and data cards show their action button only while
            // their check fails.
            Integer actionRes = hasPermission ? null : Integer.valueOf(R.string.allow);
            settingsNav = new SettingsNavigator(this, (byte) 1);
            this.addCheckItem(R.string.check_permission, Boolean.valueOf(hasPermission), detail, actionRes, settingsNav);
            hasPriority = CloseableUtils.hasHighPriority(this);
            int priorityDetailRes = hasPriority ? R.string.check_priority_ok : R.string.check_priority_low;
            detail = this.getString(priorityDetailRes);
            actionRes = Integer.valueOf(R.string.fix);
            actionRes = hasPriority ? null : actionRes;
            settingsNav = new SettingsNavigator(this, (byte) 2);
            this.addCheckItem(R.string.check_priority, Boolean.valueOf(hasPriority), detail, actionRes, settingsNav);
            // Battery passes only if the app ignores battery optimizations and, from Android P on,
            // its standby bucket is below STANDBY_BUCKET_RARE, for example ACTIVE or FREQUENT.
            // Before P the bucket is never read, because getAppStandbyBucket was added in P.
            PowerManager powerManager = this.getSystemService(PowerManager.class);
            // Bucket 40 and above means the app is restricted from running in the background.
            if (powerManager.isIgnoringBatteryOptimizations(this.getPackageName())
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || this.getSystemService(UsageStatsManager.class).getAppStandbyBucket() < UsageStatsManager.STANDBY_BUCKET_RARE)) {
                ignoringBatt = true;
            } else {
                ignoringBatt = false;
            }
            int battDetailRes = ignoringBatt ? R.string.check_battery_ok : R.string.check_battery_off;
            detail = this.getString(battDetailRes);
            Integer battAction = Integer.valueOf(R.string.fix);
            battAction = ignoringBatt ? null : battAction;
            settingsNav = new SettingsNavigator(this, (byte) 3);
            this.addCheckItem(R.string.check_battery, Boolean.valueOf(ignoringBatt), detail, battAction, settingsNav);
            ConnectivityManager connectivity = this.getSystemService(ConnectivityManager.class);
            // Data Saver being off or the app being whitelisted both count as unrestricted.
            if (connectivity.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                restricted = true;
            } else {
                restricted = false;
            }
            // dataUnrestricted is the pass flag for this row, and its fix button appears only when
            // it is false.
            boolean dataUnrestricted = !restricted;
            int dataDetailRes = dataUnrestricted ? R.string.check_data_ok : R.string.check_data_off;
            detail = this.getString(dataDetailRes);
            Integer dataAction = Integer.valueOf(R.string.fix);
            dataAction = dataUnrestricted ? null : dataAction;
            settingsNav = new SettingsNavigator(this, (byte) 4);
            this.addCheckItem(R.string.check_data, Boolean.valueOf(dataUnrestricted), detail, dataAction, settingsNav);
            // Manufacturer is lowercased with Locale.ROOT before the lookup so case differences
            // still match, e.g. Xiaomi becomes xiaomi. Using Locale.ROOT also keeps the device
            // locale's casing rules out of it.
            oemSet = ByteUtils.setOf(new String[]{"xiaomi", "redmi", "poco", "huawei", "honor", "oppo", "realme", "oneplus", "vivo", "iqoo", "meizu", "asus", "tecno", "infinix", "letv"});
            manufacturer = Build.MANUFACTURER;
            String manufacturerLower = manufacturer.toLowerCase(Locale.ROOT);
            if (oemSet.contains(manufacturerLower)) {
                Object[] args = new Object[1];
                args[0] = manufacturer;
                // The detail is formatted with the manufacturer exactly as reported, not the
                // lowercased form used for matching.
                String autostartDetail = this.getString(R.string.check_autostart_detail, args);
                settingsNav = new SettingsNavigator(this, (byte) 5);
                // This card has no pass or fail state, so it gets a null status, which shows the
                // info icon, and always shows the open settings button.
                this.addCheckItem(R.string.check_autostart, null, autostartDetail, Integer.valueOf(R.string.open_settings), settingsNav);
            }
            act = this.binding;
            if (act == null) {
                Cancellation.throwUninitialized("binding");
            } else {
                ((MaterialButton) act.test).setEnabled(signedIn);
            }
        }
    }

    /**
     * ok is three-valued: true shows the ok icon, false the warning icon and null the info icon. A
     * null actionRes hides the button; otherwise the button shows that text. action is always
     * wrapped in a WebNavigationClickListener and set on the button.
     */
    public final void addCheckItem(int titleRes, Boolean ok, String detail, Integer actionRes, ZeroArgTask action) {
        ActivityBinding binding1;
        int status;
        LayoutInflater inflater;
        View inflated;
        TextView title;
        TextView detailText;
        ImageView statusView;
        MaterialButton btn;
        inflater = LayoutInflater.from(this);
        binding1 = this.binding;
        if (binding1 == null) {
            Cancellation.throwUninitialized("binding");
        } else {
            ViewGroup checks = (LinearLayout) binding1.checks;
            // Inflating against checks gives the card that container's layout params. Because
            // attachToRoot is false, the card is added explicitly on the next line, before its
            // child views are checked.
            inflated = inflater.inflate(R.layout.item_check, checks, false);
            checks.addView(inflated);
            // As in onCreate, missingId tracks the lookup in progress so the error message can
            // name the missing view.
            int missingId = R.id.action;
            btn = (MaterialButton) ResultUtils.findView(inflated, R.id.action);
            if (btn != null) {
                missingId = R.id.detail;
                detailText = (TextView) ResultUtils.findView(inflated, R.id.detail);
                if (detailText != null) {
                    missingId = R.id.status;
                    statusView = (ImageView) ResultUtils.findView(inflated, R.id.status);
                    if (statusView != null) {
                        missingId = R.id.title;
                        title = (TextView) ResultUtils.findView(inflated, R.id.title);
                        if (title != null) {
                            MaterialCardView card = (MaterialCardView) inflated;
                            title.setText(titleRes);
                            detailText.setText(detail);
                            if (Cancellation.areEqual(ok, Boolean.valueOf(true))) {
                                status = R.drawable.ic_check_ok;
                            } else if (Cancellation.areEqual(ok, Boolean.valueOf(false))) {
                                status = R.drawable.ic_check_warn;
                            } else {
                                if (ok != null) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                status = R.drawable.ic_check_info;
                            }
                            statusView.setImageResource(status);
                            // GONE also removes the button's space.
                            btn.setVisibility(actionRes == null ? View.GONE : View.VISIBLE);
                            if (actionRes != null) {
                                btn.setText(actionRes.intValue());
                            }
                            // The listener is set even when the button is GONE, so a hidden button
                            // keeps its handler if shown later.
                            btn.setOnClickListener(new WebNavigationClickListener(action, (byte) 2));
                            return;
                        }
                    }
                }
            }
            // Reached when the item_check layout lacks one of the four views. By then the card has
            // already been added to checks.
            ErrorUtils.fail("Missing required view with ID: ".concat(inflated.getResources().getResourceName(missingId)));
        }
    }
}
