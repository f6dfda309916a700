/** CameraX stand-in: a mapping of a recording timestamp (finish maps the value it is given). */
package recording;

public interface RecordingFinalization {
    Object finish(Long value);
}
