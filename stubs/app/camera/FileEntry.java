/** camera_android_camerax stand-in: a pigeon reply lambda (kind 7): a Result becomes [value] or the error list. */
package app.camera;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.Arrays;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileEntry implements Function1 {
    public final BasicMessageChannel.Reply reply;
    public final int kind;

    public FileEntry(BasicMessageChannel.Reply reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        AnalysisResult result = (AnalysisResult) obj;
        if (!result.isFailure) {
            AnalysisResult.success(result.value, reply);
        } else if (result.exception instanceof PluginException) {
            PluginException error = (PluginException) result.exception;
            reply.reply(Arrays.asList(error.code, error.message, error.details));
        } else {
            AnalysisResult.error(result.exception, reply);
        }
        return Unit.INSTANCE;
    }
}
