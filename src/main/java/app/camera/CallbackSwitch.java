/*
 * Bundles many small callbacks into one Function1 whose invoke picks its behavior from the kind
 * fixed at construction. Kinds 0 to 4 forward failed results to CrashReporter under a per-caller
 * label, kinds 9 to 11 log handler errors, and several kinds only null-check their argument and
 * return TRUE or Unit. Others are pure conversions: array-aware toString, two-digit hex for bytes,
 * a scaled double truncated to int, file filters, and name tests that pick a resize policy or spot
 * thumbnail entries. Kind 6 builds further instances of itself to format nested arrays.
 */
package app.camera;

import android.util.Log;

import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;

import java.io.File;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import result.ResultWrapper;

/**
 * Each case casts arg to the type its kind expects, so passing any other type throws
 * ClassCastException instead of returning a value.
 */
public final class CallbackSwitch implements Function1 {
    /**
     * Final, so an instance keeps one behavior for its whole life; values 0 to 28 have their own
     * case and every other value, negatives included, reaches the default branch.
     */
    public final int kind;

    public CallbackSwitch(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind exactly as the one-argument constructor does.
     */
    public CallbackSwitch(CrashReporter crashReporter, int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // matches starts true and is cleared only by the file checks in kinds 19 and 21.
        boolean matches = true;
        // Returned by the kinds that act only for a side effect, so callers that expect a Kotlin
        // Unit result receive Unit.INSTANCE.
        Unit unitResult = Unit.INSTANCE;
        // Stays null unless kind 6 or kind 16 assigns it.
        Object value = null;
        switch (this.kind) {
            // Kinds 0 to 4 differ only in the label passed to CrashReporter.report; a successful
            // result is ignored and every one of them returns null.
            case 0:
                AnalysisResult result = (AnalysisResult) arg;
                if (result.isFailure) {
                    CrashReporter.report("Analyzer.analyze", result.exception);
                }
                return null;
            case 1:
                AnalysisResult result2 = (AnalysisResult) arg;
                if (result2.isFailure) {
                    CrashReporter.report("DeviceOrientationManager.onDeviceOrientationChanged", result2.exception);
                }
                return null;
            case 2:
                AnalysisResult result3 = (AnalysisResult) arg;
                if (result3.isFailure) {
                    CrashReporter.report("Observer.onChanged", result3.exception);
                }
                return null;
            case 3:
                AnalysisResult result4 = (AnalysisResult) arg;
                if (result4.isFailure) {
                    CrashReporter.report("SystemServicesManager.onCameraError", result4.exception);
                }
                return null;
            case 4:
                AnalysisResult result5 = (AnalysisResult) arg;
                if (result5.isFailure) {
                    CrashReporter.report("VideoRecordEventListener.onEvent", result5.exception);
                }
                return null;
            case 5:
                ((Unit) arg).getClass();
                return Boolean.TRUE;
            case 6:
                // Arrays are joined with ", " inside brackets, with no element limit (-1) so the
                // "..." truncation never applies; each element goes back through a new
                // CallbackSwitch(6), so {1, {2, 3}} renders as "[1, [2, 3]]", and a null element
                // becomes "null".
                if (arg instanceof Object[]) {
                    value = ArraysKt.joinToString((Object[]) arg, ", ", "[", "]", -1, "...", new CallbackSwitch(6));
                } else {
                    value = String.valueOf(arg);
                }
                return value;
            case 7:
                ((List) arg).getClass();
                return unitResult;
            // The Void input is ignored; this always returns the shared ProcessCameraProvider.sAppInstance.
            case 8:
                Void ignored = (Void) arg;
                return ProcessCameraProvider.sAppInstance;
            case 9:
                // Kinds 9 to 11 write an error line under the IN_APP_PURCHASE tag only when the
                // Throwable read from the argument is non-null, and return Unit either way.
                Throwable th6 = ((e7.o0_2) arg).c;
                if (th6 != null) {
                    Log.e("IN_APP_PURCHASE", "userSelectedalternativeBilling handler error: " + th6);
                }
                return unitResult;
            case 10:
                Throwable th7 = ((e7.o0_2) arg).c;
                if (th7 != null) {
                    Log.e("IN_APP_PURCHASE", "onBillingServiceDisconnected handler error: " + th7);
                }
                return unitResult;
            case 11:
                Throwable th8 = ((e7.o0_2) arg).c;
                if (th8 != null) {
                    Log.e("IN_APP_PURCHASE", "onPurchaseUpdated handler error: " + th8);
                }
                return unitResult;
            case 12:
                // Kinds 12 to 15 only cast the argument, so a wrong type throws; otherwise each
                // returns null.
                ResultWrapper argument = (ResultWrapper) arg;
                return null;
            case 13:
                ResultWrapper argument2 = (ResultWrapper) arg;
                int i2 = h7.r0_2.h;
                return null;
            case 14:
                ResultWrapper argument3 = (ResultWrapper) arg;
                int i3 = h7.w0.c;
                return null;
            case 15:
                ResultWrapper argument4 = (ResultWrapper) arg;
                int i4 = h7.a1_2.s;
                return null;
            case 16:
                CoroutineContext.Element future = (CoroutineContext.Element) arg;
                // The future is returned only when it is a CoroutineDispatcher; otherwise the result is null.
                if (future instanceof CoroutineDispatcher) {
                    value = future;
                }
                return value;
            case 17:
                UseCase result6 = (UseCase) arg;
                return result6.i;
            case 18:
                b0.l1_2 result7 = (b0.l1_2) arg;
                return null;
            case 19:
                // File.isFile() is false for directories and for paths that do not exist, so only
                // existing regular files give TRUE.
                File file = (File) arg;
                if (!file.isFile()) {
                    matches = false;
                }
                return Boolean.valueOf(matches);
            case 20:
                Byte b = (Byte) arg;
                b.getClass();
                // Byte arguments to %02x are formatted as unsigned two lowercase hex digits: 10
                // gives "0a" and -1 gives "ff".
                return String.format("%02x", b);
            case 21:
                // Like kind 19, but a regular file whose name ends with ".part" is also rejected:
                // "clip.mp4.part" gives FALSE and "clip.mp4" gives TRUE; the suffix test is
                // case-sensitive.
                File file2 = (File) arg;
                if (!file2.isFile()) {
                    matches = false;
                } else {
                    String name = file2.getName();
                    if (name.endsWith(".part")) {
                        matches = false;
                    }
                }
                return Boolean.valueOf(matches);
            case 22:
                Double d = (Double) arg;
                // The product is narrowed to int, truncating toward zero: 1.2345 becomes 1234.5
                // and then 1234, -0.0015 becomes -1; NaN gives 0 and values past the int range
                // saturate at Integer.MIN_VALUE or MAX_VALUE.
                return Integer.valueOf((int) (d.doubleValue() * 1000));
            case 23:
                Byte b2 = (Byte) arg;
                b2.getClass();
                // Same formatting as kind 20: 255 as a byte (-1) gives "ff".
                return String.format("%02x", b2);
            case 24:
                String entryPath = (String) arg;
                // With no '/' in the path the whole string is used as the name: "a/b/cover.png"
                // gives "cover.png", while "photo.jpg" stays "photo.jpg".
                String fileName = StringsKt.substringAfterLast(entryPath, '/', entryPath);
                // The suffix test is case-sensitive, so "PHOTO.JPG" gets NO. Among image names,
                // those that start with "cover" get YES and the rest get IF_LARGE.
                return (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) ? StringsKt.startsWith(fileName, "cover", false) ? app.bridge.ResizePolicy.YES : app.bridge.ResizePolicy.IF_LARGE : app.bridge.ResizePolicy.NO;
            case 25:
                String entryName = (String) arg;
                // The prefix test is case-sensitive (ignoreCase false), so
                // "docprops/thumbnail.jpeg" gives TRUE but "docProps/thumbnail.jpeg" gives FALSE.
                return Boolean.valueOf(StringsKt.startsWith(entryName, "docprops/thumbnail.", false));
            case 26:
                b0.i0_2 event = (b0.i0_2) arg;
                // A null event throws here; any non-null event gives TRUE.
                event.getClass();
                return Boolean.TRUE;
            case 27:
                Throwable th9 = (Throwable) arg;
                // The line is written only when debug logging is enabled for the tag. The incoming
                // Throwable is not inspected.
                if (Log.isLoggable("CXCP", Log.DEBUG)) {
                    Log.d("CXCP", "setTorchIfRequired: torch control completed");
                }
                return unitResult;
            case 28:
                Throwable th10 = (Throwable) arg;
                // Same as kind 27: debug-only log line, argument not inspected, Unit returned.
                if (Log.isLoggable("CXCP", Log.DEBUG)) {
                    Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed");
                }
                return unitResult;
            default:
                // Any kind above 28 or below 0 lands here: the argument is cast and null-checked,
                // then Unit is returned.
                b0.l1_2 event2 = (b0.l1_2) arg;
                event2.getClass();
                return unitResult;
        }
    }
}
