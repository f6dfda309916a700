/** atomicfu stand-in: atomic(...) of a reference. */
package checks;

import atomic.StateMachine;

public class Checks {
    public static StateMachine atomicOf(Object initial) {
        return new StateMachine(initial);
    }
}
