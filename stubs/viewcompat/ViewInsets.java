/** androidx.core stand-in: ViewCompat.getRootWindowInsets. */
package viewcompat;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class ViewInsets {
    public static InsetsState rootInsets(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new InsetsState(insets);
    }
}
