/** Flutter embedding stand-in: the Scribe (stylus handwriting) view hook: the automatic handwriting is off, Scribe starts it. */
package views;

import android.view.View;

public final class ViewHooks {
    public static void register(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
