/** Kotlin stdlib stand-in: TypeIntrinsics.asMutableMap. */
package refs;

import java.util.Map;

import kotlin.jvm.internal.TypeIntrinsics;

public final class Refs {
    public static Map of(Object map) {
        return TypeIntrinsics.asMutableMap(map);
    }
}
