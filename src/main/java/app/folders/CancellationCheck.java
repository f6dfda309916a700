package app.folders;

import app.bridge.AnkiDroidBridge;

/** Kind 14: an AnkiDroid transfer goes on until its bridge is cancelled (the activity went away). */
public final class CancellationCheck implements ContinueCheck {
    public final AnkiDroidBridge bridge;
    public final int kind;

    public CancellationCheck(AnkiDroidBridge bridge, int kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return !bridge.cancelled;
    }
}
