/** androidx.core stand-in: WindowCompat's API 30 and API 35 setDecorFitsSystemWindows. */
package insets;

import android.view.View;
import android.view.Window;

public final class DecorFitsCompat {
    public static void applyApi35(Window window, boolean fits) {
        window.setDecorFitsSystemWindows(fits);
    }

    public static void applyApi30(Window window, boolean fits) {
        View decorView = window.getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(fits ? visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE : visibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setDecorFitsSystemWindows(fits);
    }
}
