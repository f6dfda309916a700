/** Flutter embedding stand-in: the platform-views piece whose e(boolean) androidx.lifecycle.DispatchTask 20 runs; nothing here builds one. */
package io.flutter.plugin.platform;

public class r {
    public void e(boolean flag) {
    }
}
