/** kotlinx.coroutines stand-in: the set of running jobs, under a lock. */
package sync;

import java.util.LinkedHashSet;
import java.util.Set;

public class JobTracker {
    public final Object lock = new Object();
    public final Set<Object> jobs = new LinkedHashSet<>();
}
