/** Library stand-in: creates a state entry for an item from a registered pair of values. */
package content;

import state.LiveDataItem;
import state.StateEntry;

public interface EntryFactory {
    StateEntry create(LiveDataItem item, Object first, Object second);
}
