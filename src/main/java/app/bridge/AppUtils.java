/*
 * Gathers unrelated static helpers used across the app. They format camera2 keys and values as
 * sorted text and check a runtime permission together with its app op. They also do exact integer
 * rounding math, detect device vendors, adjust system-bar layout per API level, bind or clear
 * Flutter Pigeon message handlers, wrap crypto objects for BiometricPrompt and log billing
 * results. Options made by createCaptureRequestOption carry their CaptureRequest.Key as the token,
 * and toCaptureRequestMap reads that token back.
 */
package app.bridge;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Binder;
import android.os.Build;
import android.security.identity.IdentityCredential;
import android.view.View;
import android.view.Window;

import androidx.core.content.PermissionChecker;

import app.camera.CallbackSwitch;
import app.camera.ImageAnalysisApi;
import app.camera.ImageAnalysisHandler;
import app.folders.InstanceContext;
import app.runtime.MultiComparator;

import billing.BillingLogger;
import billing.BillingLogs;
import billing.override.BillingResult;

import biometric.CryptoObject;
import biometric.CryptoObjects;
import biometric.CryptoObjectsApi30;

import bridge2.WebChromeClientHandler;
import bridge2.WebViewCallback;
import bridge2.WebViewClientApi;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.collections.ArraysKt;
import kotlin.collections.AbstractMutableCollection;
import kotlin.collections.CollectionsKt;


import config.ConfigOption;
import config.OptionConfig;

import futures.FutureCompleter;
import futures.FutureResolver;
import futures.FutureState;
import futures.TaskFuture;

import insets.DecorFitsCompat;

import layout.LayoutHost;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.BinaryMessenger;

import orientation.OrientationAxis;

import strings.StringJoin;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlin.Pair;

import unnamed.DefaultCodec;

import com.google.android.gms.internal.play_billing.r3_2;
import com.google.android.gms.internal.play_billing.x3_2;

import java.math.RoundingMode;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Holds only static helpers plus an abstract base; createOrientationHelper is the factory for its
 * subclasses.
 */
public abstract class AppUtils {
   public static Boolean sharedFlag;

   public AppUtils(LayoutHost layoutHost) {
      new Rect();
   }

   /**
    * Renders length elements starting at offset as "[a, b]". An element that is self prints as
    * "(this Collection)" instead of being formatted through its own toString. offset + length must
    * not exceed elements.length, or the array read throws. The length*3+2 capacity only presizes
    * the builder, and length 0 gives "[]".
    */
   public static final String subarrayContentToString(Object[] elements, int offset, int length, AbstractMutableCollection self) {
      StringBuilder builder = new StringBuilder(length * 3 + 2);
      builder.append("[");

      for(int index = 0; index < length; ++index) {
         if (index > 0) {
            builder.append(", ");
         }

         Object element = elements[offset + index];
         if (element == self) {
            builder.append("(this Collection)");
         } else {
            builder.append(element);
         }
      }

      return builder.append("]").toString();
   }

