package share;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

import io.flutter.plugin.common.MethodChannel;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Listens for a result intent from Android system after sharing is complete.
 */
public final class ShareResultListener implements PluginRegistry.ActivityResultListener {
  public MethodChannel.Result listener;
  public AtomicBoolean consumed;

  /** Nothing is pending until a share sets its callback. */
  public ShareResultListener() {
    consumed = new AtomicBoolean(true);
  }

  /**
   * The share plugin calls this before it starts the share sheet; false (after answering the
   * callback with an error) while an earlier share is still pending.
   */
  public final boolean setCallback(MethodChannel.Result callback) {
    if (consumed.compareAndSet(true, false)) {
      SharePlusPendingIntent.result = "";
      listener = callback;
      return true;
    }
    callback.error("Share callback error", "prior share-sheet did not call back, did you await it? Maybe use non-result variant", null);
    return false;
  }

  @Override
  public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 22643 belongs to this listener; returning false lets other registered
    // listeners handle the result.
    if (requestCode != 22643) {
      return false;
    }

    final String componentName = SharePlusPendingIntent.result;
    // compareAndSet reports the share at most once, even if the result arrives again; later calls
    // still return true.
    if (consumed.compareAndSet(false, true)) {
      if (listener != null) {
        listener.success(componentName);
        listener = null;
      }
    }
    return true;
  }
}
