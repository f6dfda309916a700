/** CameraX stand-in: a receiver of one int response. */
package app.observable;

public interface ResponseSender {
    void send(int value);
}
