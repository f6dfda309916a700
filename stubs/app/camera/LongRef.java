/** webview_flutter stand-in: a captured long (kind tells the capturing lambda). */
package app.camera;

public class LongRef {
    public final long value;
    public final int kind;

    public LongRef(long value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
