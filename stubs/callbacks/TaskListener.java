/** Play services stand-in: the completion listener that takes itself off its task. */
package callbacks;

import work.WorkResult;

public interface TaskListener {
    void removeListener(WorkResult task);
}
