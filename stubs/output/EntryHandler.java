/** Camera stand-in: hands the entries of a keyed map on to a receiver, one at a time. */
package output;

import java.util.Map;

public class EntryHandler {
    public void handleEntry(OutputTarget target, Map.Entry entry) {
        target.deliver(entry.getKey(), entry.getValue());
    }
}
