/*
 * Builds the shared work pieces once per instance: the database first, then a processor on that
 * database, then a one-element, unmodifiable scheduler list.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** What work operations run against: configuration, database, processor, schedulers, executor. */
public class WorkOperation {
    public final Configuration configuration = new Configuration();
    public final WorkDatabase workDatabase;
    public final Processor processor;
    public final List<Scheduler> schedulers;
    public final TaskExecutor taskExecutor = new TaskExecutor();

    WorkOperation(Context context) {
        workDatabase = new WorkDatabase(context);
        // Needs workDatabase already set, so this line must stay after the database is made.
        processor = new Processor(context, workDatabase);
        schedulers = Collections.singletonList(new Scheduler(context));
    }

    public static final class TaskExecutor {
        public final Executor serialExecutor = new Executor();
    }
}
