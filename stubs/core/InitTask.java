/** camera-pipe stand-in: the lazy initializer of a flash policy (kind tells the capturing lambda); nothing needs initializing here. */
package core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class InitTask implements Function0<Object> {
    public final Object owner;
    public final int kind;

    public InitTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
