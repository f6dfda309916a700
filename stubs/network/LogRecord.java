/** Google datatransport stand-in: the CCT LogRequest (one log source's events). */
package network;

import java.util.List;

/**
 * Built by constructor and read by field, unlike the library's builder and getters.
 */
public final class LogRecord {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final VectorNode clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final List<LogEvent> logEvents;

    public LogRecord(long requestTimeMs, long requestUptimeMs, VectorNode clientInfo, Integer logSource,
            String logSourceName, List<LogEvent> logEvents) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }
}
