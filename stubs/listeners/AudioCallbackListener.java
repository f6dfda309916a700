/** CameraX stand-in: the executor an audio stream's callbacks run on. */
package listeners;

import java.util.concurrent.Executor;

public interface AudioCallbackListener extends Executor {
}
