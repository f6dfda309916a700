package media;

import android.content.Context;

import app.bridge.PlaybackStarter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Handler of "nurviewer/background_media". Dart's own players (owners not starting with "tts:")
 * report their state here and NurPlaybackService shows it; the service sends its commands back as
 * "control" on the same channel.
 * - "update" {owner, title, playing, position, duration, claim, rate}: shows or updates the owner.
 * - "release" {owner}: the owner is done; it never takes over again and the service stops if it
 *   still serves it.
 */
public final class BackgroundHandler implements MethodChannel.MethodCallHandler {
    public final Context context;

    public BackgroundHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (!method.equals("update") && !method.equals("release")) {
            result.notImplemented();
            return;
        }
        String owner = call.argument("owner");
        if (owner == null || owner.isEmpty()) {
            result.error("bad_arguments", "owner is required", null);
            return;
        }
        if (method.equals("release")) {
            PlaybackStarter.rememberOwner(owner, true);
            result.success(null);
            return;
        }
        String title = call.argument("title");
        Boolean playing = call.argument("playing");
        Number position = call.argument("position");
        Number duration = call.argument("duration");
        Boolean claim = call.argument("claim");
        Number rate = call.argument("rate");
        PlaybackStarter.startPlayback(
            context,
            owner,
            title != null ? title : "NurViewer",
            Boolean.TRUE.equals(playing),
            position != null ? position.longValue() : 0L,
            duration != null ? duration.longValue() : 0L,
            Boolean.TRUE.equals(claim),
            rate != null ? rate.floatValue() : 1.0f
        );
        result.success(null);
    }
}