   /**
    * An empty map appends the single line "title: (None)". Otherwise it appends a "title" line
    * followed by one indented "name value" line per entry.
    */
   public static void appendEntries(StringBuilder builder, String title, Map map) {
      if (map.isEmpty()) {
         builder.append(title.concat(": (None)\n"));
      } else {
         builder.append(title.concat("\n"));
         ArrayList list = new ArrayList(map.size());

         // camera2 characteristic, request and result keys print their getName. Any other key uses
         // String.valueOf, so a null key prints as "null".
         for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            Object key = entry.getKey();
            String name;
            if (key instanceof CameraCharacteristics.Key) {
               name = ((CameraCharacteristics.Key)key).getName();
               name.getClass();
            } else if (key instanceof CaptureRequest.Key) {
               name = ((CaptureRequest.Key)key).getName();
               name.getClass();
            } else if (key instanceof CaptureResult.Key) {
               name = ((CaptureResult.Key)key).getName();
               name.getClass();
            } else {
               name = String.valueOf(key);
            }

            Object value = entry.getValue();
            // Object arrays are joined as "[x, y]" with each element passed through the
            // CallbackSwitch transform. A limit of -1 means the "..." marker is never added.
            // Primitive arrays are not Object[] and fall to String.valueOf.
            if (value instanceof Object[]) {
               value = ArraysKt.joinToString((Object[])value, ", ", "[", "]", -1, "...", new CallbackSwitch(6));
            } else {
               value = String.valueOf(value);
            }

            list.add(new Pair(name, (String)value));
         }

         // Sorting by the comparator makes the output independent of map iteration order. padEnd
         // widens names shorter than 50 characters and leaves longer ones whole; for example, a
         // 10-character name gets 40 spaces, then one more before the value.
         for (Pair pair : (List<Pair>) CollectionsKt.sortedWith(list, new MultiComparator(0))) {
            String paddedName = StringsKt.padEnd((String)pair.getFirst(), 50, ' ');
            builder.append("  " + paddedName + " " + (String)pair.getSecond() + "\n");
         }
      }

   }

   // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
   public static int checkSelfPermission(Context context, String permission) {
      int pid = android.os.Process.myPid();
      int uid = android.os.Process.myUid();
      String packageName = context.getPackageName();
      // A plain permission denial returns at once. Only a granted permission goes on to the app-op
      // check.
      if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
         return PermissionChecker.PERMISSION_DENIED;
      } else {
         String op = AppOpsManager.permissionToOp(permission);
         // A permission with no app op is decided by the permission check alone.
         if (op == null) {
            return PermissionChecker.PERMISSION_GRANTED;
         } else {
            // With no package name, the first package registered for this uid is used. A uid with
            // no packages is denied.
            if (packageName == null) {
               String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
               if (packagesForUid == null || packagesForUid.length <= 0) {
                  return PermissionChecker.PERMISSION_DENIED;
               }

               packageName = packagesForUid[0];
            }

            int currentUid = android.os.Process.myUid();
            String currentPackageName = context.getPackageName();
            int mode;
            // For this app's own package on API 29 and above, the op is first checked for the
            // calling uid. Only if that is allowed is it checked again for this uid under the op
            // package name. A missing AppOpsManager counts as ignored, and so as denied.
            if (currentUid == uid && Objects.equals(currentPackageName, packageName)) {
               if (Build.VERSION.SDK_INT >= 29) {
                  AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
                  int callingUid = Binder.getCallingUid();
                  int fallback = AppOpsManager.MODE_IGNORED;
                  if (appOps == null) {
                     mode = AppOpsManager.MODE_IGNORED;
                  } else {
                     mode = appOps.checkOpNoThrow(op, callingUid, packageName);
                  }

                  if (mode == AppOpsManager.MODE_ALLOWED) {
                     String opPackageName = context.getOpPackageName();
                     mode = appOps != null ? appOps.checkOpNoThrow(op, uid, opPackageName) : fallback;
                  }
               } else {
                  // Below API 29, the op is noted as a proxy op rather than only checked.
                  mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
               }
            } else {
               mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
            }

            // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, reports the app-op denial.
            return mode != AppOpsManager.MODE_ALLOWED ? PermissionChecker.PERMISSION_DENIED_APP_OP : PermissionChecker.PERMISSION_GRANTED;
         }
      }
   }

   // Reads the int as blue-green-red bytes, lowest byte red.
   public static final int bgrToColor(int value) {
      // Color.rgb fixes alpha at 255 and bits above 23 are dropped. For example, 0x00FF8040 gives
      // red 0x40, green 0x80 and blue 0xFF.
      return Color.rgb(value & 255, value >> 8 & 255, value >> 16 & 255);
   }

   /**
    * The option id is the prefix plus the key name, so equal key names give equal ids. The key
    * itself is kept as the option's token.
    */
   public static final ConfigOption createCaptureRequestOption(CaptureRequest.Key key) {
      key.getClass();
      String id = "camera2.captureRequest.option." + key.getName();
      return new ConfigOption(id, Object.class, key);
   }

   /**
    * Orientations 0 and 1 both produce an OrientationAxis. Any other value throws
    * IllegalArgumentException, so the null return is never reached.
    */
   public static AppUtils createOrientationHelper(LayoutHost layoutHost, int orientation) {
      if (orientation != 0) {
         if (orientation == 1) {
            return new OrientationAxis(layoutHost);
         } else {
            Intrinsics.throwIllegalArgument("invalid orientation");
            return null;
         }
      } else {
         return new OrientationAxis(layoutHost);
      }
   }

   /**
    * Integer division rounded toward positive infinity. The truncated quotient moves by signum
    * only when a remainder exists and the exact quotient is positive. For 7 and 2: quotient 3,
    * remainder 1, signum 1, giving 4. For -7 and 2: quotient -3, remainder -1, signum -1, so -3 is
    * kept. A zero divisor throws ArithmeticException.
    */
   public static int ceilDivide(int dividend, int divisor) {
      RoundingMode mode = RoundingMode.CEILING;
      if (divisor == 0) {
         throw new ArithmeticException("/ by zero");
      } else {
         int quotient = dividend / divisor;
         int remainder = dividend - divisor * quotient;
         if (remainder == 0) {
            return quotient;
         } else {
            // 1 or -1, the sign of the exact quotient
            int signum = (dividend ^ divisor) >> 31 | 1;
            switch (mode) {
               case UNNECESSARY:
                  if (remainder != 0) {
                     throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                  }

                  return quotient;
               case DOWN:
                  return quotient;
               case FLOOR:
                  if (signum < 0) {
                     break;
                  }

                  return quotient;
               case UP:
                  break;
               // Java's division already truncates negative quotients up toward zero, so only
               // positive ones need the extra step.
               case CEILING:
                  if (signum > 0) {
                     break;
                  }

                  return quotient;
               case HALF_DOWN:
               case HALF_UP:
               case HALF_EVEN: {
                  int absRemainder = Math.abs(remainder);
                  int difference = absRemainder - (Math.abs(divisor) - absRemainder);
                  if (difference == 0) {
                     return quotient;
                  }

                  if (difference > 0) {
                     break;
                  }

                  return quotient;
               }
               default:
                  WebViewCallback.unreachable();
                  return 0;
            }

            return quotient + signum;
         }
      }
   }

   /**
    * Links a new completer and future to each other, with a fresh cancellation state and the
    * resolver's class as the default tag, then lets the resolver attach. A non-null tag returned
    * by the resolver replaces the default. An exception from attachCompleter is not rethrown; it
    * is stored in the returned future instead.
    */
   public static TaskFuture getFuture(FutureResolver resolver) {
      FutureCompleter completer = new FutureCompleter();
      completer.cancellation = new FutureState();
      TaskFuture future = new TaskFuture(completer);
      completer.future = future;
      completer.tag = resolver.getClass();

      try {
         Object tag = resolver.attachCompleter(completer);
         if (tag != null) {
            completer.tag = tag;
            return future;
         }

         return future;
      } catch (Exception e) {
         future.setException(e);
         return future;
      }
   }

   /**
    * Compares name case-insensitively with Build.MANUFACTURER first, then Build.BRAND; either
    * match returns true.
    */
   public static boolean isManufacturerOrBrand(String name) {
      String manufacturer = Build.MANUFACTURER;
      if (!manufacturer.equalsIgnoreCase(name)) {
         String brand = Build.BRAND;
         if (!brand.equalsIgnoreCase(name)) {
            return false;
         }
      }

      return true;
   }

   /**
    * Checks three signs in order. First, on API 31 and above, a SoC manufacturer of "Spreadtrum".
    * Second, a hardware name starting with "ums". Third, for Itel devices only, a hardware name
    * starting with "sp". A newer device whose SoC manufacturer differs still goes through both
    * hardware checks.
    */
   public static boolean isSpreadtrumDevice() {
      boolean notSpreadtrum = false;
      boolean result;
      if (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equalsIgnoreCase(Build.SOC_MANUFACTURER)) {
         result = true;
      } else {
         String hardware = Build.HARDWARE;
         // Locale.ROOT keeps the lowercasing independent of the user's locale, so the prefix tests
         // behave the same everywhere.
         Locale locale = Locale.ROOT;
         String lowerHardware = hardware.toLowerCase(locale);
         if (StringsKt.startsWith(lowerHardware, "ums", false)) {
            result = true;
         } else {
            result = notSpreadtrum;
            if (isManufacturerOrBrand("Itel")) {
               lowerHardware = hardware.toLowerCase(locale);
               if (StringsKt.startsWith(lowerHardware, "sp", false)) {
                  result = true;
               } else {
                  result = notSpreadtrum;
               }
            }
         }
      }

      return result;
   }

   /**
    * Only ASCII 'A' to 'Z' count, so a letter such as 'É' returns false.
    */
   public static boolean isUpperCase(char c) {
      boolean upper;
      if (c >= 'A' && c <= 'Z') {
         upper = true;
      } else {
         upper = false;
      }

      return upper;
   }

   // Base-2 logarithm of a positive power of two; other values throw.
   public static int log2Exact(int value) {
      RoundingMode mode = RoundingMode.UNNECESSARY;
      // Zero and negative values throw IllegalArgumentException with a message such as "x (0) must
      // be > 0".
      if (value > 0) {
         int one = 1;
         switch (mode) {
            case UNNECESSARY:
               // The mask is 1 only for a value with exactly one bit set, because value-1 & value
               // clears the lowest set bit. For example, 12 gives 8, which is non-zero, so it
               // throws ArithmeticException.
               if (((value > 0 ? 1 : 0) & ((value - 1 & value) != 0 ? 0 : one)) == 0) {
                  throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
               }
               break;
            case DOWN:
            case FLOOR:
               break;
            case UP:
            case CEILING:
               return 32 - Integer.numberOfLeadingZeros(value - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN: {
               int leadingZeros = Integer.numberOfLeadingZeros(value);
               return 31 - leadingZeros + (~~((-1257966797 >>> leadingZeros) - value) >>> 31);
            }
            default:
               WebViewCallback.unreachable();
               return 0;
         }

         // For example, 8 has 28 leading zeros, giving 31 - 28 = 3.
         return 31 - Integer.numberOfLeadingZeros(value);
      } else {
         Intrinsics.throwIllegalArgument(StringJoin.concatInt("x (", value, ") must be > 0"));
         return 0;
      }
   }

   /**
    * Nulls slots from inclusive to to exclusive. from >= to changes nothing, and an index past the
    * array length throws.
    */
   public static final void resetRange(Object[] array, int from, int to) {
      array.getClass();

      while(from < to) {
         array[from] = null;
         ++from;
      }

   }

   // Below API 30 this sets or clears the stable, hide-navigation and fullscreen layout flags.
   public static void setDecorFitsSystemWindows(Window window, boolean fits) {
      int sdk = Build.VERSION.SDK_INT;
      // API 35 and API 30 and above delegate to DecorFitsCompat. Only older levels edit the decor
      // view's system UI flags directly.
      if (sdk >= 35) {
         DecorFitsCompat.applyApi35(window, fits);
      } else if (sdk >= 30) {
         DecorFitsCompat.applyApi30(window, fits);
      } else {
         View decorView = window.getDecorView();
         // Read-modify-write keeps every other visibility flag the view already has.
         int visibility = decorView.getSystemUiVisibility();
         int newVisibility;
         if (fits) {
            // This clears exactly the three bits the other branch sets.
            newVisibility = visibility & ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         } else {
            newVisibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
         }

         decorView.setSystemUiVisibility(newVisibility);
      }

   }

   // Dark status bar icons on or off, as androidx's WindowInsetsControllerCompat sets them.
   public static void setLightStatusBar(Window window, boolean light) {
      (Build.VERSION.SDK_INT >= 30 ? new app.insets.InsetsController35(window) : new app.insets.InsetsControllerLegacy(window)).setLightStatusBars(light);
   }

   /**
    * Binds the four ImageAnalysis Pigeon channels to api, and each handler's index picks which
    * call it serves. A null api clears all four handlers instead, using a default codec because
    * there is no registrar to ask. The channel names must equal the ones the Dart side sends on.
    */
   public static void setupImageAnalysisChannels(BinaryMessenger messenger, ImageAnalysisApi api) {
      messenger.getClass();
      MessageCodec codec;
      if (api != null) {
         codec = api.registrar.getCodec();
      } else {
         codec = new DefaultCodec(1);
      }

      BasicMessageChannel channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ImageAnalysisHandler(api, 0));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setAnalyzer", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ImageAnalysisHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.clearAnalyzer", codec, null);
      if (api != null) {
         channel.setMessageHandler(new ImageAnalysisHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      BasicMessageChannel lastChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.camera_android_camerax.ImageAnalysis.setTargetRotation", codec, null);
      if (api != null) {
         lastChannel.setMessageHandler(new ImageAnalysisHandler(api, 3));
         return;
      }

      lastChannel.setMessageHandler(null);
   }

   /**
    * Follows the same scheme for the six WebChromeClient channels, with indexes 0 to 5. The
    * default codec is also used when api exists but has no registrar.
    */
   public static void setupWebChromeClientChannels(BinaryMessenger messenger, WebViewClientApi api) {
      messenger.getClass();
      InstanceContext registrar;
      MessageCodec codec;
      if (api != null && (registrar = api.registrar) != null) {
         codec = registrar.getCodec();
      } else {
         codec = new DefaultCodec(8);
      }

      BasicMessageChannel channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_defaultConstructor", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 0));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 1));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnConsoleMessage", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 2));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsAlert", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 3));
      } else {
         channel.setMessageHandler(null);
      }

      channel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsConfirm", codec, null);
      if (api != null) {
         channel.setMessageHandler(new WebChromeClientHandler(api, 4));
      } else {
         channel.setMessageHandler(null);
      }

      BasicMessageChannel lastChannel = new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebChromeClient.setSynchronousReturnValueForOnJsPrompt", codec, null);
      if (api != null) {
         lastChannel.setMessageHandler(new WebChromeClientHandler(api, 5));
         return;
      }

      lastChannel.setMessageHandler(null);
   }

   /**
    * Lowercases ASCII letters only, and returns text itself when it has none. Copying starts at
    * the first uppercase char. c ^ 32 flips bit 0x20, which is clear in 'A' to 'Z', so 'A' (65)
    * becomes 'a' (97).
    */
   public static String toLowerCase(String text) {
      int length = text.length();

      int index;
      for(index = 0; index < length; ++index) {
         if (isUpperCase(text.charAt(index))) {
            char[] chars = text.toCharArray();

            while(index < length) {
               char c = chars[index];
               if (isUpperCase(c)) {
                  chars[index] = (char)(c ^ 32);
               }

               ++index;
            }

            return String.valueOf(chars);
         }
      }

      return text;
   }

   /**
    * Keeps only options whose token is a CaptureRequest.Key and whose value is non-null. They are
    * kept in the option set's iteration order, which LinkedHashMap preserves.
    */
   public static final LinkedHashMap toCaptureRequestMap(OptionConfig source) {
      LinkedHashMap map = new LinkedHashMap();

      for (ConfigOption option : (Set<ConfigOption>) source.getOptions()) {
         Object token = option.token;
         CaptureRequest.Key key;
         if (token instanceof CaptureRequest.Key) {
            key = (CaptureRequest.Key)token;
         } else {
            key = null;
         }

         if (key != null) {
            Object value = source.getValue(option);
            if (value != null) {
               map.put(key, value);
            }
         }
      }

      return map;
   }

   public static String describeMode(int mode) {
      return "OperatingMode(mode=" + mode + ")";
   }

   /**
    * Takes the first non-null of cipher, signature and mac, then the identity credential, but only
    * on API 30 and above. A null handle, or one holding none of these, gives null.
    */
   public static BiometricPrompt.CryptoObject wrapForBiometricPrompt(CryptoObject handle) {
      if (handle == null) {
         return null;
      } else {
         Cipher cipher = handle.cipher;
         if (cipher != null) {
            return CryptoObjects.fromCipher(cipher);
         } else {
            Signature signature = handle.signature;
            if (signature != null) {
               return CryptoObjects.fromSignature(signature);
            } else {
               Mac mac = handle.mac;
               if (mac != null) {
                  return CryptoObjects.fromMac(mac);
               } else {
                  if (Build.VERSION.SDK_INT >= 30) {
                     IdentityCredential credential = (IdentityCredential)handle.identityCredential;
                     if (credential != null) {
                        return CryptoObjectsApi30.fromIdentityCredential(credential);
                     }
                  }

                  return null;
               }
            }
         }
      }
   }

   /**
    * Builds a billing log entry from reason, outcome, a fixed code of 29 and an unspecified
    * broadcast action, then passes it with count to logger. logger must be a
    * runtime.BillingEventLogger or the cast throws ClassCastException.
    */
   public static void sendMessageResult(int reason, BillingResult outcome, BillingLogger logger, int count) {
      int code = BillingLogs.code;
      r3_2 log = BillingLogs.create(reason, 29, outcome, null, x3_2.BROADCAST_ACTION_UNSPECIFIED);
      ((runtime.BillingEventLogger)logger).log(log, count);
   }
}
