/** Flutter embedding stand-in: EventChannel.StreamHandler. */
package messaging;

public interface StreamListener {
    void onListen(EventOutlet sink);

    void onCancel();
}
