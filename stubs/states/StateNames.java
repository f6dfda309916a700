/** Helper stand-in: the failure of calling a listener type that has no implementation. */
package states;

import java.util.Iterator;

public class StateNames {
    /**
     * MediaSessionCompat.setActive notifies its active-state listeners; their type has no
     * implementation, so the element can only be null and calling it fails.
     */
    public static RuntimeException nextElementError(Iterator iterator) {
        iterator.next();
        return new NullPointerException();
    }

    private static final String[] ENCODER_SESSION_STATES = {"null", "NOT_INITIALIZED", "INITIALIZING",
            "PENDING_RELEASE", "READY", "RELEASED"};

    /** The name of a VideoEncoderSession state held unboxed (ordinal + 1, 0 for null). */
    public static String describe(int state) {
        return state >= 0 && state < ENCODER_SESSION_STATES.length ? ENCODER_SESSION_STATES[state] : String.valueOf(state);
    }
}
