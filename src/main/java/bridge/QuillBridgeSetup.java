/*
 * Registers Flutter message handlers for seven clipboard and gallery operations on a
 * BinaryMessenger. Each channel name is wired to a ReplyAdapter built from one PluginHandler. All
 * channels share one codec, which is created lazily on first use. Calling setUp with a null
 * handler instead clears the handlers on the same seven channel names.
 */
package bridge;

import io.flutter.plugin.common.BasicMessageChannel;
import app.plugin.PluginHandler;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.CodecConfig;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

public final class QuillBridgeSetup {
  public static final QuillBridgeSetup instance = new QuillBridgeSetup();

  /**
   * Kotlin's default lazy is synchronized, so the codec built from CodecConfig is created at most
   * once, even if several threads call getCodec first.
   */
  public static final Lazy codecLazy = LazyKt.lazy(new CodecConfig(9));

  public static MessageCodec getCodec() {
    return (MessageCodec) codecLazy.getValue();
  }

  public static void setUp(QuillBridgeSetup setup, BinaryMessenger binaryMessenger, PluginHandler pluginHandler) {
    String messageChannelSuffix;
    // The suffix is fixed as empty, so nothing is appended to the channel names; a suffix of
    // "beta" would instead append ".beta" to each name.
    String suffix = "";
    if (suffix.length() > 0) {
      messageChannelSuffix = ".".concat(suffix);
    } else {
      messageChannelSuffix = suffix;
    }

    // The name must match the Dart-side channel exactly, and the null task queue makes the handler
    // run on the platform thread.
    BasicMessageChannel getClipboardHtmlChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardHtml".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      // Each channel gets its own adapter around the same handler, with an integer from 0 to 6
      // that differs per channel in registration order.
      getClipboardHtmlChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 0));
    } else {
      // A null handler removes whatever handler was registered under this name, so setUp with a
      // null handler tears down every channel it would set up.
      getClipboardHtmlChannel.setMessageHandler(null);
    }

    // Same pattern as above with the integer 1; getCodec returns the same codec instance for every
    // channel.
    BasicMessageChannel copyHtmlToClipboardChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.copyHtmlToClipboard".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      copyHtmlToClipboardChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 1));
    } else {
      copyHtmlToClipboardChannel.setMessageHandler(null);
    }

    BasicMessageChannel getClipboardImageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardImage".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      getClipboardImageChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 2));
    } else {
      getClipboardImageChannel.setMessageHandler(null);
    }

    BasicMessageChannel copyImageToClipboardChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.copyImageToClipboard".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      copyImageToClipboardChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 3));
    } else {
      copyImageToClipboardChannel.setMessageHandler(null);
    }

    BasicMessageChannel getClipboardGifChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardGif".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      getClipboardGifChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 4));
    } else {
      getClipboardGifChannel.setMessageHandler(null);
    }

    BasicMessageChannel openGalleryAppChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.openGalleryApp".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      openGalleryAppChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 5));
    } else {
      openGalleryAppChannel.setMessageHandler(null);
    }

    BasicMessageChannel saveImageToGalleryChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.saveImageToGallery".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      saveImageToGalleryChannel.setMessageHandler(new ReplyAdapter(pluginHandler, 6));
    } else {
      saveImageToGalleryChannel.setMessageHandler(null);
    }

  }
}
