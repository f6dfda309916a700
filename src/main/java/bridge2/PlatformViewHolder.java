/*
 * Wraps a plain Android View as a Flutter PlatformView whose getView returns that same view.
 */
package bridge2;

import android.view.View;

import io.flutter.plugin.platform.PlatformView;

public final class PlatformViewHolder implements PlatformView {
    public final View view;

    public PlatformViewHolder(View view) {
        this.view = view;
    }

    @Override
    public final View getView() {
        return this.view;
    }
}
