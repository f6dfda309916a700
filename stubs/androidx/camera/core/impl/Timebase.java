/** CameraX stand-in: Timebase. */
package androidx.camera.core.impl;

/**
 * Unlike the library's enum, these are plain objects with no name() or ordinal().
 */
public class Timebase {
    public static final Timebase UPTIME = new Timebase();
    public static final Timebase REALTIME = new Timebase();
}
