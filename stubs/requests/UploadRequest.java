/**
 * Google datatransport stand-in, two roles under one name: the CCT HttpRequest (kind 7: url, body,
 * API token) and the WorkScheduler (scheduleRetry), which no instance here plays.
 */
package requests;

import java.net.URL;

public final class UploadRequest {
    public final URL url;
    public final Object body;
    public final Object token;
    public final int kind;

    public UploadRequest(URL url, network.BatchRequest body, String token, int kind) {
        this.url = url;
        this.body = body;
        this.token = token;
        this.kind = kind;
    }

    public void scheduleRetry(transport.TransportContext context, int attempt, boolean force) {
        throw new IllegalStateException("An HTTP request is not a work scheduler");
    }
}
