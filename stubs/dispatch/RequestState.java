/** CameraX stand-in: the capture request a capture node works on (its id). */
package dispatch;

public class RequestState {
    public final int id;

    public RequestState(int id) {
        this.id = id;
    }
}
