/** androidx.core stand-in: WindowInsetsControllerCompat.Impl (light system bar icons), on the platform calls its impls make. */
package app.compat;

import android.view.View;
import android.view.Window;

public abstract class InsetsControllerBase {
    public final Window window;

    protected InsetsControllerBase(Window window) {
        this.window = window;
    }

    public abstract void setLightStatusBars(boolean light);

    public abstract void setLightNavigationBars(boolean light);

    /** Sets or clears one systemUiVisibility flag of the decor view. */
    protected void setFlag(int flag, boolean on) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
