/*
 * Gathers Android platform helpers for a plugin bridge: an abstract typeface factory base, plus
 * stateless companion functions that smooth over API-level differences in permissions, broadcast
 * receivers, bitmap decoding, executors and photo-picker limits. The companion also converts
 * back-gesture events, formats durations, reads image track metadata and rasterizes WMF and EMF
 * metafiles into PNG files. It also binds Flutter message channels for camera selector, resolution
 * strategy and HTTP auth calls to their handlers. The one piece of shared state is
 * cameraComponents, which callers must assign before simulateAddUseCases runs. Most helpers branch
 * on Build.VERSION.SDK_INT, using a newer API when present and an older equivalent otherwise.
 */
package plugin.util

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Process
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import android.window.BackEvent
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.ExecutorCompat
import kotlin.jvm.internal.Intrinsics
import androidx.camera.core.impl.CameraInternal
import app.bridge.AppUtils
import app.bridge.VectorCommandReader
import app.canvas.CanvasPainter
import bridge2.CallbackHandler
import bridge2.HttpAuthRequestHandler
import bridge2.WebViewCallback
import bridge2.WebViewClientApi
import app.camera.CameraPlugin
import camera.CameraSelectorApi
import camera.CameraSelectorHandler
import camera.ResolutionStrategyHandler
import androidx.camera.core.internal.AdapterCameraInfo
import cameracore.CameraStore
import cameracore.CameraUseCaseAdapterProvider
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.CameraConfigs
import com.google.android.gms.internal.play_billing.WmfReader
import coordination.Coordinator
import features.FeatureSet
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry as FontFamilyEntry
import androidx.core.provider.FontsContractCompat.FontInfo as FontSource
import imaging.BitmapSizing
import imaging.DecodeListener
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import logging.Log2
import media.ImageMetadata
import navigation.BackGestureEvent
import picker.MediaSelectionOptions
import session.UseCaseBundle
import sync.OnceGuard
import unnamed.DefaultCodec
import usecase.AdapterException
import androidx.camera.core.internal.CameraUseCaseAdapter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Subclasses provide typeface creation from font family entries, font-provider results and
 * resource font files; the companion's functions do not depend on any instance.
 */
