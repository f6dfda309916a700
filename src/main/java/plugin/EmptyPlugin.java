package plugin;

import s6.a_2;
import s6.b;

/**
 * Plugin that does nothing when attached to or detached from an engine.
 */
public class EmptyPlugin implements b {
  /**
   * Attaching and detaching have no effect; nothing is registered or released.
   */
  @Override
  public final void onAttachedToEngine(a_2 binding) {}

  @Override
  public final void onDetachedFromEngine(a_2 binding) {}
}
