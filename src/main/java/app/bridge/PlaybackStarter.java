/*
 * Starts or updates NurPlaybackService by sending it an Intent with owner, title, playing state,
 * position, duration, rate and claim. It also maintains the static releasedOwners set, which
 * blocks updates from owners already let go. rememberOwner adds to that set and can stop the
 * service if this owner holds it, and startPlayback checks the set before sending anything.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import com.ixvora.nurviewer.NurPlaybackService;

import java.util.AbstractCollection;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackStarter {
    public static void startPlayback(Context context, String owner, String title, boolean playing, long position, long duration, boolean claim, float rate) {
        context.getClass();
        owner.getClass();
        title.getClass();
        if (NurPlaybackService.releasedOwners.contains(owner)) {
            return;
        }

        // A paused update is dropped once a live service instance has stopped, so no intent
        // reaches a service that has stopped.
        if (!playing) {
            NurPlaybackService service = NurPlaybackService.instance;
            if (service != null && service.stopped) {
                return;
            }
        }

        Intent intent = new Intent(context, NurPlaybackService.class).putExtra("owner", owner).putExtra("title", title).putExtra("playing", playing).putExtra("position", position).putExtra("duration", duration).putExtra("rate", rate).putExtra("claim", claim);

        try {
            // isRunning is set before the start call; if starting throws, it is reset to whether
            // an instance exists and the exception is rethrown.
            NurPlaybackService.isRunning = true;
            // With no live instance the service is started as a foreground service; an existing
            // instance just receives the new intent.
            if (NurPlaybackService.instance == null) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            NurPlaybackService.isRunning = NurPlaybackService.instance != null;
            throw e;
        }
    }

    public static void startPlaybackSimple(Context context, String owner, String title, boolean playing, int flags) {
        // claim is true unless bit 0x40 is set in flags; e.g. 176 leaves that bit clear and gives
        // claim true.
        startPlayback(context, owner, title, playing, 0L, 0L, (flags & 0x40) == 0, 1.0F);
    }

    public static void rememberOwner(String owner, boolean stopCurrent) {
        owner.getClass();
        AbstractCollection released = NurPlaybackService.releasedOwners;
        released.add(owner);
        // Keeps the set of released owners bounded.
        if (released.size() > 256) {
            // Removes the element first in iteration order once the size passes 256.
            released.remove(CollectionsKt.first(released));
        }

        // With stopCurrent, the service is stopped only if its current owner is this same owner.
        if (stopCurrent) {
            NurPlaybackService service = NurPlaybackService.instance;
            if (Intrinsics.areEqual(service != null ? service.owner : null, owner)) {
                NurPlaybackService current = NurPlaybackService.instance;
                if (current != null) {
                    current.stopPlayback();
                }
            }
        }
    }
}
