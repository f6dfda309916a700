/** CameraX stand-in: SessionConfig as use cases are added with it (effects, frame rate, use cases). */
package session;

import java.util.List;

public class UseCaseBundle {
    public List<Object> effects;
    public Object frameRateRange;
    public List<Object> useCases;
}
