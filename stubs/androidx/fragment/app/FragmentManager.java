/** androidx.fragment stand-in: FragmentManager, the part used here (fragments by tag). */
package androidx.fragment.app;

import java.util.HashMap;

public class FragmentManager {
    public final HashMap<String, Object> byTag = new HashMap<>();

    public Object findFragmentByTag(String tag) {
        return byTag.get(tag);
    }
}
