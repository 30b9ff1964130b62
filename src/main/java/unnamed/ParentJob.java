package unnamed;

import kotlinx.coroutines.Job;

/** The parent of a BaseJob. */
public interface ParentJob extends Job {
}
