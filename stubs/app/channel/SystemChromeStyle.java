/** Flutter embedding stand-in: PlatformChannel.SystemChromeStyle, decoded from Dart's SystemUiOverlayStyle map. */
package app.channel;

import java.util.Map;

public class SystemChromeStyle {
    /** Brightness as an unboxed enum: 0 absent, 1 Brightness.light, 2 Brightness.dark. */
    public final int statusBarIconBrightness;
    public final Integer statusBarColor;
    public final Boolean statusBarContrastEnforced;
    public final int navigationBarIconBrightness;
    public final Integer navigationBarColor;
    public final Integer navigationBarDividerColor;
    public final Boolean navigationBarContrastEnforced;

    public SystemChromeStyle(Map<?, ?> encoded) {
        statusBarIconBrightness = brightness(encoded.get("statusBarIconBrightness"));
        statusBarColor = color(encoded.get("statusBarColor"));
        statusBarContrastEnforced = (Boolean) encoded.get("systemStatusBarContrastEnforced");
        navigationBarIconBrightness = brightness(encoded.get("systemNavigationBarIconBrightness"));
        navigationBarColor = color(encoded.get("systemNavigationBarColor"));
        navigationBarDividerColor = color(encoded.get("systemNavigationBarDividerColor"));
        navigationBarContrastEnforced = (Boolean) encoded.get("systemNavigationBarContrastEnforced");
    }

    static int brightness(Object value) {
        if (value == null) {
            return 0;
        }
        switch ((String) value) {
            case "Brightness.light":
                return 1;
            case "Brightness.dark":
                return 2;
            default:
                // An unknown name throws IllegalArgumentException here, while Flutter's
                // Brightness.fromValue throws NoSuchFieldException.
                throw new IllegalArgumentException("No such Brightness: " + value);
        }
    }

    static Integer color(Object value) {
        return value == null ? null : ((Number) value).intValue();
    }
}
