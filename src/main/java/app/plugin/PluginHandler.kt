/*
 * Multiplexes many unrelated roles into one class: each constructor stores an integer kind plus up
 * to two untyped slots, primary and secondary, and the methods cast those slots to the types their
 * role expects. The roles include camera zoom control, an ImageReaderProxy wrapper that tags
 * acquired images, Flutter method channel setup, clipboard access, motion event bookkeeping,
 * availability caching, recorder encoder callbacks, audio buffer filling and flow collection.
 * Shared callbacks such as get, removeListener, onError, onStateChanged and collect branch on
 * kind. A method therefore works only on an instance built by the matching constructor; on any
 * other instance its slot casts throw ClassCastException. Within this class, only the constructors
 * and wrapImage assign the slots.
 */
package app.plugin

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.AudioFormat
import android.os.Build
import android.util.ArrayMap
import android.util.LongSparseArray
import android.util.Pair
import android.util.Range
import android.util.Size
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager

import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.core.content.FileProvider
import androidx.core.util.Preconditions
import androidx.lifecycle.DispatchTask

import app.camera.CameraSession
import app.camera.ConsumerTask

import app.dispatch2.ActiveRecordingRecord
import app.dispatch2.RecorderState
import androidx.camera.video.Recorder
import app.dispatch2.SetupAttempt
import app.dispatch2.StatusEvent
import androidx.camera.video.VideoEncoderSession

import app.folders.AbortingCollector
import app.folders.CharacteristicsMetadata
import app.folders.CollectorBlock

import attrs.AttrSource
import attrs.FillAttrs

import androidx.camera.video.internal.audio.AudioSource
import audio.StreamException
import androidx.camera.video.internal.audio.AudioStream

import availability.ServiceAvailability

import backend.BackendContextFactory

import billing.ProductEntry


import bridge.BridgeException
import bridge.QuillBridgeDefaults

import bridge2.EventClock
import bridge2.MultiplexHandler
import bridge2.UptimeClock

import callbacks.ResultSource
import callbacks.TaskListener

import camera.CameraProperties
import camera.ParameterType
import camera.RequestControl

import capture.TagRequest



import com.google.android.gms.common.api.Status

import connection.ClientSession

import contexts.ValueHolder

import encoding.EncoderInfoHolder
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.encoder.InputBuffer
import encoding.MapNotifier

import errors.StatusException

import flowerrors.AbortException

import flows.FlowSource
import flows.FlowSupport
import flows.UpstreamFlow
import flows.ValueCollector

import futures.FutureUtil
import futures.ResultCallback

import handlers.CallHandler
import handlers.SchedulerProvider

import imaging.TagSet

import info.FrameInfo

import inject.InstanceProvider

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import logging.Log2


import pending.PendingResult

import androidx.camera.core.ImageProxy
import plugin.util.LazyProvider
import plugin.util.PluginUtils
import androidx.camera.core.SettableImageProxy

import providers.InstanceFactory

import registry.BackendRegistry

import store.SchemaHandler
import store.StoreConfig
import store.VectorCache

import tasks.CompletionListener
import tasks.ErrorAction

import touch.MotionEventKey

import kotlin.jvm.internal.Intrinsics

import views.ViewHooks

import work.WorkResult

import wrapping.ImageMeta

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.Buffer
import java.util.Collections
import java.util.PriorityQueue
import java.util.WeakHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

import org.json.JSONObject

