/** Flutter embedding stand-in: KeyEventChannel.EventResponseHandler (whether Dart handled the key event). */
package keys;

public interface KeyHandler {
    void handle(boolean handled);
}
