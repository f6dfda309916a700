/** androidx.core stand-in: WindowInsetsCompat (impl.isVisible hands on to it). */
package viewcompat;

import androidx.core.view.WindowInsetsCompat;

public class InsetsState {
    public final Impl impl;

    public InsetsState(WindowInsetsCompat insets) {
        impl = new Impl(insets);
    }

    public static class Impl {
        public final WindowInsetsCompat insets;

        public Impl(WindowInsetsCompat insets) {
            this.insets = insets;
        }

        public boolean isVisible(int type) {
            return insets.isVisible(type);
        }
    }
}
