// Flutter embedding stand-in: FlutterEngineCache.
package m6;

import java.util.HashMap;
import java.util.Map;

/** Flutter embedding stand-in: FlutterEngineCache; a holds the engines by id. */
public class i_2 {
    private static final i_2 INSTANCE = new i_2();

    public final Map<String, c_2> a = new HashMap<>();

    public static i_2 a() {
        return INSTANCE;
    }

    /** Puts an engine under the id; null removes it. */
    public void b(String id, c_2 engine) {
        if (engine == null) {
            a.remove(id);
        } else {
            a.put(id, engine);
        }
    }
}