abstract class PluginUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(ignored: Int)

    abstract fun createImpl(): Any?

    abstract fun createFromFontFamily(
        context: Context,
        entry: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontInfo(
        context: Context,
        fonts: Array<FontSource>,
        style: Int
    ): Typeface?

    open fun createFromFontInfoWithFallback(
        context: Context,
        fonts: List<*>,
        style: Int
    ): Typeface? {
        // The base version rejects every call, so only a subclass that overrides this can build a
        // typeface from a fallback font list.
        throw IllegalStateException(
            "createFromFontInfoWithFallback must only be called on API 29+"
        )
    }

    abstract fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String
    ): Typeface?

    abstract fun withConfig(
        key              : String,
        makeFnHookAdapter: Function1<*, *>
    ): PluginUtils

    companion object {

        /**
         * Read by simulateAddUseCases; a null value there ends the call with an
         * IllegalStateException before any camera work, so it must be set during setup.
         */
        var cameraComponents: CameraUseCaseAdapterProvider? = null

        /**
         * Copies the framework back event into the plugin's own type; the constructor takes
         * progress before the touch coordinates.
         */
        fun fromBackEvent(event: BackEvent): BackGestureEvent {
            val touchX = event.touchX
            val touchY = event.touchY
            val progress = event.progress
            val swipeEdge = event.swipeEdge
            // The frame time getter is called reflectively and only on SDK 36 or later; on older
            // devices the field is 0.
            val frameTimeMillis = if (Build.VERSION.SDK_INT >= 36) event.javaClass.getMethod("getFrameTimeMillis").invoke(event) as Long else 0L
            return BackGestureEvent(progress, touchX, touchY, swipeEdge, frameTimeMillis)
        }

        /**
         * Builds a throwaway CameraUseCaseAdapter for the given camera and runs its use-case
         * calculation on the existing plus requested use cases under the feature group; the
         * calculation's return value is ignored, so callers see only whether it throws
         * AdapterException.
         */
        @Throws(AdapterException::class)
        fun simulateAddUseCases(
            item: CameraInternal,
            useCaseConfig: UseCaseBundle,
            featureGroup: FeatureSet
        ) {

            val adapterProvider = cameraComponents
            if (adapterProvider == null) {
                // throwIllegalState throws IllegalStateException, so a missing provider stops the
                // call here.
                Intrinsics.throwIllegalState("mCameraUseCaseAdapterProvider must be initialized first!")
                return
            }

            val cameraId: String = item.cameraId()

            // The repository is cast to CameraStore; any other type fails with ClassCastException.
            val infoImpl = adapterProvider.cameraRepository as CameraStore

            val cameraInfo = infoImpl.getCamera(cameraId)
            // Only a primary camera is configured: the secondary camera and its info are passed as
            // null, and both layout settings are the defaults.
            val cameraConfig = AdapterCameraInfo(cameraInfo.cameraInfo(), CameraConfigs.DEFAULT)

            val cameraUseCaseAdapter = CameraUseCaseAdapter(
                cameraInfo, null, cameraConfig, null,
                LayoutSettings.DEFAULT, LayoutSettings.DEFAULT,
                adapterProvider.coordinator    as Coordinator,
                adapterProvider.surfaceManager as Any,
                adapterProvider.configFactory  as UseCaseConfigFactory
            )

            synchronized(cameraUseCaseAdapter.lock) {}

            // Effects and frame-rate range from the bundle are copied onto the adapter, each under
            // its lock, before the calculation runs.
            val cameraUseCases = useCaseConfig.effects
            synchronized(cameraUseCaseAdapter.lock) {
                cameraUseCaseAdapter.effects = cameraUseCases
            }

            synchronized(cameraUseCaseAdapter.lock) {}
            val fpsRange = useCaseConfig.frameRateRange
            synchronized(cameraUseCaseAdapter.lock) {
                cameraUseCaseAdapter.frameRateRange = fpsRange
            }

            val appUseCasesToAdd = useCaseConfig.useCases

            Log2.debug(
                "CameraUseCaseAdapter",
                "simulateAddUseCases: appUseCasesToAdd = " +
                        "$appUseCasesToAdd, featureGroup = $featureGroup"
            )

            synchronized(cameraUseCaseAdapter.lock) {

                cameraUseCaseAdapter.primary.applySettings(cameraUseCaseAdapter.settings)
                cameraUseCaseAdapter.secondary?.applySettings(cameraUseCaseAdapter.settings)

                // LinkedHashSet keeps the adapter's current use cases first and drops any
                // requested use case already present; appUseCasesToAdd must be non-null or the !!
                // throws NullPointerException.
                val allUseCases = LinkedHashSet(cameraUseCaseAdapter.appUseCases)

                allUseCases.addAll(appUseCasesToAdd!!)

                // The feature group may alter the set; whatever applyFeatureGroup returns is
                // handed to restoreFeatureGroup in the finally block, so the change is undone
                // whether the calculation succeeds or throws.
                val useCasesChangeExpected = CameraUseCaseAdapter.applyFeatureGroup(allUseCases, featureGroup)

                try {
                    // The second argument tells the calculation whether a secondary camera is
                    // present.
                    cameraUseCaseAdapter.calculateUseCases(allUseCases, cameraUseCaseAdapter.secondary != null)
                } catch (e: IllegalArgumentException) {
                    // Only IllegalArgumentException is wrapped in AdapterException; other
                    // exceptions pass through unchanged.
                    throw AdapterException(e)
                } finally {
                    CameraUseCaseAdapter.restoreFeatureGroup(useCasesChangeExpected)
                }
            }
        }

        /**
         * The guard lets the failure callback fire at most once: the first call marks it done and
         * forwards the error, and later calls return without doing anything.
         */
        fun resumeWithExceptionOnce(guard: OnceGuard, callback: CallbackHandler, error: Throwable) {
            if (guard.done) return
            guard.done = true
            callback.onFailure(error)
        }

        /**
         * Suspends the producer until its channel closes, then runs closer; closer sits in
         * finally, so it also runs when the waiting coroutine is cancelled.
         */
        suspend fun awaitClose2(producer: ProducerScope<*>, closer: () -> Unit) {
            // The current coroutine's Job must be the producer itself; a call from any other
            // coroutine throws IllegalStateException.
            if (coroutineContext[Job] !== producer) {
                Intrinsics.throwIllegalState(
                    "awaitClose() can only be invoked from the producer context"
                )
                return
            }
            try {
                // invokeOnClose resumes the continuation when the channel closes; kotlinx channels
                // accept only one close handler, so a second registration on the same producer
                // throws IllegalStateException.
                suspendCancellableCoroutine<Unit> { continuation ->
                    producer.invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                closer()
            }
        }

        /**
         * Renders the remaining bytes as space-separated uppercase hex pairs, e.g. bytes 0x0A and
         * 0xFF give "0A FF"; a null buffer gives the text "null" and an empty one gives an empty
         * string.
         */
        fun bufferToHex(buffer: ByteBuffer?): String =
            if (buffer == null) "null" else run {
                // Reading advances the position, so it is saved and restored in finally; the
                // caller's buffer ends at its starting position even if formatting throws.
                val pos = buffer.position()  // save current position
                try {
                    val size = buffer.remaining()
                    val bytes = ByteArray(size)
                    buffer.get(bytes)
                    // format as hex string
                    val sb = StringBuilder()
                    for (i in 0 until size) {
                        // Formatter treats a Byte as unsigned for %X, so a negative byte prints as
                        // two digits rather than a sign-extended int.
                        sb.append(String.format("%02X ", bytes[i]))
                    }
                    // trim drops the trailing space left after the last pair.
                    sb.toString().trim()
                } finally {
                    // restore buffer position
                    buffer.position(pos)
                }
            }

        /**
         * Returns a PackageManager grant constant for this process and uid; a null permission
         * throws NullPointerException.
         */
        fun checkPermission(context: Context, permission: String?): Int {
            return if (permission != null) {
                // The notification permission only exists as a runtime permission from API 33, so
                // below that its result follows the app's notification-enabled setting.
                if (Build.VERSION.SDK_INT <  33 &&
                    TextUtils.equals(
                            "android.permission.POST_NOTIFICATIONS",
                            permission
                         )
                ) {
                    // API 33以下：检查通知是否已开启
                    return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }
                context.checkPermission(
                    permission,
                    Process.myPid(),
                    Process.myUid()
                )
            } else {
                throw NullPointerException("permission must be non-null")
            }
        }

        /**
         * On API 31 and up ImageDecoder decodes in one step with DecodeListener(0); older devices
         * take two BitmapFactory passes, first reading only the dimensions, then decoding with the
         * sample size BitmapSizing derives from them.
         */
        @Throws(IOException::class)
        fun decodeBitmapFromBytes(bytes: ByteArray): Bitmap? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val source = ImageDecoder.createSource(bytes)
                ImageDecoder.decodeBitmap(source, DecodeListener(0))
            } else {
                val optionsJustBounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // With inJustDecodeBounds this pass returns no bitmap and only fills outWidth and
                // outHeight; on unreadable data BitmapFactory sets them to -1, and they still go
                // to sampleSize.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, optionsJustBounds)
                val optionsScaled = BitmapFactory.Options().apply {
                    inSampleSize = BitmapSizing.sampleSize(optionsJustBounds.outWidth, optionsJustBounds.outHeight)
                }
                val bitmap = BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size,
                    optionsScaled
                )
                // A null decode is reported through WebViewCallback.stateError, and null is
                // returned if that call returns.
                bitmap ?: run {
                    WebViewCallback.stateError("Image could not be decoded using the `BitmapFactory.decodeByteArray`.")
                    null
                }
            }
        }

        /**
         * Follows the same strategy as decodeBitmapFromBytes, but ImageDecoder is used from API
         * 28, and the older path reads the content URI twice.
         */
        @Throws(IOException::class)
        fun decodeBitmapFromUri(contentResolver: ContentResolver, uri: Uri): Bitmap? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ImageDecoder.createSource(
                    contentResolver,
                    uri
                ).let { ImageDecoder.decodeBitmap(it, DecodeListener(1)) }
            } else {
                val optionsJustBounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                // The bounds pass consumes the stream, so a second stream is opened for the real
                // decode; a null stream from either open throws IllegalStateException.
                val inputStream1 = contentResolver.openInputStream(uri)
                if (inputStream1 == null) {
                    Intrinsics.throwIllegalState("Input stream is null, the provider might have recently crashed.")
                    return null
                }
                inputStream1.use {
                    BitmapFactory.decodeStream(
                        it,
                        null,
                        optionsJustBounds
                    )
                }
                val optionsScaled = BitmapFactory.Options().apply {
                    inSampleSize = BitmapSizing.sampleSize(optionsJustBounds.outWidth, optionsJustBounds.outHeight)
                }
                val inputStream2 = contentResolver.openInputStream(uri)
                if (inputStream2 != null) {
                    inputStream2.use {
                        BitmapFactory.decodeStream(it, null, optionsScaled)
                            .apply {
                                // A failed scaled decode throws IOException here, where the
                                // byte-array path returns null instead.
                                if (this == null) {
                                    throw IOException("The image could not be decoded using the `BitmapFactory.decodeStream`.")
                                }
                            }
                    }
                } else {
                    Intrinsics.throwIllegalState("Input stream is null, the provider might have recently crashed.")
                    null
                }
            }
        }

        /**
         * Caps the caller's requested count at the system picker maximum; e.g. with a maximum of
         * 100, a limit of 5 gives 5, 200 gives 100 and null gives 100.
         */
        fun resolvePickLimit(request: MediaSelectionOptions): Int {
            val customLimit = request.limit
            // getPickImagesMaxLimit exists on API 33, or on API 30 to 32 with R extension version
            // 2 or more; elsewhere Int.MAX_VALUE is used, so only the caller's limit can apply.
            val actualLimit = if (Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)) {
                MediaStore.getPickImagesMaxLimit()
            } else {
                Int.MAX_VALUE
            }
            return if (customLimit != null && customLimit < actualLimit) {
                // toIntExact throws ArithmeticException if the value falls outside the Int range.
                Math.toIntExact(customLimit)
            } else {
                actualLimit
            }
        }

        /**
         * Both branches return an executor that runs tasks on the context's main looper; before
         * API 28 it is built from a Handler on that looper.
         */
        fun getMainExecutor(context: Context): Executor {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.mainExecutor
            } else {
                ExecutorCompat.create(Handler(context.mainLooper))
            }
        }

        // Walks up the view hierarchy; the result is not used.
        fun traverseParents(
            inputConnection: InputConnection?,
            editorInfo: EditorInfo,
            textView: TextView
        ) {
            // The walk runs only when a connection exists and the editor has no hint, and it ends
            // at the first ancestor that is not a View, such as the root ViewParent.
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent = textView.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        /**
         * Fills meta's display size and rotation from the first track whose MIME type starts with
         * image/; with no such track meta is left unchanged, and any exception is logged rather
         * than rethrown.
         */
        fun readHeifMetadata(meta: ImageMetadata, extractor: MediaExtractor) {

            try { // Reads the first image track's rotation and dimensions.

                val trackCount = extractor.trackCount
                var rotation = 0

                for (i in 0 until trackCount) {
                    val format = extractor.getTrackFormat(i)
                    var mime: String? = format.getString(MediaFormat.KEY_MIME)

                    if ((mime != null) && mime.startsWith("image/")) {

                        // A missing rotation key leaves rotation at 0, so the unswapped size is
                        // used.
                        if (format.containsKey("rotation-degrees")) rotation = format.getInteger("rotation-degrees")

                        when (rotation) {
                            // A quarter turn swaps the axes: a 4000x3000 source with rotation 90
                            // yields width 3000 and height 4000.
                            90, 270 -> { meta.width = meta.sourceHeight;
                                         meta.height = meta.sourceWidth }

                            else    -> { meta.width = meta.sourceWidth;
                                         meta.height = meta.sourceHeight }
                        }

                        meta.rotation = rotation
                        // break ends the loop at the first image track, so any later image track
                        // is not read.
                        break
                    }
                }

            } catch (e: Exception) {
                Log.e("MediaMetadataReader", "Failed to decode HEIF image using MediaExtractor", e)
            }
        }

        // Returns the time string that will be shown in the player in the format "00:00:00.000".
        fun formatDuration(durationUs: Long): String {

            // Integer division truncates at each step; e.g. 3,723,456,000 microseconds gives
            // 3,723,456 ms, then hour 1, min 2, sec 3 and milli 456, printed as "01:02:03.456".
            val totalMs = durationUs / 1000L
            val hour    = totalMs / 3600000L
            val min     = (totalMs - TimeUnit.HOURS.toMillis(hour)) / 60000L
            val sec     = (totalMs - TimeUnit.HOURS.toMillis(hour) - TimeUnit.MINUTES.toMillis(min)) / 1000L
            val milli   = totalMs - TimeUnit.HOURS.toMillis(hour) - TimeUnit.MINUTES.toMillis(min) -
                    TimeUnit.SECONDS.toMillis(sec)

            // Locale.US keeps ASCII digits whatever the device locale; hours above 99 print with
            // more digits instead of wrapping.
            return String.format(Locale.US, "%02d:%02d:%02d.%03d",
                hour,
                min,
                sec,
                milli)
        }

        /**
         * Registers a receiver with an explicit export choice on any API level and returns the
         * sticky intent or null; the flags must contain exactly one of RECEIVER_EXPORTED and
         * RECEIVER_NOT_EXPORTED, otherwise IllegalArgumentException is thrown.
         */
        @JvmStatic
        fun registerReceiverCompat(
            context: Context, receiver: BroadcastReceiver, filter: IntentFilter,
            permission: String?, exported: Int
        ): Intent? {
            if (((exported and Context.RECEIVER_EXPORTED) == 0) && ((exported and Context.RECEIVER_NOT_EXPORTED) == 0)) {

                Intrinsics.throwIllegalArgument(
                    "One of either RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED is required"
                )
                return null
            }

            if (((exported and Context.RECEIVER_EXPORTED) != 0) && ((exported and Context.RECEIVER_NOT_EXPORTED) != 0)) {

                Intrinsics.throwIllegalArgument(
                    "Cannot specify both RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED"
                )
                return null
            }

            // API 33
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                // From API 33 the platform applies the flag itself, so it is passed straight
                // through with no scheduler handler.
                return context.registerReceiver(
                    receiver,
                    filter,
                    permission,
                    null,
                                  exported
                )
            }

            // Older platforms take no export flag, so a non-exported receiver without its own
            // permission is guarded by a permission named after the package, which senders must
            // hold.
            if (((exported and Context.RECEIVER_NOT_EXPORTED) != 0) && permission == null) {
                var perNotExported: String

                val appId = context.applicationContext.packageName
                perNotExported = "$appId.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
                if (AppUtils.checkSelfPermission(context, perNotExported) != PackageManager.PERMISSION_GRANTED) {

                    // When the app lacks that permission, API levels below 29 report an error
                    // through WebViewCallback.argumentError and return null; from 29 a variant
                    // named after opPackageName is tried next.
                    if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.Q) {
                        WebViewCallback.argumentError(
                            "Permission " + perNotExported + " is required" +
                                    " by your application to receive broadcasts, please add" +
                                    " it to your manifest"
                        )
                        return null
                    }

                    val appOpsPerm = "${context.opPackageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"

                    if (AppUtils.checkSelfPermission(context, appOpsPerm) != PackageManager.PERMISSION_GRANTED) {

                        WebViewCallback.argumentError(
                            "Permission " + appOpsPerm + " is required" +
                                    " by your application to receive broadcasts, please add" +
                                    " it to your manifest"
                        )
                        return null
                    } else {
                        // The op-package variant replaces the package-named one only when the app
                        // holds it.
                        perNotExported = appOpsPerm
                    }
                }

                return context.registerReceiver(receiver, filter, perNotExported, null)
            }
            // Exported receivers, and non-exported ones with a caller-given permission, register
            // with flags 0 and that permission.
            return context.registerReceiver(
                receiver,
                filter,
                permission,
                 null,
                     0
            )
        }

        // wmf/emf
        @Throws(IOException::class)
        fun convertMetafileToPng(metafile: File, output: File, maxAreaPixels: Int): Map<String, Any?>? {

            // Rasterizes EMF or WMF data, optionally gzip-compressed, into a PNG at output and
            // returns its size and a type label; only a regular file of 24 to 67,108,864 bytes is
            // accepted, otherwise IllegalArgumentException is thrown.
            if (!metafile.isFile || !(24L..67_108_864L).contains(metafile.length())) {
                Intrinsics.throwIllegalArgument(
                    "The metafile is unavailable or too large."
                )
                return null
            }

            var bytes = metafile.readBytes()

            // The two gzip magic bytes mark compressed input, which is inflated in 64 KiB chunks;
            // require throws IllegalArgumentException once the inflated size passes the same
            // 67,108,864-byte cap as the file check.
            if (bytes.size > 2 && bytes[0] == 0x1f.toByte() && bytes[1] == 0x8b.toByte()) {
                val expandedBytes = ByteArrayOutputStream()
                GZIPInputStream(ByteArrayInputStream(bytes)).use { stream ->
                    val scratch = ByteArray(65_536)
                    while (true) {
                        val read = stream.read(scratch)
                        if (read < 0) break
                        expandedBytes.write(scratch, 0, read)
                        require(expandedBytes.size() <= 67_108_864L) {
                            "The compressed metafile expands past its safe size."
                        }
                    }
                }
                bytes = expandedBytes.toByteArray()
            }

            // Metafile fields are little-endian, so every absolute read at a fixed offset uses
            // that order.
            val data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            val label: String

            // The EMF branch is taken when the first int is 1 and the int at offset 40 matches the
            // expected signature; any other input of at least 18 bytes is tried as WMF. label is
            // set in both drawing branches and the else branch returns, so label is always
            // assigned before the result map is built.
            val image: Bitmap = when {

                // ---- EMF ----
                bytes.size >= 44 && data.getInt(0) == 1 &&
                        data.getInt(40) == 0x464D4520 -> {

                    val reader = VectorCommandReader(data, maxAreaPixels)
                    // The header gives bounds at offsets 8 to 20 and a frame at 24 to 36; when the
                    // header is at least 88 bytes, it also gives device and millimetre sizes at 72
                    // to 84.
                    val headerSize =        data.getInt(4)
                    var left =     data.getInt(8).toFloat()
                    var top =      data.getInt(12).toFloat()
                    // Adding 1 turns the inclusive right and bottom bounds into exclusive ones,
                    // e.g. bounds 0 to 99 give a width of 100.
                    var right =    data.getInt(16) + 1f
                    var bottom =   data.getInt(20) + 1f
                    val frameLeft =    data.getInt(24)
                    val frameTop =    data.getInt(28)
                    val frameRight =    data.getInt(32)
                    val frameBottom =    data.getInt(36)
                    val devX =  if (headerSize >= 88) data.getInt(72) else 0
                    val devY =  if (headerSize >= 88) data.getInt(76) else 0
                    val mmX =   if (headerSize >= 88) data.getInt(80) else 0
                    val mmY =   if (headerSize >= 88) data.getInt(84) else 0

                    // Each scale factor is device units per millimetre when both sizes are
                    // positive; otherwise a fixed default factor is used.
                    reader.scaleX = if (devX > 0 && mmX > 0) devX / mmX.toFloat() else 3.7795277f
                    reader.scaleY = if (devY > 0 && mmY > 0) devY / mmY.toFloat() else 3.7795277f
                    if (frameRight > frameLeft && frameBottom > frameTop) {
                        // A valid frame replaces the bounds: each value is divided by 100 and
                        // multiplied by the per-millimetre factor, e.g. frameRight 21000 with
                        // scaleX 4 gives 840.
                        left = frameLeft / 100f * reader.scaleX
                        top = frameTop / 100f * reader.scaleY
                        right = frameRight / 100f * reader.scaleX
                        bottom = frameBottom / 100f * reader.scaleY
                    }

                    // An empty or inverted area falls back to a 1000 by 1000 box, so the bitmap
                    // size stays positive.
                    if (!(right > left && bottom > top)) {
                        left = 0f
                        top = 0f
                        right = 1000f
                        bottom = 1000f
                    }

                    val sourceWidth = right - left
                    val sourceHeight = bottom - top
                    val fitDim = max(sourceWidth, sourceHeight)
                    // The longest side is fitted to maxAreaPixels and the factor clamped to 0.01
                    // through 8: an 800x400 source with 2000 gives scale 2.5 and a 2000x1000
                    // bitmap, while 10000 clamps to 8 and gives 6400x3200.
                    val scale = if (fitDim <= 0f) 1f else (maxAreaPixels / fitDim).coerceIn(0.01f, 8f)
                    val matrix = Matrix()
                    // Translating before scaling moves the area's top-left corner to the bitmap
                    // origin, so the translation is in source units.
                    matrix.postTranslate(-left, -top)
                    matrix.postScale(scale, scale)
                    val bitmap = BitmapSizing.createBitmap(
                        (sourceWidth * scale).toInt().coerceAtLeast(1),
                        (sourceHeight * scale).toInt().coerceAtLeast(1)
                    )
                    val painter = CanvasPainter(bitmap, matrix)

                    try {
                        // Drawing errors are swallowed, so whatever was painted before a failure
                        // is still written out.
                        reader.parseCommands(painter)
                    } catch (_: RuntimeException) { }
                    label = "Emf"
                    painter.target as Bitmap
                }

                // ---- WMF ----
                bytes.size >= 18 -> {
                    // The first int is compared to the placeable header key; without that key, the
                    // first short must be 1 or 2 or the file is rejected.
                    val isPlaceable = data.getInt(0) == 0x9AC6CDD7.toInt()
                    if (!isPlaceable) {
                        val version = data.getShort(0)
                        if (version < 1 || version >= 3) {
                            Intrinsics.throwIllegalArgument("This is not a Windows metafile.")
                            return null
                        }
                    }

                    label = if (isPlaceable) "WmfPlaceable" else "Wmf"
                    val reader = WmfReader(data, maxAreaPixels)
                    var left: Float
                    var top: Float
                    var right: Float
                    var bottom: Float
                    if (isPlaceable) {
                        // Placeable files carry their bounds as shorts at offsets 6 to 12, and the
                        // standard header follows the 22-byte placeable header.
                        left = data.getShort(6).toFloat()
                        top = data.getShort(8).toFloat()
                        right = data.getShort(10).toFloat()
                        bottom = data.getShort(12).toFloat()
                        data.getShort(14)
                        reader.headerOffset = 22
                    } else {
                        left = 0f
                        // Without a placeable header every bound starts at 0, so the scan below
                        // must find a window extent or the drawing-area check fails.
                        right = left
                        top = right
                        bottom = top
                    }
                    // The header-size field counts 16-bit words, so it is doubled to get the byte
                    // offset where records start.
                    val wmfHeaderSize = (data.getShort(reader.headerOffset + 2).toInt() and 0xffff) * 2
                    val cmdOffset = reader.headerOffset + wmfHeaderSize
                    // WMF first pass: scan cmd list for WmfSetWindowOrg (0x20B) / WmfSetWindowExt (0x20C)
                    // to get the drawing area origin + size for correct bitmap dimensions.
                    //          Get origin/size for bitmap size calc.
                    //      برای محاسبه اندازه بیت‌مپ origin و extent واقعی پیدا می‌شود
                    var scanPos = cmdOffset
                    var originX = 0f
                    var originY = 0f
                    var extentX = 0f
                    var extentY = 0f
                    val scanBuf = reader.bytes
                    var scanCount = 0
                    // Each record starts with a 4-byte size in 16-bit words and a 2-byte function.
                    // The scan stops at a size below 3, a record running past the buffer, function
                    // 0, or after 2000 records. recordWords * 2L is computed as a Long so a huge size
                    // cannot overflow.
                    while (scanPos + 6 <= scanBuf.size && scanCount++ < 2000) {
                        val recordWords = data.getInt(scanPos)
                        val recordFunction = data.getShort(scanPos + 4).toInt() and 0xffff
                        if (recordWords < 3 || scanPos + recordWords * 2L > scanBuf.size || recordFunction == 0) break
                        // Both records store y before x in their parameters, hence the reversed
                        // reads.
                        if (recordFunction == 0x20B) { originY = reader.coordinate(scanPos + 6); originX = reader.coordinate(scanPos + 8) }
                        if (recordFunction == 0x20C) { extentY = reader.coordinate(scanPos + 6); extentX = reader.coordinate(scanPos + 8) }
                        scanPos += recordWords * 2
                    }
                    // A nonzero window extent on both axes overrides the placeable bounds; a
                    // negative extent makes right or bottom smaller than left or top.
                    if (extentX != 0f && extentY != 0f) { right = originX + extentX; bottom = originY + extentY; left = originX; top = originY }

                    // abs keeps the size positive when an axis is inverted.
                    val sourceWidth =   abs(right - left)
                    val sourceHeight =  abs(bottom - top)
                    if (!(sourceWidth > 0f && sourceHeight > 0f)) {

                        Intrinsics.throwIllegalArgument("The metafile has no drawing area.")
                        return null
                    }

                    val fitDim = max(sourceWidth, sourceHeight)
                    // Uses the same fit and clamp as the EMF branch, except that the target length
                    // comes from reader.maxSide.
                    val scale = if (fitDim <= 0f) 1f else (reader.maxSide / fitDim).coerceIn(0.01f, 8f)

                    val bitmap = BitmapSizing.createBitmap(
                        (sourceWidth * scale).toInt().coerceAtLeast(1),
                        (sourceHeight * scale).toInt().coerceAtLeast(1)
                    )

                    val matrix = Matrix()

                    // Translating by the smaller edge moves the area's minimum corner to the
                    // origin whatever the axis direction.
                    matrix.postTranslate(-minOf(left, right), -minOf(top, bottom))
                    matrix.postScale(scale, scale)

                    // An inverted axis is mirrored and shifted back into view: with left 0, right
                    // -100 and scale s, x 0 maps to 0 and x -100 to the bitmap width 100s.
                    if(right < left) { matrix.postScale(-1f, 1f); matrix.postTranslate(bitmap.width.toFloat(), 0f) }
                    if(bottom < top) { matrix.postScale(1f, -1f); matrix.postTranslate(0f, bitmap.height.toFloat()) }

                    val painter = CanvasPainter(bitmap, matrix)

                    try {
                        // Playback starts at the first record after the header, the same offset
                        // the bounds scan used.
                        reader.play(painter, cmdOffset)
                    } catch (_: RuntimeException) { }
                    painter.target as Bitmap
                }
                else -> {

                    Intrinsics.throwIllegalArgument("This is not a Windows metafile.")
                    return null
                }
            }

            try {
                // PNG is lossless, so the quality of 100 has no effect; the bitmap is recycled in
                // finally even if writing fails, and the map reports its pixel size and the branch
                // label.
                FileOutputStream(output).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
                return mapOf("width" to image.width, "height" to image.height, "type" to label)
            } finally {
                image.recycle()
            }
        }

        /**
         * Requests runtime permissions, first dropping the notification permission below API 33,
         * where it cannot be requested; e.g. CAMERA plus POST_NOTIFICATIONS on API 32 requests
         * only CAMERA.
         */
        fun requestPermissionsCompat(
            activity: Activity, permissions: Array<String>,
            requestCode: Int
        ) {
            val permissionIndexes: MutableSet<Int> = HashSet()
            for (i in permissions.indices) {

                val element = permissions[i]

                // A null or empty entry throws IllegalArgumentException before any request is
                // made.
                if (TextUtils.isEmpty(element)) {
                    Intrinsics.throwIllegalArgument(
                        "Permission request for permissions " +
                                Arrays.toString(permissions) + " must not contain null or empty values"
                    )
                    return
                }
                if (Build.VERSION.SDK_INT <  33 &&
                    TextUtils.equals(permissions[i], "android.permission.POST_NOTIFICATIONS")
                ) {
                    permissionIndexes.add(i)
                }
            }

            val size = permissionIndexes.size
            val filteredPermissions =
                arrayOfNulls<String>(if (size > 0) permissions.size - size else permissions.size)

            if (size > 0) {

                // If every entry was dropped no request is sent, so this call produces no
                // permission result for the request code.
                if (size == permissions.size) {
                    return
                }

                var idx = 0
                // Copies the kept entries into the shorter array in their original order.
                for (i in permissions.indices) {

                    if (!permissionIndexes.contains(i)) {
                        filteredPermissions[idx] = permissions[i]
                        idx += 1
                    }
                }
            }
            activity.requestPermissions(if (size > 0) filteredPermissions else permissions, requestCode)
        }

        /**
         * Binds four camera selector channels to CameraSelectorHandler, whose second argument
         * selects the call: 0 constructor, 1 defaultBackCamera, 2 defaultFrontCamera, 3 filter. A
         * null api clears all four handlers, unregistering the channels.
         */
        fun setUpCameraSelectorMessages(binaryMessenger: BinaryMessenger, cameraSelectorInfo: CameraSelectorApi?) {
            val codec: MessageCodec = if (cameraSelectorInfo != null) {
                cameraSelectorInfo.registrar.codec()
            } else {
                DefaultCodec(1)
            }
            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.CameraSelector.pigeon_defaultConstructor",
                    codec,
                    null
                )
                if (cameraSelectorInfo != null) {
                    channel.setMessageHandler(CameraSelectorHandler(cameraSelectorInfo, 0))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultBackCamera",
                    codec,
                    null
                )
                if (cameraSelectorInfo != null) {
                    channel.setMessageHandler(CameraSelectorHandler(cameraSelectorInfo, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.CameraSelector.defaultFrontCamera",
                    codec,
                    null
                )
                if (cameraSelectorInfo != null) {
                    channel.setMessageHandler(CameraSelectorHandler(cameraSelectorInfo, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.CameraSelector.filter",
                    codec,
                    null
                )
                if (cameraSelectorInfo != null) {
                    channel.setMessageHandler(CameraSelectorHandler(cameraSelectorInfo, 3))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }

        /**
         * Uses the same pattern for resolution strategy: indices 0 to 3 map to the constructor,
         * highestAvailableStrategy, getBoundSize and getFallbackRule channels, and a null plugin
         * clears all four.
         */
        fun setUpResolutionStrategyMessages(binaryMessenger: BinaryMessenger, cameraPlugin: CameraPlugin?) {
            val codec: MessageCodec = if (cameraPlugin != null) {
                cameraPlugin.registrar.codec()
            } else {
                DefaultCodec(1)
            }
            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.pigeon_defaultConstructor",
                    codec,
                    null
                )
                if (cameraPlugin != null) {
                    channel.setMessageHandler(ResolutionStrategyHandler(cameraPlugin, 0))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.highestAvailableStrategy",
                    codec,
                    null
                )
                if (cameraPlugin != null) {
                    channel.setMessageHandler(ResolutionStrategyHandler(cameraPlugin, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getBoundSize",
                    codec,
                    null
                )
                if (cameraPlugin != null) {
                    channel.setMessageHandler(ResolutionStrategyHandler(cameraPlugin, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.ResolutionStrategy.getFallbackRule",
                    codec,
                    null
                )
                if (cameraPlugin != null) {
                    channel.setMessageHandler(ResolutionStrategyHandler(cameraPlugin, 3))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }

        /**
         * Uses the same pattern for three HTTP auth handler channels: 0
         * useHttpAuthUsernamePassword, 1 cancel, 2 proceed. The codec comes from the api's
         * registrar, or DefaultCodec(8) when the api or its registrar is null.
         */
        fun setUpHttpAuthHandlerMessages(binaryMessenger: BinaryMessenger, api: WebViewClientApi?) {
            val registrar = api?.registrar
            val codec: MessageCodec = if (registrar != null) {
                registrar.codec()
            } else {
                DefaultCodec(8)
            }
            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.useHttpAuthUsernamePassword",
                    codec,
                    null
                )
                // A non-null api with a null registrar still gets handlers, only with the fallback
                // codec.
                if (api != null) {
                    channel.setMessageHandler(HttpAuthRequestHandler(api, 0))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.cancel",
                    codec,
                    null
                )
                if (api != null) {
                    channel.setMessageHandler(HttpAuthRequestHandler(api, 1))
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.proceed",
                    codec,
                    null
                )
                if (api != null) {
                    channel.setMessageHandler(HttpAuthRequestHandler(api, 2))
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }

}
