package media;

import android.content.Context;

import app.bridge.PlaybackStarter;

import v6.k_2;
import v6.l_2;
import w6.n_2;

/**
 * Handler of "nurviewer/background_media". Dart's own players (owners not starting with "tts:")
 * report their state here and NurPlaybackService shows it; the service sends its commands back as
 * "control" on the same channel.
 * - "update" {owner, title, playing, position, duration, claim, rate}: shows or updates the owner.
 * - "release" {owner}: the owner is done; it never takes over again and the service stops if it
 *   still serves it.
 */
public final class BackgroundHandler implements n_2 {
    public final Context context;

    public BackgroundHandler(Context context) {
        this.context = context;
    }

    @Override
    public final void f(k_2 call, l_2 result) {
        String method = call.q;
        if (!method.equals("update") && !method.equals("release")) {
            result.a();
            return;
        }
        String owner = call.a("owner");
        if (owner == null || owner.isEmpty()) {
            result.b("bad_arguments", "owner is required", null);
            return;
        }
        if (method.equals("release")) {
            PlaybackStarter.rememberOwner(owner, true);
            result.c(null);
            return;
        }
        String title = call.a("title");
        Boolean playing = call.a("playing");
        Number position = call.a("position");
        Number duration = call.a("duration");
        Boolean claim = call.a("claim");
        Number rate = call.a("rate");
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
        result.c(null);
    }
}
