/** Camera stand-in: an output session (its request handler and whether it is active). */
package output;

import java.util.function.Function;

public class OutputSession {
    public Function<Object, Object> delegate;
    public boolean active;
}
