/** camera_android_camerax stand-in: a pigeon reply lambda (kind 7): a Result becomes [value] or the error list. */
package app.camera;

import java.util.Arrays;

public final class FileEntry implements y7.l_2 {
    public final w6.b.Reply reply;
    public final int kind;

    public FileEntry(w6.b.Reply reply, int kind) {
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public Object f(Object obj) {
        AnalysisResult result = (AnalysisResult) obj;
        if (!result.isFailure) {
            AnalysisResult.success(result.value, reply);
        } else if (result.exception instanceof PluginException) {
            PluginException error = (PluginException) result.exception;
            reply.e(Arrays.asList(error.code, error.message, error.details));
        } else {
            AnalysisResult.error(result.exception, reply);
        }
        return k7.l_2.a;
    }
}
