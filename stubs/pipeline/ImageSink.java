/** camera-pipe stand-in: the consumer the acquired images go to. */
package pipeline;

import java.util.function.Consumer;

public class ImageSink {
    public final Consumer<Object> consumer;

    public ImageSink(Consumer<Object> consumer) {
        this.consumer = consumer;
    }
}
