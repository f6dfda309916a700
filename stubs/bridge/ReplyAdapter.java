/**
 * quill_native_bridge_android stand-in: the pigeon message handler of one QuillNativeBridgeApi
 * method (kind = the channel index QuillBridgeSetup gives it). The arguments come as a list and
 * the reply goes back as pigeon's [value] or [code, message, details].
 */
package bridge;

import app.camera.AnalysisResult;
import app.plugin.PluginHandler;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ReplyAdapter implements BasicMessageChannel.MessageHandler {
    public final PluginHandler api;
    public final int kind;

    public ReplyAdapter(PluginHandler api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        List<?> args = (List<?>) message;
        List<Object> wrapped;
        try {
            switch (kind) {
                case 0:
                    wrapped = Collections.singletonList(api.getClipboardHtml());
                    break;
                case 1:
                    api.copyHtmlToClipboard((String) args.get(0));
                    wrapped = Collections.singletonList(null);
                    break;
                case 3:
                    api.copyImageToClipboard((byte[]) args.get(0));
                    wrapped = Collections.singletonList(null);
                    break;
                default:
                    // getClipboardImage, getClipboardGif, openGalleryApp and saveImageToGallery
                    // have no implementation in the app's PluginHandler.
                    throw new UnsupportedOperationException(NAMES[kind] + " is not implemented on this platform.");
            }
        } catch (BridgeException e) {
            wrapped = Arrays.asList(e.code, e.message, e.details);
        } catch (Throwable e) {
            wrapped = AnalysisResult.wrapError(e);
        }
        reply.reply(wrapped);
    }

    private static final String[] NAMES = {"getClipboardHtml", "copyHtmlToClipboard", "getClipboardImage",
            "copyImageToClipboard", "getClipboardGif", "openGalleryApp", "saveImageToGallery"};
}
