/** androidx.core stand-in: ViewCompat.getRootWindowInsets, read from the framework's View.getRootWindowInsets (androidx.core's ViewCompat needs its R, which the build does not make). */
package viewcompat;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public final class ViewInsets {
    public static InsetsState rootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new InsetsState(WindowInsetsCompat.toWindowInsetsCompat(insets));
    }
}
