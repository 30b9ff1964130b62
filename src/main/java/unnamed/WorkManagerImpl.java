/*
 * Keeps one static instance behind a synchronized getInstance, so threads racing on first use
 * still get a single object.
 */
package unnamed;

import android.content.Context;

/** The process's work manager; one thing with WorkOperation. */
public final class WorkManagerImpl extends WorkOperation {
    private static WorkManagerImpl instance;
    private final Context context;

    private WorkManagerImpl(Context context) {
        super(context);
        this.context = context;
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        // One per application: a new application context (a new process's) gets a new instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // Passing the application context means the database, processor and scheduler are all
            // built on it.
            instance = new WorkManagerImpl(context.getApplicationContext());
        }
        return instance;
    }
}
