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
import channels.PigeonResultCallback;
import channels.TreeListener;
import collections.ArrayUtils;
import lang.FileReadResult;
import lang.ProbeState;
import plugin.util.Messenger;

import java.util.LinkedHashMap;

/**
 * Serves device and compatibility queries over the "nurviewer/updates" channel when i is 1, and
 * over "nurviewer/compat" otherwise.
 */
public final class DeviceInfoProvider {
    public final MainActivity activity;

    /**
     * Both branches store the activity; i only picks the channel and its handler.
     */
    public DeviceInfoProvider(MainActivity mainActivity, Messenger messenger, int i) {
        messenger.getClass();
        switch (i) {
            case 1:
                this.activity = mainActivity;
                new TreeListener(messenger, "nurviewer/updates", 1).setHandler(new NativeMethodHandler(this, 9));
                return;
            default:
                this.activity = mainActivity;
                new TreeListener(messenger, "nurviewer/compat", 1).setHandler(new NativeMethodHandler(this, 2));
                return;
        }
    }

    // Delivers the probe outcome only once
    public static final void finish(ProbeState state, Handler handler, FileReadResult holder, PigeonResultCallback reply, String value, String error) {
        if (state.done) {
            return;
        }
        state.done = true;
        // Every caller passes either a value or an error, with the other null.
        handler.post(new ProbeFinishTask(holder, error, reply, value, 8));
    }

    /**
     * Collects a flat snapshot of build, WebView, display and memory facts. Vendor lookups and the
     * user agent fall back to empty strings instead of throwing.
     */
    public LinkedHashMap collectInfo() {
        Context applicationContext = this.activity.getApplicationContext();
        applicationContext.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("manufacturer", Build.MANUFACTURER);
        linkedHashMap.put("brand", Build.BRAND);
        linkedHashMap.put("model", Build.MODEL);
        linkedHashMap.put("device", Build.DEVICE);
        linkedHashMap.put("androidRelease", Build.VERSION.RELEASE);
        linkedHashMap.put("sdk", Integer.valueOf(Build.VERSION.SDK_INT));
        linkedHashMap.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        linkedHashMap.put("buildDisplay", Build.DISPLAY);
        String[] strArr = Build.SUPPORTED_ABIS;
        strArr.getClass();
        linkedHashMap.put("abis", ArrayUtils.toList(strArr));
        String str = null;
        try {
            // The vendor class exists only on some devices; any failure, including its absence,
            // gives "".
            Object invoke = Class.forName("com.huawei.system.BuildEx").getMethod("getOsBrand", new Class[0]).invoke(null, new Object[0]);
            if (invoke != null) {
                str = invoke.toString();
            }
            if (str == null) {
                str = "";
            }
        } catch (Throwable th) {
            str = "";
        }
        linkedHashMap.put("osBrand", str);
        linkedHashMap.put("harmonyVersion", getSystemProperty("hw_sc.build.platform.version"));
        linkedHashMap.put("emuiVersion", getSystemProperty("ro.build.version.emui"));
        linkedHashMap.put("huaweiDisplayId", getSystemProperty("ro.huawei.build.display.id"));
        PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
        // With no WebView package, all three WebView entries are null.
        linkedHashMap.put("webViewPackage", currentWebViewPackage != null ? currentWebViewPackage.packageName : null);
        linkedHashMap.put("webViewVersionName", currentWebViewPackage != null ? currentWebViewPackage.versionName : null);
        // getLongVersionCode needs API 28; older devices use the int versionCode, widened to Long.
        linkedHashMap.put("webViewVersionCode", currentWebViewPackage != null ? Long.valueOf(Build.VERSION.SDK_INT >= 28 ? currentWebViewPackage.getLongVersionCode() : currentWebViewPackage.versionCode) : null);
        String str2 = "";
        try {
            // Any failure leaves the user agent as "".
            str2 = WebSettings.getDefaultUserAgent(applicationContext);
        } catch (Throwable th) {
        }
        linkedHashMap.put("userAgent", str2);
        DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
        displayMetrics.getClass();
        linkedHashMap.put("screenPx", displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        linkedHashMap.put("densityDpi", Integer.valueOf(displayMetrics.densityDpi));
        // Density-independent size truncated to int: 1080 px at density 2.75 gives 392.
        linkedHashMap.put("widthDp", Integer.valueOf((int) (displayMetrics.widthPixels / displayMetrics.density)));
        linkedHashMap.put("heightDp", Integer.valueOf((int) (displayMetrics.heightPixels / displayMetrics.density)));
        Object systemService = applicationContext.getSystemService("activity");
        // Null check: a missing service throws NullPointerException here.
        systemService.getClass();
        ActivityManager activityManager = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Bytes to MiB by integer division: 8,000,000,000 bytes gives 7629.
        linkedHashMap.put("totalMemMb", Long.valueOf(memoryInfo.totalMem / 1048576));
        linkedHashMap.put("lowMemory", Boolean.valueOf(memoryInfo.lowMemory));
        linkedHashMap.put("glEsVersion", activityManager.getDeviceConfigurationInfo().getGlEsVersion());
        linkedHashMap.put("lowRamDevice", Boolean.valueOf(activityManager.isLowRamDevice()));
        return linkedHashMap;
    }

    // Reads a hidden system property through reflection; empty when unavailable
    public static String getSystemProperty(String name) {
        // SystemProperties is a hidden class reached by reflection. Any failure returns "".
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // "" is the default returned for a property that is not set.
            Object invoke = cls.getMethod("get", String.class, String.class).invoke(null, name, "");
            invoke.getClass();
            return (String) invoke;
        } catch (Throwable th) {
            return "";
        }
    }
}
