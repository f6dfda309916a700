/** androidx.core stand-in: WindowInsetsControllerCompat.Impl26 (the decor view's light bar flags, below API 30). */
package app.insets;

import android.view.View;
import android.view.Window;

/**
 * Unlike androidx, light bars here change no window flags.
 */
public class InsetsControllerLegacy extends app.compat.InsetsControllerBase {
    public InsetsControllerLegacy(Window window) {
        super(window);
    }

    @Override
    public void setLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setLightNavigationBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
