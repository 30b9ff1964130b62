package unnamed

import kotlinx.coroutines.Job

/** The job that launch returns. */
class PendingJob(job: Job) : Job by job
