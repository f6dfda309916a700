/** CameraX stand-in: the video Encoder as VideoEncoderSession hands it out (also its Consumer role). */
package encoding;

import java.util.function.Consumer;

public class RecordingFinalization extends app.encoder.RecordingFinalization implements Consumer<Object> {
    @Override
    public void accept(Object value) {
    }
}
