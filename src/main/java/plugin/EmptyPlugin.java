package plugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Plugin that does nothing when attached to or detached from an engine.
 */
public class EmptyPlugin implements FlutterPlugin {
  /**
   * Attaching and detaching have no effect; nothing is registered or released.
   */
  @Override
  public final void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {}

  @Override
  public final void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {}
}
