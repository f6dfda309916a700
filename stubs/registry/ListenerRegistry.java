/** Camera stand-in: registered listeners. */
package registry;

import java.util.ArrayList;

public class ListenerRegistry {
    public final Object listeners = new ArrayList<>();
}
