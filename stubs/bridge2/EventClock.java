/** Google datatransport stand-in: a Clock (kind 22: the wall clock). */
package bridge2;

public final class EventClock {
    public final int kind;

    public EventClock(int kind) {
        this.kind = kind;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
