/** Kotlin stdlib stand-in: Lazy (synchronized lazy). */
package k7;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class i_2 {
    private final Lazy lazy;

    public i_2(Function0 initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public final Object getValue() {
        return lazy.getValue();
    }
}
