/** Flutter embedding stand-in: MouseCursorPlugin, the view whose pointer icon it sets and the system cursors by name. */
package io.flutter.plugin.mouse;

import java.util.Map;

public class MouseCursorPlugin {
    public static Map systemCursorConstants;

    public Object view;
}
