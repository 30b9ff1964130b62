package unnamed;

/** The launcher as MainActivity names it; the same as ResultLauncher. */
public final class ActivityCallback extends ResultLauncher {
    public ActivityCallback(BaseActivity activity, ResultCallback callback, ResultContract contract, int requestCode) {
        super(activity, callback, contract, requestCode);
    }
}
