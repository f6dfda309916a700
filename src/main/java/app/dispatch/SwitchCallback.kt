/*
 * One callback class serves many unrelated roles, picked by the integer kind given at
 * construction, while target holds the object that role acts on. Most methods cast target to the
 * type they need without checking kind, so callers must pair each method with a matching kind and
 * target or get a ClassCastException. Only onError and onSuccess branch on kind. The atomic state
 * created by the ConfigHolder constructor must move PENDING, then CREATING through
 * resumeCoroutine, then CREATED through markCreated, in that order.
 */
package app.dispatch

import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.util.Log
import androidx.camera.core.CameraX
import androidx.core.util.Preconditions
import androidx.profileinstaller.ProfileInstallReceiver
import atomic.StateMachine
import billing.override.BillingResult as BillingOutcome
import app.camera.AnalysisResult
import app.camera.CallbackSwitch
import app.camera.ResultCallback
import app.camera.ResultWrapper
import app.folders.CameraState
import app.folders.ConfigHolder
import capture.CaptureSessionHolder
import app.folders.ListenerEntry
import checks.Checks
import codec.ChannelCodec
import concurrent.CameraOutcome
import io.flutter.plugin.common.BasicMessageChannel
import plugin.util.CameraClosedException
import plugin.util.CameraController
import plugin.util.CameraStateHolder
import plugin.util.CameraStateMachine
import plugin.util.CloseableResource
import androidx.camera.core.ImageProxy
import androidx.camera.video.RecordingStats
import defaults.EmptyHolder
import errors.CameraXException
import futures.FillAttrs
import futures.ResultListener
import bridge2.MultiplexHandler
import io.flutter.view.TextureRegistry
import observers.CameraListener
import androidx.camera.core.impl.LensFacingCameraFilter
import profile.ErrorListener
import purchases.PigeonChannelCallback
import purchases.PurchaseApi
import purchases.PurchaseMessage
import registry.ListenerRegistry
import store.StateStore
import app.bridge.AppUtils
import app.dispatch3.DispatchTask
import util.Log2
import video.EncoderSession
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Shared callback whose behaviour is chosen by [kind]; [target] is the object it acts on. */
class SwitchCallback(var target: Any?, val kind: Int) : TextureRegistry.SurfaceProducer.Callback, ResultListener, ErrorListener {

    /**
     * Picks a default target by kind: 15 gets a new StateStore, 17 a null target, 26 an empty
     * LinkedHashSet that addLensFacing fills, and any other kind the shared EmptyHolder.empty
     * value.
     */
    constructor(kind: Int) : this(
        when (kind) {
            15 -> StateStore()
            17 -> null
            26 -> LinkedHashSet<Any>()
            else -> EmptyHolder.empty
        },
        kind
    )

    constructor(options: FileOutputOptions) : this(options, 22)

    /**
     * The config argument is not read; the target becomes an atomic holder starting at PENDING,
     * with kind 11.
     */
    constructor(config: ConfigHolder) : this(Checks.atomicOf(CameraState.PENDING), 11)

    /**
     * The holder is stopped before its listener receives a null event.
     */
    override fun onSurfaceCleanup() {
        val holder = target as CameraStateHolder
        holder.stop()
        holder.listener.onEvent(null)
    }

