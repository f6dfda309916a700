/** Flutter embedding stand-in: MotionEventTracker.MotionEventId. */
package touch;

public final class MotionEventKey {
    public final long id;

    public MotionEventKey(long id) {
        this.id = id;
    }
}
