/** Library stand-in: a listener registration (the registry it leaves when disposed). */
package effects;

import java.util.ArrayList;
import java.util.Collection;

public class Registration {
    public final Collection<Object> registry = new ArrayList<>();
}
