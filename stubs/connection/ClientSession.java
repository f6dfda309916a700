/** Play services stand-in: a client's pending result listeners, under a lock. */
package connection;

import java.util.ArrayList;
import java.util.List;

public class ClientSession {
    public final Object lock = new Object();
    public final List<Object> listeners = new ArrayList<>();
}