open class PluginHandler : QuillBridgeDefaults, ResultCallback, InstanceFactory, TaskListener, FlowSource,
    MapNotifier, ImageReaderProxy, FillAttrs, ZoomCompatHolder.ZoomCompat {

    companion object {
        @JvmField
        var instance: PluginHandler? = null
    }

    /**
     * Selects the role. The when branches in the constructors and overrides compare against it, so
     * it must agree with the constructor that filled the slots.
     */
    @JvmField
    val kind: Int

    /**
     * First role-specific slot, untyped. Each method casts it to what its kind expects, such as a
     * Context for the clipboard methods or an ImageReaderProxy for the reader overrides.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second role-specific slot. For the reader role it holds a pending TagRequest, which
     * wrapImage consumes and then clears.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Builds the self-contained roles. Kind 20 gets a lock plus an insertion-ordered map. Kind 24
     * gets the two synchronized weak maps that notifyResults snapshots. Kind 26 gets the
     * per-version cache and availability service used by resolveErrorCode. Every other kind gets
     * the id-keyed event store that takeMotionEvent drains.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                primary = ReentrantLock()
                secondary = LinkedHashMap<Any?, Any?>()
            }
            24 -> {
                // Weak keys let entries disappear once nothing else references them. The
                // synchronized wrapper also supplies the monitor that notifyResults locks while
                // copying each map.
                primary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                secondary = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
            26 -> {
                val availability = ServiceAvailability.INSTANCE
                primary = SparseIntArray()
                secondary = availability
            }
            else -> {
                // Events are keyed by id, and the same ids sit in a queue that yields the smallest
                // first, so takeMotionEvent can evict every older event from the front.
                primary = LongSparseArray<MotionEvent>()
                secondary = PriorityQueue<Long>()
            }
        }
    }

    /**
     * Note the argument order: secondary comes first here, while the four-argument constructor
     * takes primary first. PluginHandler(recorder, session, 6), for example, leaves the Recorder
     * in secondary and the session in primary, which is what the kind 6 callbacks cast them to.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The flag is not stored. It only makes this signature differ from the three-argument
     * constructor, whose slot order is the reverse.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 25 keeps a listener together with the registry whose secondary map it is stored in. The
     * default branch of removeListener later removes primary from that map, so the registry's
     * secondary must be a mutable map, as in a kind 20 instance.
     */
    constructor(registry: PluginHandler, listener: ResultSource) {
        kind = 25
        primary = listener
        secondary = registry
    }

    /**
     * Keeps the parsed object in primary and builds a ProductEntry for every object element of the
     * optional products array. A missing array gives an empty list, and non-object elements are
     * skipped: {"products":[{...},5]} yields one entry. Malformed JSON makes the JSONObject
     * constructor throw JSONException.
     */
    constructor(json: String) {
        kind = 2
        val jsonObject = JSONObject(json)
        primary = jsonObject
        val array = jsonObject.optJSONArray("products")
        val list = ArrayList<ProductEntry>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i)
                if (item != null) {
                    list.add(ProductEntry(item))
                }
            }
        }
        secondary = list
    }

    /**
     * Kind 0 stores only a Context, which copyHtmlToClipboard, copyImageToClipboard and
     * getClipboardHtml cast primary to. Secondary stays null.
     */
    constructor(context: Context) {
        kind = 0
        primary = context
    }

    /**
     * Kind 10 keeps the input method manager in primary and the view in secondary, and registers
     * itself as the call handler's owner. The view hook registration happens only on API 33 and
     * up.
     */
    constructor(view: View, inputMethodManager: InputMethodManager, callHandler: CallHandler) {
        kind = 10
        if (Build.VERSION.SDK_INT >= 33) {
            ViewHooks.register(view)
        }
        secondary = view
        primary = inputMethodManager
        callHandler.owner = this
    }

    /**
     * Kind 22 creates its own kind 20 instance, a lock plus ordered map, as secondary, next to the
     * attribute source in primary.
     */
    constructor(source: AttrSource) {
        kind = 22
        val registry = PluginHandler(20)
        primary = source
        secondary = registry
    }

    /**
     * Leaves both slots null, so any method that casts a slot to a non-null type throws until the
     * slots are assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 18 wraps a reader. Secondary starts null, so wrapImage attaches no tag until a
     * TagRequest is stored there.
     */
    constructor(reader: ImageReaderProxy) {
        kind = 18
        primary = reader
    }

    /**
     * Kind 28 registers the standard-codec platform views channel; every other kind registers the
     * JSON-codec localization channel. In both cases the channel is kept in primary, and its
     * CallHandler is built with this instance.
     */
    constructor(messenger: BinaryMessenger, kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                val callback = CallHandler(this, 25)
                val channel = MethodChannel(messenger, "flutter/platform_views_2", StandardMethodCodec.INSTANCE)
                primary = channel
                channel.setMethodCallHandler(callback)
            }
            else -> {
                val localizationChannel = CallHandler(this, 20)
                val channel = MethodChannel(messenger, "flutter/localization", JSONMethodCodec.INSTANCE)
                primary = channel
                channel.setMethodCallHandler(localizationChannel)
            }
        }
    }

    /**
     * The process text channel is registered but not stored; only the package manager is kept in
     * primary.
     */
    constructor(messenger: BinaryMessenger, packageManager: PackageManager) {
        kind = 29
        val processTextChannel = CallHandler(this, 26)
        primary = packageManager
        MethodChannel(messenger, "flutter/processtext", StandardMethodCodec.INSTANCE).setMethodCallHandler(processTextChannel)
    }

    /**
     * Kind 21 has two forms. A view Animation goes into primary with secondary null; an Animator
     * goes into a new AnimatorSet in secondary with primary null. Exactly one slot is set in each
     * form.
     */
    constructor(animation: Animation) {
        kind = 21
        primary = animation
        secondary = null
    }

    constructor(animator: Animator) {
        kind = 21
        primary = null
        val set = AnimatorSet()
        secondary = set
        set.play(animator)
    }

    /**
     * Kind 1 pairs the camera session with a fresh, empty HashMap.
     */
    constructor(session: CameraSession) {
        kind = 1
        primary = session
        secondary = HashMap<Any?, Any?>()
    }

    /**
     * Requires the zoom Range in secondary and CameraProperties in primary. The range check is
     * inclusive at both ends: with 1.0..8.0, a ratio of 8.0 is accepted and 0.5 throws
     * IllegalArgumentException. Accepted ratios are sent as a single parameter map with the
     * DEFAULT parameter type.
     */
    override fun setZoomRatio(ratio: Float, control: RequestControl): PendingResult? {
        val minZoomRatio = getMinZoomRatio()
        if (ratio <= getMaxZoomRatio() && minZoomRatio <= ratio) {
            val parameters = mutableMapOf<CaptureRequest.Key<*>, Any>(CaptureRequest.CONTROL_ZOOM_RATIO to ratio)
            // On API 34 and up, the settings override is added only when the camera lists the zoom
            // override among its available overrides. Older devices get the zoom ratio alone.
            if (Build.VERSION.SDK_INT >= 34) {
                val metadata = (primary as CameraProperties).metadata
                // Also request the zoom settings override when the camera offers it.
                val overrides = (metadata as CharacteristicsMetadata)
                    .get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES) as IntArray?
                if (overrides != null && overrides.contains(CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)) {
                    parameters[CaptureRequest.CONTROL_SETTINGS_OVERRIDE] = CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM
                }
            }
            return control.setParameters(parameters, ParameterType.DEFAULT)
        }
        // Throws unconditionally, so the return after it is never reached.
        Intrinsics.throwIllegalArgument("Failed requirement.")
        return null
    }

    /**
     * Clears what setZoomRatio may have set: the zoom ratio key and, on API 34 and up, the
     * override key too. Removing the override key is requested even when it was never added.
     */
    override fun buildZoomRequest(control: RequestControl): PendingResult {
        val keys = arrayListOf<CaptureRequest.Key<*>>(CaptureRequest.CONTROL_ZOOM_RATIO)
        if (Build.VERSION.SDK_INT >= 34) {
            keys.add(CaptureRequest.CONTROL_SETTINGS_OVERRIDE)
        }
        return control.removeParameters(keys)
    }

    /**
     * The reader overrides forward to the wrapped reader in primary. Only the two acquire methods
     * change the result, by passing it through wrapImage.
     */
    override fun getSurface(): Surface {
        return (primary as ImageReaderProxy).getSurface()
    }

    override fun getWidth(): Int {
        return (primary as ImageReaderProxy).getWidth()
    }

    override fun getHeight(): Int {
        return (primary as ImageReaderProxy).getHeight()
    }

    override fun getImageFormat(): Int {
        return (primary as ImageReaderProxy).getImageFormat()
    }

    override fun getMaxImages(): Int {
        return (primary as ImageReaderProxy).getMaxImages()
    }

    override fun acquireLatestImage(): ImageProxy? {
        // Every acquired image consumes the pending tag request, so only the first image after a
        // request carries its tag.
        return wrapImage((primary as ImageReaderProxy).acquireLatestImage())
    }

    override fun acquireNextImage(): ImageProxy? {
        return wrapImage((primary as ImageReaderProxy).acquireNextImage())
    }

    override fun close() {
        (primary as ImageReaderProxy).close()
    }

    /**
     * The given listener is wrapped in a CompletionListener that also holds this handler, so the
     * wrapped reader calls that wrapper instead of the listener directly.
     */
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        (primary as ImageReaderProxy).setOnImageAvailableListener(CompletionListener(this, listener, 8), executor)
    }

    override fun flush() {
        (primary as ImageReaderProxy).flush()
    }

    /**
     * Both zoom bounds are read from the Range in secondary and converted to Float, whatever
     * Number type the range holds.
     */
    override fun getMinZoomRatio(): Float {
        val lower = (secondary as Range<*>).lower
        return (lower as Number).toFloat()
    }

    override fun getMaxZoomRatio(): Float {
        val upper = (secondary as Range<*>).upper
        return (upper as Number).toFloat()
    }

    /**
     * Reads the active array size from the camera characteristics in primary. If the value is
     * missing, the cast to Rect throws.
     */
    override fun getSensorActiveArraySize(): Rect {
        val metadata = (primary as CameraProperties).metadata
        return (metadata as CharacteristicsMetadata).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect
    }

    /**
     * Both times are read from the uptime clock in secondary and passed through the multiplex
     * handler in primary. The handler's result must be a Long, or the cast throws.
     */
    override fun getStartTime(): Long {
        return (primary as MultiplexHandler).apply((secondary as UptimeClock).getStartTime()) as Long
    }

    override fun getEndTime(): Long {
        return (primary as MultiplexHandler).apply((secondary as UptimeClock).getEndTime()) as Long
    }

    /**
     * Acts as a factory, and every call creates a new object. Kind 9 builds a BackendRegistry from
     * the held context and the lazily provided factory. Any other kind builds a VectorCache from
     * fresh clocks, the default config, a schema handler obtained from primary, and the provider
     * in secondary.
     */
    override fun get(): Any {
        when (kind) {
            9 -> {
                val context = (primary as ValueHolder).value as Context
                val factory = (secondary as LazyProvider).get() as BackendContextFactory
                return BackendRegistry(context, factory)
            }
            else -> {
                val wallClock = EventClock(22)
                val uptimeClock = UptimeClock(22)
                val schemaHandler = (primary as InstanceProvider).get() as SchemaHandler
                val nameProvider = secondary as InstanceProvider
                val config = StoreConfig.DEFAULT
                return VectorCache(wallClock, uptimeClock, config, schemaHandler, nameProvider)
            }
        }
    }

    /**
     * Kind 11 removes the listener from the client session while holding the session's lock. Every
     * other kind removes primary from the map held by the registry in secondary, matching the kind
     * 25 constructor.
     */
    override fun removeListener(result: WorkResult) {
        when (kind) {
            11 -> {
                val session = primary as ClientSession
                val listener = secondary as ResultSource
                synchronized(session.lock) {
                    session.listeners.remove(listener)
                }
            }
            else -> {
                ((secondary as PluginHandler).secondary as MutableMap<*, *>).remove(primary as ResultSource)
            }
        }
    }

    /**
     * Kind 6 only logs the failure. Kind 7 either retries encoder setup or gives up and moves the
     * recorder to ERROR. Every other kind handles a failure to get an audio input buffer.
     */
    override fun onError(e: Throwable) {
        when (kind) {
            6 -> {
                Log2.debug("Recorder", "Error in ReadyToReleaseFuture: $e")
            }
            7 -> {
                Log2.error("Recorder", "VideoEncoder Setup error: $e", e)
                val setupAttempt = secondary as SetupAttempt
                // Counts retries. With maxRetries 3 and a count starting at 0, the first three
                // failures each schedule another setup; the fourth falls through to the error
                // path.
                var retryCount = setupAttempt.retryCount
                if (retryCount < setupAttempt.maxRetries) {
                    retryCount++
                    setupAttempt.retryCount = retryCount
                    val videoEncoderSetupRunnable = DispatchTask(this, 10)
                    val executor = setupAttempt.recorder.sequentialExecutor
                    // Retry the encoder setup on the recorder's executor after a delay.
                    setupAttempt.retryFuture = SchedulerProvider.scheduler().schedule(
                        ConsumerTask(executor, videoEncoderSetupRunnable, 5),
                        Recorder.RETRY_DELAY_MS,
                        TimeUnit.MILLISECONDS
                    )
                } else {
                    val recorder = setupAttempt.recorder
                    var pendingRecording: ActiveRecordingRecord? = null
                    // The state is read and changed under the recorder lock, but finalizeRecording
                    // runs only after the lock is released.
                    synchronized(recorder.lock) {
                        when (recorder.state.ordinal) {
                            // Ordinals 1 and 2 also detach the pending recording, which is then
                            // finalized with code 7 outside the lock. Ordinal 0 only enters ERROR.
                            // Ordinals 3 to 7 are treated as impossible and throw AssertionError.
                            1, 2 -> {
                                pendingRecording = recorder.pendingRecording
                                recorder.pendingRecording = null
                                recorder.setStreamId(-1)
                                recorder.setState(RecorderState.ERROR)
                            }
                            0 -> {
                                recorder.setStreamId(-1)
                                recorder.setState(RecorderState.ERROR)
                            }
                            3, 4, 5, 6, 7 -> {
                                throw AssertionError("Encountered encoder setup error while in unexpected state ${recorder.state}: $e")
                            }
                            else -> {
                            }
                        }
                    }
                    if (pendingRecording != null) {
                        recorder.finalizeRecording(pendingRecording!!, 7)
                    }
                }
            }
            else -> {
                // The failure matters only if the provider that failed is still the source's
                // current buffer provider. A failure from a replaced provider is ignored.
                val source = secondary as AudioSource
                if (source.bufferProvider === primary as BufferProvider) {
                    Log2.debug(
                        "AudioSource",
                        "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state."
                    )
                    // An IllegalStateException is only logged. Any other error is forwarded to the
                    // source's callback on its executor, but only when both are set.
                    if (e !is IllegalStateException) {
                        val executor = source.callbackExecutor
                        val callback = source.callback
                        if (executor != null && callback != null) {
                            executor.execute(ConsumerTask(callback, e, 19))
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 14 runs the upstream through FlowSupport.catchFrom. A non-null Throwable, together with
     * the collector, goes to the ErrorAction in secondary; a null result leaves nothing to handle.
     */
    override suspend fun collect(collector: ValueCollector) {
        when (kind) {
            14 -> {
                val error = FlowSupport.catchFrom(primary as UpstreamFlow, collector) as Throwable?
                if (error == null) {
                    return
                }
                (secondary as ErrorAction).handle(collector, error)
            }
            else -> {
                // Wraps the collector with the CollectorBlock. An AbortException owned by this
                // wrapper ends collection without an error, while one owned by any other
                // collector, such as a nested one, propagates.
                val abortingCollector = AbortingCollector(secondary as CollectorBlock, collector, 2)
                try {
                    (primary as UpstreamFlow).collect(abortingCollector)
                } catch (e: AbortException) {
                    // Only the abort raised by this collector ends the collection quietly.
                    if (e.owner !== abortingCollector) {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Routes by kind: 6 goes to the release handler, 7 to the setup handler, and any other kind to
     * the audio buffer reader. The value must have the type its branch casts it to.
     */
    override fun onStateChanged(value: Any?) {
        when (kind) {
            6 -> {
                onStateChanged(value as EncoderImpl?, secondary as Recorder)
            }
            7 -> {
                onEncoderSetupStateChanged(value as EncoderImpl?, secondary as SetupAttempt)
            }
            else -> {
                onBufferRead(value as InputBuffer, secondary as AudioSource)
            }
        }
    }

    /**
     * Runs when an encoder reports it can be released; a null encoder only logs. If the recorder's
     * release future is cancelled successfully and the recorder still uses this very encoder, the
     * encoder is released here. After that, for any non-null encoder, the session in primary
     * becomes the ready session, the surface is cleared and the encoder state is refreshed.
     */
    private fun onStateChanged(encoder: EncoderImpl?, recordingSession: Recorder) {
        Log2.debug("Recorder", "VideoEncoder can be released: $encoder")
        if (encoder != null) {
            val releaseFuture = recordingSession.releaseFuture
            if (releaseFuture != null && releaseFuture.cancel(false)) {
                val currentEncoder = recordingSession.videoEncoder
                if (currentEncoder != null && currentEncoder === encoder) {
                    Recorder.releaseEncoder(currentEncoder)
                }
            }
            recordingSession.readyEncoderSession = primary as VideoEncoderSession?
            recordingSession.updateSurface(null)
            recordingSession.refreshEncoderState(recordingSession.hasPersistentRecording())
        }
    }

    /**
     * Runs when the session in primary has created its encoder. Both checks require the recorder
     * to still point at this session and to have no encoder yet; otherwise they throw
     * IllegalStateException. The encoder is then installed and its info published. The surface is
     * taken from the session only when the session's surface state equals 4, and a kind 6 handler
     * is attached to the session's release future.
     */
    private fun onEncoderSetupStateChanged(encoder: EncoderImpl?, setupAttempt: SetupAttempt) {
        Log2.debug("Recorder", "VideoEncoder is created. $encoder")
        if (encoder != null) {
            Preconditions.checkState(setupAttempt.recorder.encoderSession === primary as VideoEncoderSession)
            Preconditions.checkState(setupAttempt.recorder.videoEncoder == null)
            val recorder = setupAttempt.recorder
            val session = primary as VideoEncoderSession
            val createdEncoder = session.encoder!!
            recorder.videoEncoder = createdEncoder
            recorder.encoderInfoState.update((createdEncoder.info as EncoderInfoHolder).getEncoderInfo())
            val format = recorder.videoEncoder.mediaFormat
            if (format.containsKey("bitrate")) {
                format.getInteger("bitrate")
            }
            // The code stays 4 only on the finalize path, where it becomes the code passed to
            // finalizeRecording. Every other branch sets it to 0.
            var errorCode = 4
            val surface: Surface? = if (session.surfaceState != 4) {
                null
            } else {
                session.activeSurface
            }
            recorder.surface = surface
            recorder.updateSurface(surface)
            // The release callback is a separate kind 6 instance holding the recorder and the
            // session, and it runs on the recorder's sequential executor.
            FutureUtil.addCallback(
                FutureUtil.nonCancellable(session.readyToReleaseFuture),
                PluginHandler(recorder, session, 6),
                recorder.sequentialExecutor
            )
            val configuredRecorder = setupAttempt.recorder
            var recordingToStart: ActiveRecordingRecord? = null
            var recordingToFinalize: ActiveRecordingRecord? = null
            var shouldPauseEncoder = false
            var restartActiveRecording = false
            // Decisions are made under the lock and recorded in the local flags and recordings.
            // Restarting, starting or finalizing happens only after the lock is released.
            synchronized(configuredRecorder.lock) {
                val ordinal = configuredRecorder.state.ordinal
                when (ordinal) {
                    0 -> {
                        configuredRecorder.setState(RecorderState.IDLING)
                        errorCode = 0
                    }
                    // Ordinals 1 and 2 settle the waiting recording. With a pending source,
                    // nothing starts. With pendingStatus 3, the pending recording is detached for
                    // finalization and the state is reset. Otherwise the recording is activated
                    // and started, paused if the ordinal is 2.
                    1, 2 -> {
                        shouldPauseEncoder = ordinal == 2
                        if (configuredRecorder.pendingSource != null) {
                            errorCode = 0
                        } else if (configuredRecorder.pendingStatus == 3) {
                            recordingToFinalize = configuredRecorder.pendingRecording
                            configuredRecorder.pendingRecording = null
                            configuredRecorder.resetState()
                        } else {
                            recordingToStart = configuredRecorder.activatePendingRecording(configuredRecorder.state)
                            errorCode = 0
                        }
                    }
                    3, 7 -> {
                        throw AssertionError("Incorrectly invoke onConfigured() in state ${configuredRecorder.state}")
                    }
                    // Ordinals 4 and 5 require a persistent recording, which is restarted on the
                    // new encoder and paused again for ordinal 5. A non-persistent recording makes
                    // the check throw IllegalStateException.
                    4, 5 -> {
                        shouldPauseEncoder = ordinal == 5
                        Preconditions.checkState(
                            configuredRecorder.hasPersistentRecording(),
                            "Unexpectedly invoke onConfigured() when there's a non-persistent in-progress recording"
                        )
                        restartActiveRecording = true
                        errorCode = 0
                    }
                    6 -> {
                        throw AssertionError("Unexpectedly invoke onConfigured() in a STOPPING state when it's not waiting for a new surface.")
                    }
                    8 -> {
                        Log2.warn(
                            "Recorder",
                            "onConfigured() was invoked when the Recorder had encountered error"
                        )
                        errorCode = 0
                    }
                    else -> {
                        errorCode = 0
                    }
                }
            }
            // The follow-ups exclude one another; at most one of restart, start or finalize runs.
            if (restartActiveRecording) {
                configuredRecorder.startActiveRecording(configuredRecorder.activeRecording, true)
                configuredRecorder.videoEncoder.start()
                // A deferred status update is sent once, and then the flag is cleared so later
                // restarts do not repeat it.
                if (configuredRecorder.needsStatusUpdate) {
                    val activeRecording = configuredRecorder.activeRecording
                    val outputOptions = activeRecording.outputOptions
                    val stats = configuredRecorder.currentStats()
                    activeRecording.updateStatus(StatusEvent(outputOptions, stats), true)
                    configuredRecorder.needsStatusUpdate = false
                }
                if (shouldPauseEncoder) {
                    configuredRecorder.videoEncoder.pause()
                }
            } else if (recordingToStart != null) {
                configuredRecorder.beginRecording(recordingToStart!!, shouldPauseEncoder)
            } else if (recordingToFinalize != null) {
                configuredRecorder.finalizeRecording(recordingToFinalize!!, errorCode)
            }
        }
    }

    /**
     * Fills one encoder input buffer with audio. If the source is not started, or this handler's
     * provider is no longer the source's current one, the buffer is cancelled. Otherwise data is
     * read from the silent stream while a start retry is pending, and from the real stream once it
     * has started. Every handled buffer ends with requestBuffer, which asks for the next one.
     */
    private fun onBufferRead(inputBuffer: InputBuffer, audioSource: AudioSource) {
        val started = audioSource.started
        val silentStream = audioSource.silentStream
        var stream: AudioStream = silentStream
        val audioStream = audioSource.audioStream
        if (started && audioSource.bufferProvider === primary as BufferProvider) {
            if (audioSource.retryingStart) {
                // While a retry is pending, retryStartTime must already be set.
                Preconditions.checkState(audioSource.retryStartTime > 0L)
                // Periodically try to switch from the silent stream back to the real audio stream.
                if (System.nanoTime() - audioSource.retryStartTime >= audioSource.retryInterval) {
                    Preconditions.checkState(audioSource.retryingStart)
                    // On success, the silent stream is stopped and retrying ends. On failure the
                    // retry clock restarts, so the next attempt waits another full retryInterval.
                    try {
                        audioStream.start()
                        Log2.debug("AudioSource", "Retry start AudioStream succeed")
                        silentStream.stop()
                        silentStream.active.set(false)
                        audioSource.retryingStart = false
                    } catch (e: StreamException) {
                        Log2.error("AudioSource", "Retry start AudioStream failed", e)
                        audioSource.retryStartTime = System.nanoTime()
                    }
                }
            }
            if (!audioSource.retryingStart) {
                stream = audioStream
            }
            // A buffer that was already submitted or cancelled must not be filled; reaching this
            // point with one throws IllegalStateException.
            if (!inputBuffer.terminated.get()) {
                val audioBuffer = inputBuffer.byteBuffer
                val audioReadResult = stream.read(audioBuffer)
                val size = audioReadResult.size
                val timestampNs = audioReadResult.timestampNs
                if (size > 0) {
                    // When muted, the bytes just read are overwritten with zeros from a reusable
                    // silence array, which is replaced only when it is too small. Reads of 2048
                    // and then 1024 bytes, for example, both use the 2048-byte array. The position
                    // is restored so the later limit and asShortBuffer cover the same window.
                    if (audioSource.muted) {
                        val silence = audioSource.silenceBuffer
                        if (silence == null || silence.size < size) {
                            audioSource.silenceBuffer = ByteArray(size)
                        }
                        val audioBufferStartPosition = audioBuffer.position()
                        audioBuffer.put(audioSource.silenceBuffer, 0, size)
                        (audioBuffer as Buffer).limit(audioBuffer.position()).position(audioBufferStartPosition)
                    }
                    val executor = audioSource.callbackExecutor
                    // Amplitude updates are throttled. They happen only when an executor is set,
                    // only when the timestamp has advanced by at least 200 since the last update,
                    // and only for 16-bit PCM.
                    if (executor != null && timestampNs - audioSource.lastAmplitudeTimestamp >= 200L) {
                        audioSource.lastAmplitudeTimestamp = timestampNs
                        val callback = audioSource.callback
                        if (audioSource.audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                            // Peak amplitude of the 16-bit samples, normalized to 0..1.
                            val buffer = audioBuffer.asShortBuffer()
                            var max = 0.0
                            while (buffer.hasRemaining()) {
                                max = Math.max(max, Math.abs(buffer.get().toInt()).toDouble())
                            }
                            // Reading the short view does not move audioBuffer's own position. For
                            // example, a peak sample of -16384 gives 16384 / 32767, about 0.5.
                            audioSource.amplitude = max / 32767.0
                            if (callback != null) {
                                executor.execute(ConsumerTask(audioSource, callback, 18))
                            }
                        }
                    }
                    (audioBuffer as Buffer).limit(audioBuffer.position() + size)
                    // Nanoseconds become microseconds by integer division, so 1,500,999 ns is
                    // submitted as 1500 us.
                    inputBuffer.setPresentationTimeUs(timestampNs / 1000L)
                    inputBuffer.submit()
                } else {
                    // A read of zero bytes or fewer cancels the buffer instead of submitting it,
                    // and the next buffer is still requested.
                    Log2.error("AudioSource", "Unable to read data from AudioStream.")
                    inputBuffer.cancel()
                }
                audioSource.requestBuffer()
            } else {
                Intrinsics.throwIllegalState("The buffer is submitted or canceled.")
            }
        } else {
            inputBuffer.cancel()
        }
    }

    /**
     * Requires a Context in primary. The same string is given as both the plain-text and the HTML
     * form of the clip, and any failure is rethrown as a BridgeException with code
     * COULD_NOT_COPY_HTML_TO_CLIPBOARD.
     */
    @Throws(BridgeException::class)
    fun copyHtmlToClipboard(html: String) {
        val context = primary as Context
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val htmlClip = ClipData.newHtmlText("HTML", html, html)
            clipboard.setPrimaryClip(htmlClip)
        } catch (e: Exception) {
            throw BridgeException(
                "COULD_NOT_COPY_HTML_TO_CLIPBOARD",
                "Unknown error while copying the HTML to the clipboard: ${e.message}",
                e.toString()
            )
        }
    }

    /**
     * Copies an image to the clipboard through a temporary PNG file shared with a FileProvider.
     */
    @Throws(BridgeException::class)
    fun copyImageToClipboard(image: ByteArray) {
        val context = primary as Context
        val bitmap: Bitmap = try {
            // A decoding failure reported as IOException becomes INVALID_IMAGE.
            PluginUtils.decodeBitmapFromBytes(image)!!
        } catch (e: IOException) {
            throw BridgeException(
                "INVALID_IMAGE",
                "The provided image bytes are invalid, image could not be decoded: ${e.message}",
                e.toString()
            )
        }
        // The file name is fixed, so each copy overwrites the previous temporary image in the
        // cache directory.
        val tempImageFile = File(context.cacheDir, "temp_clipboard_image.png")
        try {
            FileOutputStream(tempImageFile).use { out ->
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw BridgeException(
                        "COULD_NOT_COMPRESS_IMAGE",
                        "Unknown error while compressing the image",
                        null
                    )
                }
            }
        } catch (e: BridgeException) {
            // Rethrown as is, so a compression failure keeps its own code instead of being wrapped
            // as COULD_NOT_SAVE_TEMP_FILE.
            throw e
        } catch (e: Exception) {
            throw BridgeException(
                "COULD_NOT_SAVE_TEMP_FILE",
                "Unknown error while compressing and saving the temporary image file: ${e.message}",
                e.toString()
            )
        }
        if (!tempImageFile.exists()) {
            throw BridgeException(
                "TEMP_FILE_NOT_FOUND",
                "Recently created temporary file for copying the image to the clipboard is missing.",
                null
            )
        }

        // The authority must match a FileProvider declared in the app manifest. Otherwise
        // getUriForFile throws IllegalArgumentException, which is reported as
        // ANDROID_MANIFEST_NOT_CONFIGURED.
        val authority = "${context.packageName}.fileprovider"
        val imageUri = try {
            FileProvider.getUriForFile(context, authority, tempImageFile)
        } catch (e: IllegalArgumentException) {
            throw BridgeException(
                "ANDROID_MANIFEST_NOT_CONFIGURED",
                "You need to configure your AndroidManifest.xml file to register the provider with the meta-data with authority $authority",
                e.toString()
            )
        }
        try {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip holds a content URI rather than the bytes, so an app that pastes reads the
            // image through the FileProvider from the temporary file.
            val imageClip = ClipData.newUri(context.contentResolver, "Image", imageUri)
            clipboard.setPrimaryClip(imageClip)
        } catch (e: Exception) {
            throw BridgeException(
                "COULD_NOT_COPY_IMAGE_TO_CLIPBOARD",
                "Unknown error while copying the image to the clipboard: ${e.message}",
                e.toString()
            )
        }
    }

    // Wraps the image with its size and, once, with the tag of the pending capture request.
    fun wrapImage(image: ImageProxy?): SettableImageProxy? {
        if (image == null) {
            return null
        }
        val tags: TagSet
        if (secondary == null) {
            tags = TagSet.EMPTY
        } else {
            // Only the first of the request's tag values is used, stored under the request's tag
            // key.
            val request = secondary as TagRequest
            val pair = Pair(request.tagKey, request.tagValues.get(0))
            val map = ArrayMap<String, Any?>()
            map.put(pair.first as String, pair.second)
            tags = TagSet(map)
        }
        // Clearing the slot makes the tag one-shot: later images get an empty TagSet until a new
        // request is stored.
        secondary = null
        return SettableImageProxy(
            image,
            Size(image.getWidth(), image.getHeight()),
            ImageMeta(FrameInfo(null, tags, image.getImageInfo().getTimestamp()))
        )
    }

    /**
     * Requires the activity binding in secondary. A null binding throws IllegalStateException, so
     * the null return is never reached.
     */
    fun getActivityBinding(): ActivityPluginBinding? {
        val activityBinding = secondary as ActivityPluginBinding?
        if (activityBinding != null) {
            return activityBinding
        }
        Intrinsics.throwIllegalState("The Flutter activity binding was not set. This indicates a bug in `${ClipboardPlugin::class.simpleName}`.")
        return null
    }

    /**
     * Returns null when there is no clip, the clip has no items, or it is not of type text/html.
     * Only the first item is read, and a text/html clip whose first item has no HTML text throws
     * HTML_TEXT_NULL.
     */
    @Throws(BridgeException::class)
    fun getClipboardHtml(): String? {
        val context = primary as Context
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val primaryClip = clipboardManager.primaryClip
            if (primaryClip != null &&
                primaryClip.itemCount != 0 &&
                primaryClip.description.hasMimeType("text/html")
            ) {
                val htmlText = primaryClip.getItemAt(0).htmlText
                    ?: throw BridgeException(
                        "HTML_TEXT_NULL",
                        "Expected the HTML Text from the Clipboard to be not null",
                        null
                    )
                return htmlText
            }
        }
        return null
    }

    /**
     * Returns the event with the given id and forgets it, after evicting every queued event with a
     * smaller id. With queued ids 3, 5 and 8 and a request for 5, event 3 is removed, id 5 is
     * dequeued and its event returned, and 8 is left. An unknown id goes through the same eviction
     * and returns null.
     */
    fun takeMotionEvent(key: MotionEventKey): MotionEvent? {
        val eventId = key.id
        @Suppress("UNCHECKED_CAST")
        val events = primary as LongSparseArray<MotionEvent>
        @Suppress("UNCHECKED_CAST")
        val pendingIds = secondary as PriorityQueue<Long>
        // Drop events older than the requested one.
        while (!pendingIds.isEmpty() && pendingIds.peek() < eventId) {
            events.remove(pendingIds.poll())
        }
        if (!pendingIds.isEmpty() && pendingIds.peek() == eventId) {
            pendingIds.poll()
        }
        val event = events.get(eventId)
        events.remove(eventId)
        return event
    }

    /**
     * Returns the availability result for the client's minimum APK version, cached per version in
     * primary, where -1 marks a miss. On a miss, if any larger cached version has the result 0,
     * the answer is 0 without asking ServiceAvailability. For example, with {20: 0} cached, a
     * request for 15 returns 0 and the cache becomes {15: 0, 20: 0}.
     */
    fun resolveErrorCode(context: Context, builder: com.google.android.gms.common.internal.GmsClient): Int {
        Intrinsics.checkNotNull(context)
        Intrinsics.checkNotNull(builder)
        val minVersion = builder.getMinApkVersion()
        val cache = primary as SparseIntArray
        val cached = synchronized(cache) {
            cache.get(minVersion, -1)
        }
        if (cached != -1) {
            return cached
        }
        // The lookup and this block take the lock separately. Another thread may fill the entry in
        // between; it is then recomputed and overwritten.
        synchronized(cache) {
            // A newer version already known to be available means this one is too.
            var result = 0
            var index = 0
            while (true) {
                if (index >= cache.size()) {
                    result = -1
                    break
                }
                val keyAt = cache.keyAt(index)
                if (keyAt > minVersion && cache.get(keyAt) == 0) {
                    break
                }
                index++
            }
            if (result == -1) {
                result = (secondary as ServiceAvailability).checkAvailability(context, minVersion)
            }
            cache.put(minVersion, result)
            return result
        }
    }

    /**
     * Works on snapshots of both maps, each taken under that map's own monitor, so other threads
     * can change the maps meanwhile. With flag false, only entries whose value is true are
     * handled; with flag true, every entry is.
     */
    fun notifyResults(flag: Boolean, status: Status) {
        @Suppress("UNCHECKED_CAST")
        val pendingResults = primary as Map<Any?, Any?>
        val resultsCopy = synchronized(pendingResults) {
            HashMap(pendingResults)
        }
        @Suppress("UNCHECKED_CAST")
        val resultSources = secondary as Map<Any?, Any?>
        val sourcesCopy = synchronized(resultSources) {
            HashMap(resultSources)
        }
        for ((key, value) in resultsCopy) {
            if (!flag && !(value as Boolean)) {
                continue
            }
            key!!
            Intrinsics.throwAssert()
            return
        }
        // Every selected ResultSource is failed with a StatusException that carries the given
        // status.
        for ((key, value) in sourcesCopy) {
            if (!flag && !(value as Boolean)) {
                continue
            }
            (key as ResultSource).setError(StatusException(status))
        }
    }
}
