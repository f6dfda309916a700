/** Google datatransport stand-in: a Clock (kind 22: the uptime clock); start and end bound a timed window. */
package bridge2;

public final class UptimeClock {
    public final int kind;
    public long startTime;
    public long endTime;

    public UptimeClock(int kind) {
        this.kind = kind;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
