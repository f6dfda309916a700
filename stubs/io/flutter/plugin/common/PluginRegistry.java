/** Flutter embedding stand-in: PluginRegistry's listener of activity results. */
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    /** True when it consumed the result. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
