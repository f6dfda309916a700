/** CameraX stand-in (camera-effects GL processing, renamed): the GL thread's executor. */
package app.concurrent;

import java.util.concurrent.Executor;

public interface SurfaceGroup extends Executor {
}
