package bridge;

import a1.a_2;
import app.plugin.PluginHandler;
import k7.i_2;
import unnamed.CodecConfig;
import w6.f_2;
import w6.m_2;

public final class QuillBridgeSetup {
  public static final QuillBridgeSetup instance = new QuillBridgeSetup();

  public static final i_2 codecLazy = new i_2(new CodecConfig(9));

  public static m_2 getCodec() {
    return (m_2) codecLazy.getValue();
  }

  public static void setUp(QuillBridgeSetup setup, f_2 binaryMessenger, PluginHandler pluginHandler) {
    String messageChannelSuffix;
    // The suffix is always empty, so channel names are used without a suffix. A non-empty suffix
    // would be appended after a dot, so "x" gives ".x".
    String suffix = "";
    if (suffix.length() > 0) {
      messageChannelSuffix = ".".concat(suffix);
    } else {
      messageChannelSuffix = suffix;
    }

    // Each channel gets a ReplyAdapter whose second argument is its own index, 0 through 6 in the
    // order below. Changing a name or index here without changing its partner would pair the
    // channel with another index. With a null pluginHandler, every channel gets D(null) and no
    // adapter is built.
    a_2 getClipboardHtmlChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardHtml".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      getClipboardHtmlChannel.D(new ReplyAdapter(pluginHandler, 0));
    } else {
      getClipboardHtmlChannel.D(null);
    }

    a_2 copyHtmlToClipboardChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.copyHtmlToClipboard".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      copyHtmlToClipboardChannel.D(new ReplyAdapter(pluginHandler, 1));
    } else {
      copyHtmlToClipboardChannel.D(null);
    }

    a_2 getClipboardImageChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardImage".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      getClipboardImageChannel.D(new ReplyAdapter(pluginHandler, 2));
    } else {
      getClipboardImageChannel.D(null);
    }

    a_2 copyImageToClipboardChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.copyImageToClipboard".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      copyImageToClipboardChannel.D(new ReplyAdapter(pluginHandler, 3));
    } else {
      copyImageToClipboardChannel.D(null);
    }

    a_2 getClipboardGifChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardGif".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      getClipboardGifChannel.D(new ReplyAdapter(pluginHandler, 4));
    } else {
      getClipboardGifChannel.D(null);
    }

    a_2 openGalleryAppChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.openGalleryApp".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      openGalleryAppChannel.D(new ReplyAdapter(pluginHandler, 5));
    } else {
      openGalleryAppChannel.D(null);
    }

    a_2 saveImageToGalleryChannel = new a_2(binaryMessenger, "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.saveImageToGallery".concat(messageChannelSuffix), getCodec(), null);
    if (pluginHandler != null) {
      saveImageToGalleryChannel.D(new ReplyAdapter(pluginHandler, 6));
    } else {
      saveImageToGalleryChannel.D(null);
    }

  }
}
