/** Flutter embedding stand-in: a platform-views piece whose apply(boolean) androidx.lifecycle.DispatchTask 20 runs; nothing here builds one. */
package io.flutter.plugin.platform;

public class PlatformViewsPiece {
    public void apply(boolean flag) {
    }
}
