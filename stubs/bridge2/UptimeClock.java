/** Google datatransport stand-in: a Clock (kind 22: the uptime clock); start and end bound a timed window. */
package bridge2;

import android.os.SystemClock;

public final class UptimeClock {
    public final int kind;
    public long startTime;
    public long endTime;

    public UptimeClock(int kind) {
        this.kind = kind;
    }

    public long now() {
        return SystemClock.elapsedRealtime();
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
