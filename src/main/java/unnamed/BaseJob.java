/*
 * A kotlinx job that starts active and attaches to the given parent when it is constructed.
 */
package unnamed;

import kotlinx.coroutines.JobSupport;

/** A plain active job under an optional parent; subclasses decide how child failures count. */
public class BaseJob extends JobSupport {
    public BaseJob(ParentJob parent) {
        super(true);
        initParentJob(parent);
    }
}
