/** Flutter embedding stand-in: PlatformView (a view the engine embeds); dispose releases it. */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    default void dispose() {
    }
}
