/** kotlinx.coroutines stand-in: the action of a Flow's catch operator. */
package tasks;

import flows.ValueCollector;

public interface ErrorAction {
    Object handle(ValueCollector collector, Throwable error);
}
