/*
 * Runs a foreground playback service that mirrors one owner's playback state into a media session
 * and a notification, and sends transport commands back to that owner. A start intent either
 * carries an action, which goes to dispatchAction, or carries owner extras. Owner extras set
 * owner, title, playing, position, duration and rate, then take or drop audio focus and a partial
 * wake lock before updatePlayback publishes the state. Owners whose id starts with "tts:" are
 * driven through the static ttsController, and every other owner through a "control" call on the
 * static controlChannel. stopPlayback releases the lock and focus, then stops the service, and
 * onDestroy tears down the session.
 */
package com.ixvora.nurviewer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.IMediaControllerCallback;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.bridge.AudioFocusListener;
import app.bridge.PlaybackMediaCallback;
import app.bridge.TtsPlaybackController;

import kotlin.collections.MapsKt;

import plugin.util.PluginUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import io.flutter.plugin.common.MethodChannel;

import nodes.VectorNode;

import notifications.NotificationBuilder;

import kotlin.ranges.RangesKt;

import kotlin.jvm.internal.Intrinsics;

import receivers.NoisyAudioReceiver;

import states.StateNames;

import kotlin.text.StringsKt;

import styles.MediaStyle;

import kotlin.Pair;

public final class NurPlaybackService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this service, so an
     * older instance's teardown cannot clear a newer one.
     */
    public static NurPlaybackService instance;
    /**
     * Used only for "tts:" owners, and a command reaches it only when its queue is non-empty and
     * its ownerId equals the current owner.
     */
    public static TtsPlaybackController ttsController;
    /**
     * Receives "control" calls for every owner not prefixed "tts:"; while it is null those calls
     * are dropped silently.
     */
    public static MethodChannel controlChannel;
    /**
     * Cleared to false in onDestroy.
     */
    public static boolean isRunning;
    /**
     * Owner ids in this set are never adopted; when the service has no owner, a start intent
     * naming one of them stops the service.
     */
    public static final LinkedHashSet releasedOwners = new LinkedHashSet<>();

    /**
     * Assigned in onCreate; each method that reads it throws an uninitialized-property error if it
     * is still null.
     */
    public MediaSessionCompat sessionCompat;
    public AudioFocusRequest focusRequest;

    /**
     * Empty means no owner; a "tts:" prefix selects the controller path and the previous/next
     * buttons instead of rewind/forward.
     */
    public String owner = "";
    public String title = "NurViewer";

    public boolean playing;

    /**
     * Clamped to at least zero when read from a start intent, as is duration.
     */
    public long position;

    /**
     * Put into the session metadata only when above zero.
     */
    public long duration;

    /**
     * Kept within 0.1..16 when read, and reported as the session speed only while playing.
     */
    public float playbackRate = 1.0f;

    /**
     * Records whether focusRequest is currently granted, so abandonAudioFocusRequest is only
     * called after a successful request.
     */
    public boolean hasAudioFocus;

    /**
     * Cleared when an owner update is accepted and set by stopPlayback.
     */
    public boolean stopped;

    /**
     * Created lazily and not reference counted, so one release drops it however many acquire calls
     * came before.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY in onCreate and unregistered in onDestroy.
     */
    public final NoisyAudioReceiver noisyReceiver = new NoisyAudioReceiver(this, 2);

    public NurPlaybackService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Started service only: returning null refuses every bind.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Channel, focus request, receiver and session must all exist before the first
        // updatePlayback at the end of this method.
        NotificationManager manager =
            getSystemService(NotificationManager.class);
        // The channel id must match the one given to NotificationBuilder in updatePlayback.
        NotificationChannel channel = new NotificationChannel(
            "nurviewer_playback",
            getString(R.string.playback_channel),
            NotificationManager.IMPORTANCE_LOW
        );
        manager.createNotificationChannel(channel);

        // One request object is reused for every requestAudioFocus and abandonAudioFocusRequest
        // call, and focus changes go to AudioFocusListener with this service.
        focusRequest =
            new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setOnAudioFocusChangeListener(new AudioFocusListener(this))
                .build();
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // Registered as not exported, so other apps cannot send broadcasts to this receiver.
        PluginUtils.registerReceiverCompat(
            this, noisyReceiver, filter, null, ContextCompat.RECEIVER_NOT_EXPORTED
        );

        MediaSessionCompat session = new MediaSessionCompat(this);
        PlaybackMediaCallback callback = new PlaybackMediaCallback(this);
        MediaSessionCompat.MediaSessionImplApi21 impl = session.mImpl;
        // The new Handler binds to the thread running onCreate, so session callbacks arrive on the
        // main thread.
        impl.setCallback(callback, new Handler());
        impl.mSessionFwk.setActive(true);
        // Any registered active-state listener is treated as an error.
        Iterator iterator = session.mActiveListeners.iterator();
        if (iterator.hasNext()) {
            throw StateNames.nextElementError(iterator);
        }

        sessionCompat = session;
        // Publishes the initial paused state and puts the service into the foreground.
        updatePlayback();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with an action come from the notification buttons built by createActionIntent;
        // they are forwarded with position 0 and their owner extras are ignored.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            dispatchAction(action, 0);
            return START_NOT_STICKY;
        }
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // Intents with neither an action nor an owner are ignored.
        String ownerId = intent.getStringExtra("owner");
        if (ownerId == null) {
            return START_NOT_STICKY;
        }
        // A released owner is refused; if nobody owns playback the service stops for this start
        // id, otherwise the current owner's state stays as it is.
        if (NurPlaybackService.releasedOwners.contains(ownerId)) {
            if (owner.length() == 0) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        } else {
            // A different owner takes over only when it sets the "claim" extra, while the current
            // owner can update freely.
            if (owner.length() > 0) {
                if (!Intrinsics.areEqual(owner, ownerId)) {
                    boolean claim = intent.getBooleanExtra("claim", false);
                    if (!claim) return START_NOT_STICKY;
                }
            }
            stopped = false;
            // On takeover the previous owner is told to stop: a TTS owner through its controller,
            // and only if it still holds a non-empty queue under that id; any other owner through
            // a "release" control call.
            if (owner.length() > 0) {
                if (!Intrinsics.areEqual(owner, ownerId)) {
                    String oldOwnerId = owner;
                    if (oldOwnerId.startsWith("tts:")) {
                        TtsPlaybackController ttsController = NurPlaybackService.ttsController;
                        if (ttsController != null) {
                            if (!ttsController.queue.isEmpty()
                                    && Intrinsics.areEqual(ttsController.ownerId, oldOwnerId)) {
                                TtsPlaybackController currentController = NurPlaybackService.ttsController;
                                if (currentController != null) {
                                    currentController.handleCommand("stop", false);
                                }
                            }
                        }
                    } else {
                        MethodChannel channel = NurPlaybackService.controlChannel;
                        if (channel != null) {
                            channel.invokeMethod("control", MapsKt.mapOf(new Pair[] {
                                new Pair("owner", oldOwnerId),
                                new Pair("action", "release")
                            }), null);
                        }
                    }
                }
            }
            // From here the intent's extras replace the whole state, and missing extras fall back
            // to defaults, so an intent without "playing" means paused.
            owner = ownerId;
            String titleValue = intent.getStringExtra("title");
            if (titleValue == null) titleValue = "NurViewer";
            title = titleValue;
            playing = intent.getBooleanExtra("playing", false);
            long pos = intent.getLongExtra("position", 0);
            // A negative position such as -500 is stored as 0.
            if (pos < 0) pos = 0;
            position = pos;
            long dur = intent.getLongExtra("duration", 0);
            if (dur < 0) dur = 0;
            duration = dur;
            // For example a rate of 20 is stored as 16, and a rate of 0 as 0.1.
            float rate = intent.getFloatExtra("rate", 1.0f);
            // NaN and infinities fail the abs check and fall back to 1.0. Finite rates, negatives
            // included, go through coerceIn with bounds 0.1 and 16.
            playbackRate = (Math.abs(rate) <= Float.MAX_VALUE)
                ? RangesKt.coerceIn(rate, 0.1f, 16.0f) : 1.0f;
            if (playing) {
                // Focus is requested only when not already held; if it is refused, the owner is
                // sent "pause" and the method returns before updatePlayback runs.
                if (!hasAudioFocus) {
                    AudioManager focusManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    AudioFocusRequest request = focusRequest;
                    if (request == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("focus");
                        throw null;
                    }
                    int focusResult = focusManager.requestAudioFocus(request);
                    // Any result other than GRANTED, including a delayed grant, counts as refused.
                    boolean granted = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
                    hasAudioFocus = granted;
                    if (!granted) {
                        dispatchAction("pause", 0L);
                        return START_NOT_STICKY;
                    }
                }
                // The partial wake lock keeps the CPU running with the screen off; it is built
                // once and then reused.
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock lock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, "NurViewer:playback"
                    );
                    lock.setReferenceCounted(false);
                    wakeLock = lock;
                }
                PowerManager.WakeLock wakeLockRef = wakeLock;
                // Acquired only when not already held and with no timeout, so it is held until a
                // pause, stop or destroy releases it.
                if (wakeLockRef == null || !wakeLockRef.isHeld()) {
                    PowerManager.WakeLock acquiredLock = wakeLock;
                    if (acquiredLock != null) {
                        acquiredLock.acquire();
                    }
                }
            } else {
                // Pausing releases the wake lock and gives up focus so other apps can play.
                PowerManager.WakeLock wakeLockRef = wakeLock;
                if (wakeLockRef != null && wakeLockRef.isHeld()) {
                    PowerManager.WakeLock releasedLock = wakeLock;
                    if (releasedLock != null) {
                        releasedLock.release();
                    }
                }
                if (hasAudioFocus) {
                    AudioManager focusManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    AudioFocusRequest request = focusRequest;
                    if (request == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("focus");
                        throw null;
                    }
                    focusManager.abandonAudioFocusRequest(request);
                }
                hasAudioFocus = false;
            }
            updatePlayback();
        }
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        if (NurPlaybackService.instance == this) {
            NurPlaybackService.instance = null;
        }
        NurPlaybackService.isRunning = false;
        // Releases the wake lock and audio focus in the same way as stopPlayback, for the case
        // where the service is destroyed without it.
        PowerManager.WakeLock wakeLockRef = wakeLock;
        if (wakeLockRef != null) {
            if (wakeLockRef.isHeld()) {
                PowerManager.WakeLock released = wakeLock;
                if (released != null) {
                    released.release();
                }
            }
        }
        if (hasAudioFocus) {
            AudioManager focusManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            AudioFocusRequest request = focusRequest;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("focus");
                throw null;
            }
            focusManager.abandonAudioFocusRequest(request);
        }
        // Matches the registration in onCreate.
        unregisterReceiver(noisyReceiver);
        MediaSessionCompat sessionCompat = this.sessionCompat;
        if (sessionCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("session");
            throw null;
        }
        // Tears down the session by hand: kills the remote controller callback list, clears the
        // session's callback handler messages on Android 8.1, detaches the callback, drops the
        // impl reference and releases the framework session.
        MediaSessionCompat.MediaSessionImplApi21 impl = sessionCompat.mImpl;
        MediaSession framework = impl.mSessionFwk;
        impl.mExtraControllerCallbacks.kill();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            try {
                Field declaredField = framework.getClass().getDeclaredField("mCallback");
                declaredField.setAccessible(true);
                Handler callbackHandler = (Handler) declaredField.get(framework);
                if (callbackHandler != null) {
                    callbackHandler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e) {
                Log.w(
                    "MediaSessionCompat",
                    "Exception happened while accessing MediaSession.mCallback.",
                    e
                );
            }
        }
        framework.setCallback(null);
        impl.mExtraSession.mMediaSessionImplRef.set(null);
        framework.release();
        super.onDestroy();
    }

    /**
     * Rebuilds metadata, playback state and the notification from the current fields on every
     * call; it needs the session that onCreate assigns.
     */
    public final void updatePlayback() {
        // TTS owners advertise skip previous and next; other owners advertise rewind, fast forward
        // and seek.
        boolean ttsOwner = StringsKt.startsWith(owner, "tts:", false);
        long actions = ttsOwner
            ? PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SKIP_TO_NEXT
            : PlaybackState.ACTION_REWIND | PlaybackState.ACTION_FAST_FORWARD | PlaybackState.ACTION_SEEK_TO;
        MediaSessionCompat sessionCompat = this.sessionCompat;
        if (sessionCompat == null) {
            Intrinsics.throwUninitializedPropertyAccessException("session");
            throw null;
        }
        Bundle bundle = new Bundle();
        String titleValue = title;
        VectorNode keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
        // The title can only be stored when the key's registered type is text; any other
        // registered type throws.
        if (keyTypes.containsKey("android.media.metadata.TITLE")
                && keyTypes.get("android.media.metadata.TITLE").intValue() != 1) {
            Intrinsics.throwIllegalArgument("The android.media.metadata.TITLE key cannot be used to put a String");
            return;
        }
        bundle.putCharSequence("android.media.metadata.TITLE", titleValue);
        long ownerDuration = duration;
        // A zero duration is left out of the metadata.
        if (ownerDuration > 0L) {
            if (keyTypes.containsKey("android.media.metadata.DURATION")
                    && keyTypes.get("android.media.metadata.DURATION").intValue() != 0) {
                Intrinsics.throwIllegalArgument("The android.media.metadata.DURATION key cannot be used to put a long");
                return;
            }
            bundle.putLong("android.media.metadata.DURATION", ownerDuration);
        }
        MediaMetadataCompat metadata = new MediaMetadataCompat(bundle);
        MediaSessionCompat.MediaSessionImplApi21 impl = sessionCompat.mImpl;
        impl.mMetadata = metadata;
        MediaSession framework = impl.mSessionFwk;
        // The framework metadata is built once by a parcel round trip and cached on the compat
        // object.
        if (metadata.mMetadataFwk == null) {
            Parcel parcel = Parcel.obtain();
            metadata.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            MediaMetadata created = MediaMetadata.CREATOR.createFromParcel(parcel);
            metadata.mMetadataFwk = created;
            parcel.recycle();
        }
        framework.setMetadata(metadata.mMetadataFwk);
        MediaSessionCompat sessionCompat2 = this.sessionCompat;
        if (sessionCompat2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("session");
            throw null;
        }
        ArrayList emptyCustom = new ArrayList<>();
        // Stop, pause, play and play/pause are added on top of the owner-specific actions.
        long actualActions = actions | PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PLAY_PAUSE;
        boolean isPlaying = playing;
        int stateCode = isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        long currentPosition = position;
        // Speed is 0 while paused so controllers hold the position still; while playing they
        // extrapolate from updateTime, e.g. position 10000 at rate 1.5 shows 13000 two seconds
        // later.
        float speed = isPlaying ? playbackRate : 0.0f;
        long updateTime = SystemClock.elapsedRealtime();
        PlaybackStateCompat playbackState = new PlaybackStateCompat(
            stateCode, currentPosition, 0L, speed, actualActions,
            0, null, updateTime, emptyCustom,
            -1L, null
        );
        MediaSessionCompat.MediaSessionImplApi21 impl2 = sessionCompat2.mImpl;
        impl2.mPlaybackState = playbackState;
        Object lock = impl2.mLock;
        // Remote controllers are notified under the session lock, last index first, and a
        // RemoteException is ignored so one dead controller does not end the broadcast.
        synchronized (lock) {
            int i = impl2.mExtraControllerCallbacks.beginBroadcast() - 1;
            for (; i >= 0; i--) {
                IMediaControllerCallback cb = impl2.mExtraControllerCallbacks.getBroadcastItem(i);
                try {
                    cb.onPlaybackStateChanged(playbackState);
                } catch (RemoteException e) {
                }
            }
            impl2.mExtraControllerCallbacks.finishBroadcast();
        }
        MediaSession framework2 = impl2.mSessionFwk;
        // The framework state is built once from the compat fields and cached on the object.
        if (playbackState.mStateFwk == null) {
            PlaybackState.Builder stateBuilder = PlaybackStateCompat.Api21.createBuilder();
            PlaybackStateCompat.Api21.setState(stateBuilder, playbackState.mState, playbackState.mPosition, playbackState.mSpeed, playbackState.mUpdateTime);
            PlaybackStateCompat.Api21.setBufferedPosition(stateBuilder, playbackState.mBufferedPosition);
            PlaybackStateCompat.Api21.setActions(stateBuilder, playbackState.mActions);
            PlaybackStateCompat.Api21.setErrorMessage(stateBuilder, playbackState.mErrorMessage);
            ArrayList customActions = playbackState.mCustomActions;
            int count = customActions.size();
            for (int i = 0; i < count; i++) {
                PlaybackStateCompat.CustomAction customAction =
                    (PlaybackStateCompat.CustomAction) customActions.get(i);
                PlaybackState.CustomAction.Builder actionBuilder =
                    PlaybackStateCompat.Api21.createCustomActionBuilder(customAction.mAction, customAction.mName, customAction.mIcon);
                PlaybackStateCompat.Api21.setExtras(actionBuilder, customAction.mExtras);
                PlaybackStateCompat.Api21.addCustomAction(stateBuilder, PlaybackStateCompat.Api21.build(actionBuilder));
            }
            PlaybackStateCompat.Api21.setActiveQueueItemId(stateBuilder, playbackState.mActiveItemId);
            PlaybackStateCompat.Api22.setExtras(stateBuilder, playbackState.mExtras);
            playbackState.mStateFwk = PlaybackStateCompat.Api21.build(stateBuilder);
        }
        framework2.setPlaybackState(playbackState.mStateFwk);
        // Tapping the notification opens the app's launch activity; there is no tap intent if the
        // package has no launcher entry.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent tapIntent = null;
        if (launch != null) {
            tapIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationBuilder builder =
            new NotificationBuilder(
                this, "nurviewer_playback"
            );
        builder.notification.icon = android.R.drawable.ic_media_play;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        boolean isTts = owner.startsWith("tts:");
        String textMessage = "NurViewer";
        if (isTts) {
            textMessage = getString(R.string.playback_read_aloud);
        }
        builder.contentText = NotificationBuilder.limitLength(textMessage);
        builder.contentIntent = tapIntent;
        // Only the first post alerts, so updates to position or state do not sound again.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.priority = NotificationCompat.PRIORITY_HIGH;
        // Ongoing only while playing; a paused notification can be swiped away, which fires the
        // "stop" delete intent.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, playing);
        PendingIntent stopIntent = createActionIntent("stop");
        builder.notification.deleteIntent = stopIntent;
        int prevIcon = isTts ? android.R.drawable.ic_media_previous : android.R.drawable.ic_media_rew;
        String prevLabel = getString(isTts ? R.string.playback_previous : R.string.playback_rewind);
        // Actions are added in order previous, play/pause, next, stop, which gives them indexes 0
        // to 3.
        builder.addAction(prevIcon, createActionIntent("previous"), prevLabel);
        int playIcon = playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
        String playLabel = getString(playing ? R.string.playback_pause : R.string.playback_play);
        // The button always sends the opposite of the current state.
        String action = "pause";
        if (!playing) {
            action = "play";
        }
        builder.addAction(playIcon, createActionIntent(action), playLabel);
        int nextIcon = isTts ? android.R.drawable.ic_media_next : android.R.drawable.ic_media_ff;
        String nextLabel = getString(isTts ? R.string.playback_next : R.string.playback_forward);
        builder.addAction(nextIcon, createActionIntent("next"), nextLabel);
        String stopLabel = getString(R.string.playback_stop);
        builder.addAction(
            android.R.drawable.ic_menu_close_clear_cancel, createActionIntent("stop"), stopLabel
        );
        MediaStyle style = new MediaStyle();
        style.compactActions = null;

        MediaSessionCompat sessionCompat3 = this.sessionCompat;
        if (sessionCompat3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("session");
            throw null;
        }
        // The session token links the notification to the media session for the system media
        // controls.
        style.token = sessionCompat3.mImpl.mSessionToken;

        // The compact view shows previous, play/pause and next; stop appears only in the expanded
        // view.
        style.compactActions = new int[]{0, 1, 2};
        builder.style(style);
        Notification notification = builder.build();
        // Posting under the same id each time replaces the previous notification and keeps the
        // service in the foreground.
        startForeground(4107, notification);
    }

    /**
     * Sends a transport command to the current owner; targetPosition reaches only owners on the
     * control channel path.
     */
    public final void dispatchAction(String action, long targetPosition) {
        String commandOwnerId = owner;
        // For a TTS owner the command is dropped unless the controller has a non-empty queue owned
        // by that same id.
        if (commandOwnerId.startsWith("tts:")) {
            TtsPlaybackController ttsController = NurPlaybackService.ttsController;
            if (ttsController != null) {
                if (!ttsController.queue.isEmpty()) {
                    if (Intrinsics.areEqual(ttsController.ownerId, commandOwnerId)) {
                        ttsController = NurPlaybackService.ttsController;
                        if (ttsController != null) {
                            ttsController.handleCommand(action, true);
                        }
                    }
                }
            }
        } else {
            MethodChannel channel = NurPlaybackService.controlChannel;
            if (channel != null) {
                channel.invokeMethod("control", MapsKt.mapOf(new Pair[] {
                    new Pair("owner", owner),
                    new Pair("action", action),
                    new Pair("position", Long.valueOf(targetPosition))
                }), null);
            }
        }
        // "stop" also tears the service down, whether or not the owner was reached.
        if (action.equals("stop")) {
            stopPlayback();
        }
    }

    public final void stopPlayback() {
        stopped = true;
        PowerManager.WakeLock wakeLockRef = wakeLock;
        if (wakeLockRef != null) {
            if (wakeLockRef.isHeld()) {
                PowerManager.WakeLock releasedLock = wakeLock;
                if (releasedLock != null) {
                    releasedLock.release();
                }
            }
        }
        if (hasAudioFocus) {
            AudioManager focusManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            AudioFocusRequest request = focusRequest;
            if (request == null) {
                Intrinsics.throwUninitializedPropertyAccessException("focus");
                throw null;
            }
            focusManager.abandonAudioFocusRequest(request);
        }
        hasAudioFocus = false;
        playing = false;
        // Removes the notification and stops the service; onDestroy then finishes the teardown.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    public final PendingIntent createActionIntent(String action) {
        // Each action gets its own request code from its hashCode, so the four buttons get
        // distinct pending intents, and each arrives at onStartCommand with its action set.
        Intent intent = new Intent(this, NurPlaybackService.class).setAction(action);
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
