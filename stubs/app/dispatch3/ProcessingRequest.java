/** CameraX stand-in: ProcessingRequest (request id and its callback). */
package app.dispatch3;

public class ProcessingRequest {
    public int requestId;
    public ProcessingState state;
}
