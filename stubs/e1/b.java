/** CameraX stand-in: LifecycleCamera; t tells whether a use case is bound to it. */
package e1;

import java.util.ArrayList;
import java.util.List;

public final class b {
    public final List<Object> useCases = new ArrayList<>();

    public boolean t(plugin.util.f2_2 useCase) {
        synchronized (useCases) {
            return useCases.contains(useCase);
        }
    }
}
