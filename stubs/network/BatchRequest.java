/** Google datatransport stand-in: the CCT BatchedLogRequest. */
package network;

import java.util.List;

public final class BatchRequest {
    public final List<LogRecord> logRequests;

    public BatchRequest(List<LogRecord> logRequests) {
        this.logRequests = logRequests;
    }
}
