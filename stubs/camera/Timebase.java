/** CameraX stand-in: Timebase. */
package camera;

public class Timebase {
    public static final Timebase UPTIME = new Timebase();
    public static final Timebase REALTIME = new Timebase();
}
