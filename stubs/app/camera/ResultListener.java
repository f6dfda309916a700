/** webview_flutter stand-in: the pigeon callbacks whose results nobody reads (kind 14 ignores the result). */
package app.camera;

import kotlin.jvm.functions.Function1;

public class ResultListener implements Function1 {
    public final int kind;

    public ResultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        return null;
    }
}
