/** camera-pipe stand-in: the lazy initializers of Threads (kind 3: the Handler, 4: its dispatcher), each from its producer. */
package app.folders;

import kotlin.jvm.functions.Function0;

public class LazyBlock implements Function0<Object> {
    public final Function0<?> producer;
    public final int kind;

    public LazyBlock(Function0<?> producer, int kind) {
        this.producer = producer;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return producer.invoke();
    }
}
