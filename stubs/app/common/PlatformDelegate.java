/** Flutter embedding stand-in: PlatformPlugin.PlatformPluginDelegate (the host side of the platform plugin). */
package app.common;

public interface PlatformDelegate {
}
