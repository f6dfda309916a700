/** Kotlin stdlib stand-in: Lazy. */
package lazy;

import kotlin.jvm.functions.Function0;

public final class LazyValue extends k7.i_2 {
    public LazyValue(Function0 initializer) {
        super(initializer);
    }
}
