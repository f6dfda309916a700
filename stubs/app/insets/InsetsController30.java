/** androidx.core stand-in: WindowInsetsControllerCompat.Impl30 (the insets controller appearance, mirrored in the decor view's flags). */
package app.insets;

import android.view.View;
import android.view.Window;

public class InsetsController30 extends InsetsController35 {
    public InsetsController30(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        super.setLightStatusBars(light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        super.setLightNavigationBars(light);
    }
}
