/** Google datatransport stand-in: BackendResponse (status 1 ok, 2 transient error, 3 fatal error, 4 invalid payload). */
package backend;

public final class BackendResponse {
    public final long waitMillis;
    public final int status;

    public BackendResponse(long waitMillis, int status) {
        this.waitMillis = waitMillis;
        this.status = status;
    }
}
