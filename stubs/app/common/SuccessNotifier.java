/** String helpers stand-in: StringBuilder starts and joins, and the CameraX encoder state names. */
package app.common;

public final class SuccessNotifier {
    /** CameraX EncoderImpl.InternalState, in ordinal order. */
    static final String[] ENCODER_STATES = {"CONFIGURED", "STARTED", "PAUSED", "STOPPING", "PENDING_START",
            "PENDING_START_PAUSED", "PENDING_RELEASE", "ERROR", "RELEASED"};

    public static StringBuilder startBuilder(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static String join(String prefix, int value, String suffix) {
        return strings.StringJoin.concatInt(prefix, value, suffix);
    }

    /** The state is an unboxed enum: 0 is null, otherwise ordinal + 1. */
    public static String encoderStateName(int state) {
        return state == 0 ? "null" : ENCODER_STATES[state - 1];
    }
}
