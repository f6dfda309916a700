/**
 * Flutter pigeon stand-in: a host API message handler as pigeon writes it. The message is the
 * argument list; the reply is [result], or the error as pigeon wraps it (a web view error keeps its
 * code, message and details).
 */
package pigeon;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface HostApiHandler extends BasicMessageChannel.MessageHandler {
    /** The call's result (null for none). */
    Object handle(List<?> args) throws Throwable;

    @Override
    default void onMessage(Object message, BasicMessageChannel.Reply reply) {
        List<Object> wrapped;
        try {
            wrapped = Collections.singletonList(handle((List<?>) message));
        } catch (bridge2.WebViewFlutterError e) {
            wrapped = Arrays.asList(e.code, e.message, e.details);
        } catch (Throwable e) {
            wrapped = app.camera.AnalysisResult.wrapError(e);
        }
        reply.reply(wrapped);
    }
}
