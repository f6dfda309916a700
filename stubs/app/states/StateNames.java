/** CameraX stand-in: names of unboxed enum values (0 is null, otherwise ordinal + 1). */
package app.states;

public final class StateNames {
    /** VideoOutput.SourceState. */
    public static String videoSourceState(int state) {
        switch (state) {
            case 1:
                return "ACTIVE_STREAMING";
            case 2:
                return "ACTIVE_NON_STREAMING";
            case 3:
                return "INACTIVE";
            default:
                return "null";
        }
    }
}
