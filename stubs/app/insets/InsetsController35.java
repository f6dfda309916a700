/** androidx.core stand-in: WindowInsetsControllerCompat.Impl35 (the window's insets controller appearance). */
package app.insets;

import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsController35 extends app.compat.InsetsControllerBase {
    public InsetsController35(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }

    protected void setAppearance(int appearance, boolean on) {
        window.getInsetsController().setSystemBarsAppearance(on ? appearance : 0, appearance);
    }
}