    override fun onSurfaceAvailable() { }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the install result code to a label, logs it and stores the code on the receiver held in
     * target. Codes outside 1 to 8 and 10 to 11, such as 9, get an empty label but are still
     * logged and stored.
     */
    override fun onResult(code: Int, arg: Any?) {
        val message: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log at error level with arg attached, so arg must then be a
        // Throwable or null. For example code 7 logs RESULT_IO_EXCEPTION with its exception. For
        // other codes arg is ignored.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, arg as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Passes only when the state moves atomically from PENDING to CREATING; any other current
     * state, such as after a second call, throws and leaves the state unchanged.
     */
    suspend fun resumeCoroutine() {
        if (!(target as StateMachine).compareAndSet(CameraState.PENDING, CameraState.CREATING)) {
            throw NullPointerException()
        }
    }

    /**
     * Returns the free bytes of the file system holding the output file's parent directory. A
     * RuntimeException inside the try, such as a null parent directory, is logged and answered
     * with Long.MAX_VALUE. A null target raises the AssertionError, an Error, so it is not caught.
     */
    fun getAvailableBytes(): Long {
        val options = target as FileOutputOptions?
        return try {
            if (options !is FileOutputOptions) {
                throw AssertionError("Unknown OutputOptions: $options")
            }
            val path = options.settings.file.parentFile.path
            StatFs(path).availableBytes
        } catch (e: RuntimeException) {
            Log2.warn("OutputStorageImpl", "Fail to access the available bytes.", e)
            Long.MAX_VALUE
        }
    }

    /**
     * Retained entries stay. Others are removed while synchronized on the registry's list, so the
     * removal cannot interleave with other code locking that same list.
     */
    fun removeEntry(entry: ListenerEntry) {
        if (!entry.retained) {
            val registry = target as ListenerRegistry
            synchronized(registry.listeners as ArrayList<*>) {
                (registry.listeners as ArrayList<*>).remove(entry)
            }
        }
    }

    /**
     * Converts the billing result and purchases into one message and sends it as a one-element
     * list over a new Flutter message channel, using the API's messenger and codec. The reply goes
     * to a PigeonChannelCallback wrapping a kind 11 CallbackSwitch.
     */
    fun sendPurchasesUpdated(result: BillingOutcome, list: List<*>) {
        val arg = PurchaseMessage(Log2.fromBillingResult(result), Log2.fromPurchases(list))
        val api = target as PurchaseApi
        val cb = CallbackSwitch(11)
        val wrapped = ResultWrapper(1, cb)
        val channelName = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"
        val msg = Log2.singletonList(arg)
        BasicMessageChannel(api.messenger, channelName, PurchaseApi.codec.value as ChannelCodec, null).send(msg, PigeonChannelCallback(wrapped, channelName, 0))
    }

    /**
     * Sets CREATED unconditionally, then throws if the previous state was not CREATING. Unlike
     * resumeCoroutine, the state is already overwritten when this check fails.
     */
    fun markCreated() {
        val machine = target as StateMachine
        val prev = StateMachine.updater.getAndSet(machine, CameraState.CREATED)
        if (prev != CameraState.CREATING) {
            throw NullPointerException()
        }
    }

    /**
     * A facing of -1 fails with IllegalStateException before any filter is added to the target
     * set.
     */
    fun addLensFacing(facing: Int) {
        Preconditions.checkState(facing != -1, "The specified lens facing is invalid.")
        (target as LinkedHashSet<Any>).add(LensFacingCameraFilter(facing))
    }

    /**
     * Takes and clears the pending value under its lock, then refreshes only when a value was
     * pending and differs from the current one. For example, pending 2 with current 1 refreshes.
     * Pending 1 with current 1, or no pending value, only clears.
     */
    fun drainPendingResult() {
        val controller = target as CameraController
        synchronized(controller.pendingValue) {
            val result = controller.pendingValue.getAndSet(null) as Int?
            if (result != null && result.toInt() != controller.currentValue()) {
                controller.refresh()
            }
        }
    }

    override fun onError(error: Throwable?) {
        when (kind) {
            3, 4, 7 -> AnalysisResult.error(error, target as ResultCallback)
            5, 6, 8 -> {
                val callback = target as ResultCallback
                if (error is CameraClosedException) {
                    AnalysisResult.success(null, callback)
                } else {
                    AnalysisResult.error(error, callback)
                }
            }
            // The provider task must finish on the main thread before shutdown. It runs directly
            // when already there; otherwise it is posted with a one-count latch and this thread
            // waits up to 30 seconds.
            16 -> {
                val provider = target as CaptureSessionHolder
                val task = androidx.lifecycle.DispatchTask(provider, 9)
                if (Log2.isMainThread()) {
                    task.run()
                } else {
                    val latch = CountDownLatch(1)
                    Preconditions.checkState(
                        Handler(Looper.getMainLooper()).post(DispatchTask(task, latch, 19)),
                        "Unable to post to main thread"
                    )
                    try {
                        // A false result means 30 seconds passed without the latch reaching zero.
                        // An interrupt while waiting is rethrown wrapped in CameraXException.
                        if (!latch.await(30000L, TimeUnit.MILLISECONDS)) {
                            throw IllegalStateException("Timeout to wait main thread execution")
                        }
                    } catch (e: InterruptedException) {
                        throw CameraXException(e)
                    }
                }
                val instance = provider.cameraX as CameraX?
                val future: CameraOutcome = if (instance != null) {
                    val observers = instance.observers
                    // Only listeners owned by this provider are removed; listeners of other owners
                    // stay.
                    observers.listeners.removeAll {
                        (it as CameraListener).owner == provider
                    }
                    // Under the CameraX lock, pending callbacks tagged retry_token are dropped,
                    // then the state ordinal picks the future. Ordinal 0 sets state 5 and uses a
                    // completed future. Ordinal 1 refuses. Ordinals 2 and 3 set state 5, release
                    // resources and store a new shutdown future. Any later state reuses the stored
                    // future, so repeated shutdowns share it.
                    synchronized(instance.lock) {
                        instance.handler.removeCallbacksAndMessages("retry_token")
                        when (CameraStateMachine.ordinalOf(instance.state)) {
                            0 -> {
                                instance.state = 5
                                FillAttrs.completed
                            }
                            1 -> throw IllegalStateException("CameraX could not be shutdown when it is initializing.")
                            2, 3 -> {
                                instance.state = 5
                                CameraX.release(instance.resources)
                                val fut = AppUtils.getFuture(MultiplexHandler(instance, 11))
                                instance.shutdownFuture = fut
                                fut
                            }
                            else -> instance.shutdownFuture
                        }
                    }
                } else {
                    FillAttrs.completed
                }
                // Config, shutdown future and both collections are reset together under provider.lock,
                // so holders of that lock never see a partial reset.
                synchronized(provider.lock) {
                    provider.config = null
                    provider.shutdownFuture = future
                    (provider.cameraMap as HashMap<*, *>).clear()
                    (provider.cameraSet as HashSet<*>).clear()
                }
                // Runs after provider.lock is released, so update is not called while that lock is
                // held.
                provider.update(null, null)
            }
            // Requires an active recording. If it is not yet finalized, the error finishes it with
            // code 6 when a source error is recorded and 8 otherwise.
            20 -> {
                val recorder = target as Recorder
                Preconditions.checkState(recorder.activeRecording != null, "In-progress recording shouldn't be null")
                if (!recorder.activeRecording.finalized) {
                    Log2.debug("Recorder", "Encodings end with error: $error")
                    recorder.finishRecording(error, if (recorder.sourceError == null) 8 else 6)
                }
            }
            21 -> {
                Log2.warn("VideoEncoderSession", "VideoEncoder configuration failed.", error)
                (target as EncoderSession).release()
            }
            // Kind 27 closes the image proxy. Any unlisted kind closes target as a
            // CloseableResource, so those kinds need a closeable target.
            27 -> (target as ImageProxy).close()
            else -> (target as CloseableResource).close()
        }
    }

    /**
     * Mirrors onError for kinds 3 to 8, but kinds 16 and 27 do nothing, and unlisted kinds are
     * ignored rather than closed.
     */
    override fun onSuccess(value: Any?) {
        when (kind) {
            3, 4, 5, 7 -> AnalysisResult.success(null, target as ResultCallback)
            6 -> AnalysisResult.success(value as RecordingStats?, target as ResultCallback)
            // The value must be a non-null Int; for example 42 is passed on as 42L.
            8 -> AnalysisResult.successLong((value as Int).toLong(), target as ResultCallback)
            16, 20, 27 -> {
                if (kind != 20) return
                Log2.debug("Recorder", "Encodings end successfully.")
                val recorder = target as Recorder
                // Finishes with the error and code already stored on the recorder rather than a
                // fresh success code.
                recorder.finishRecording(recorder.finishError, recorder.finishCode)
            }
        }
    }
}
