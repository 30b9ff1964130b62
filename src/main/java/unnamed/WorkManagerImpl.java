package unnamed;

import android.content.Context;

/** The process's work manager; one thing with WorkOperation. */
public final class WorkManagerImpl extends WorkOperation {
    private static WorkManagerImpl instance;

    private WorkManagerImpl(Context context) {
        super(context);
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManagerImpl(context.getApplicationContext());
        }
        return instance;
    }
}
