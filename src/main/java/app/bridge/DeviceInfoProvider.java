/*
 * Gathers device details and backs a WebView compatibility probe for the Dart side. collectInfo
 * returns an ordered map of build, vendor, WebView, display and memory facts, reading hidden
 * properties through getSystemProperty. finish is the single exit for the probe started by
 * DeferredTask and is used by its setup, the page client and the result callback. A shared
 * BooleanRef lets only the first caller post a reply.
 */
package app.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvora.nurviewer.MainActivity;

import bridge2.ProbeFinishTask;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.LinkedHashMap;

/**
 * Serves device and compatibility queries over the "nurviewer/updates" channel when kind is 1, and
 * over "nurviewer/compat" otherwise.
 */
public final class DeviceInfoProvider {
    public final MainActivity activity;

    /**
     * Both branches store the activity; kind only picks the channel and its handler.
     */
    public DeviceInfoProvider(MainActivity activity, BinaryMessenger messenger, int kind) {
        // A null messenger fails here with a NullPointerException before any channel is
        // registered.
        messenger.getClass();
        switch (kind) {
            case 1:
                this.activity = activity;
                new MethodChannel(messenger, "nurviewer/updates", 1).setMethodCallHandler(new NativeMethodHandler(this, 9));
                return;
            default:
                this.activity = activity;
                new MethodChannel(messenger, "nurviewer/compat", 1).setMethodCallHandler(new NativeMethodHandler(this, 2));
                return;
        }
    }

    // Delivers the probe outcome only once
    public static final void finish(Ref.BooleanRef state, Handler handler, Ref.ObjectRef holder, MethodChannel.Result reply, String value, String error) {
        if (state.element) {
            return;
        }
        state.element = true;
        // The reply is posted to the handler as a ProbeFinishTask carrying the holder. Every
        // caller passes either a value or an error, with the other null.
        handler.post(new ProbeFinishTask(holder, error, reply, value, 8));
    }

    public LinkedHashMap collectInfo() {
        Context applicationContext = this.activity.getApplicationContext();
        applicationContext.getClass();
        // LinkedHashMap keeps insertion order, so the keys reach the caller in the order they are
        // added below.
        LinkedHashMap info = new LinkedHashMap();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("device", Build.DEVICE);
        info.put("androidRelease", Build.VERSION.RELEASE);
        info.put("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
        info.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        info.put("buildDisplay", Build.DISPLAY);
        String[] abis = Build.SUPPORTED_ABIS;
        info.put("abis", ArraysKt.toList(abis));
        String osBrand = null;
        try {
            // Reflective call to a vendor-only class. On other devices the lookup throws and
            // osBrand becomes "", as it also does for a null result.
            Object brand = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand", new Class[0]).invoke(null, new Object[0]);
            if (brand != null) {
                osBrand = brand.toString();
            }
            if (osBrand == null) {
                osBrand = "";
            }
        } catch (Throwable th) {
            osBrand = "";
        }
        info.put("osBrand", osBrand);
        // Each vendor property comes back as "" when it is absent or unreadable.
        info.put("harmonyVersion", getSystemProperty("hw_sc.build.platform.version"));
        info.put("emuiVersion", getSystemProperty("ro.build.version.emui"));
        info.put("huaweiDisplayId", getSystemProperty("ro.huawei.build.display.id"));
        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
        // Without a WebView package, all three WebView entries are null.
        info.put("webViewPackage", currentWebViewPackage != null ? currentWebViewPackage.packageName : null);
        info.put("webViewVersionName", currentWebViewPackage != null ? currentWebViewPackage.versionName : null);
        // From API 28 the long version code is used; on earlier versions the int versionCode is
        // widened to a Long.
        info.put("webViewVersionCode", currentWebViewPackage != null ? Long.valueOf(Build.VERSION.SDK_INT >= 28 ? currentWebViewPackage.getLongVersionCode() : currentWebViewPackage.versionCode) : null);
        String userAgent = "";
        try {
            // userAgent stays "" if the default user agent cannot be read.
            userAgent = WebSettings.getDefaultUserAgent(applicationContext);
        } catch (Throwable th) {
        }
        info.put("userAgent", userAgent);
        DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
        info.put("screenPx", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        info.put("densityDpi", Integer.valueOf(displayMetrics.densityDpi));
        // Dp values are truncated, e.g. 1080 px at density 2.75 gives 392 rather than 392.7.
        info.put("widthDp", Integer.valueOf((int) (displayMetrics.widthPixels / displayMetrics.density)));
        info.put("heightDp", Integer.valueOf((int) (displayMetrics.heightPixels / displayMetrics.density)));
        Object systemService = applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        systemService.getClass();
        ActivityManager activityManager = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to whole MiB, e.g. 8,000,000,000 bytes gives 7629.
        info.put("totalMemMb", Long.valueOf(memoryInfo.totalMem / 1048576));
        info.put("lowMemory", Boolean.valueOf(memoryInfo.lowMemory));
        info.put("glEsVersion", activityManager.getDeviceConfigurationInfo().getGlEsVersion());
        info.put("lowRamDevice", Boolean.valueOf(activityManager.isLowRamDevice()));
        return info;
    }

    // Reads a hidden system property through reflection; empty when unavailable
    public static String getSystemProperty(String name) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // The second argument is the default, so an unset property yields "".
            Object value = cls.getMethod("get", String.class, String.class).invoke(null, name, "");
            // A null result throws here and is caught, which also gives "".
            value.getClass();
            return (String) value;
        } catch (Throwable th) {
            return "";
        }
    }
}
