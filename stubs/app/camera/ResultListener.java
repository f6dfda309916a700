/** webview_flutter stand-in: the pigeon callbacks whose results nobody reads (kind 14 ignores the result). */
package app.camera;

public class ResultListener implements y7.l_2 {
    public final int kind;

    public ResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public Object f(Object result) {
        return null;
    }
}
