/**
 * Flutter embedding stand-in: the method-call handlers of the engine's system channels, each on the
 * PluginHandler that built its channel (owner). Kind 20: "flutter/localization" (LocalizationPlugin;
 * owner.secondary is the LocalizationPlugin, a PlatformChannelHandler on a LocaleHelper). Kind 25: "flutter/platform_views_2"
 * (PlatformViewsController2; the view factories are the ones plugins registered for the owner's
 * messenger). Kind 26: "flutter/processtext" (ProcessTextPlugin; owner.primary is the
 * PackageManager, owner.secondary the ActivityBinding once an activity is attached).
 */
package handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.channel.PlatformChannelHandler;
import app.plugin.PluginHandler;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import bridge2.PlatformViewResolver;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import touch.MotionEventKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CallHandler implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {
    /** The engine's PlatformViewRegistry: view factories by view type, per messenger. */
    private static final Map<BinaryMessenger, Map<String, PlatformViewResolver>> viewFactories = new WeakHashMap<>();

    /** Flutter's MotionEventTracker: the events the engine saw, by id. */
    private static final PluginHandler motionEvents = new PluginHandler(19);

    public PluginHandler owner;
    public final int kind;

    private final Map<Integer, PlatformView> platformViews = new HashMap<>();
    private Map<String, ResolveInfo> resolveInfosById;
    private final Map<Integer, MethodChannel.Result> requestsByCode = new HashMap<>();

    public CallHandler(PluginHandler owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public static void registerViewFactory(BinaryMessenger messenger, String viewType, PlatformViewResolver factory) {
        synchronized (viewFactories) {
            Map<String, PlatformViewResolver> factories = viewFactories.get(messenger);
            if (factories == null) {
                factories = new HashMap<>();
                viewFactories.put(messenger, factories);
            }
            factories.put(viewType, factory);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (kind) {
            case 20:
                localization(call, result);
                return;
            case 25:
                platformViews(call, result);
                return;
            case 26:
                processText(call, result);
                return;
            default:
                result.notImplemented();
        }
    }

    private void localization(MethodCall call, MethodChannel.Result result) {
        if (!"Localization.getStringResource".equals(call.method)) {
            result.notImplemented();
            return;
        }
        String key = call.argument("key");
        if (key == null) {
            result.error("error", "No value for key", null);
            return;
        }
        PlatformChannelHandler plugin = (PlatformChannelHandler) owner.secondary;
        if (plugin == null) {
            result.success(null);
            return;
        }
        result.success(plugin.getStringResource(key, call.argument("locale")));
    }

    private void platformViews(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "create": {
                int id = ((Number) call.argument("id")).intValue();
                String viewType = call.argument("viewType");
                Number direction = call.argument("direction");
                PlatformViewResolver factory;
                synchronized (viewFactories) {
                    Map<String, PlatformViewResolver> factories = viewFactories.get(((MethodChannel) owner.primary).messenger);
                    factory = factories == null ? null : factories.get(viewType);
                }
                try {
                    if (factory == null) {
                        throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
                    }
                    PlatformView platformView = factory.getPlatformView(call.argument("params"));
                    View view = platformView.getView();
                    if (view == null) {
                        throw new IllegalStateException("PlatformView#getView() returned null, but an Android view reference was expected.");
                    }
                    view.setLayoutDirection(direction == null ? View.LAYOUT_DIRECTION_LTR : direction.intValue());
                    platformViews.put(id, platformView);
                    result.success(null);
                } catch (IllegalStateException e) {
                    result.error("error", Log.getStackTraceString(e), null);
                }
                return;
            }
            case "dispose": {
                int id = ((Number) call.arguments).intValue();
                PlatformView platformView = platformViews.remove(id);
                if (platformView == null) {
                    Log.e("PlatformViewsController2", "Disposing unknown platform view with id: " + id);
                } else {
                    platformView.dispose();
                }
                result.success(null);
                return;
            }
            case "setDirection": {
                int id = ((Number) call.argument("id")).intValue();
                PlatformView platformView = platformViews.get(id);
                if (platformView == null) {
                    result.error("error", "Setting direction to an unknown view with id: " + id, null);
                    return;
                }
                platformView.getView().setLayoutDirection(((Number) call.argument("direction")).intValue());
                result.success(null);
                return;
            }
            case "clearFocus": {
                int id = ((Number) call.arguments).intValue();
                PlatformView platformView = platformViews.get(id);
                if (platformView == null) {
                    result.error("error", "Clearing focus on an unknown view with id: " + id, null);
                    return;
                }
                platformView.getView().clearFocus();
                result.success(null);
                return;
            }
            case "touch":
                touch((List<?>) call.arguments);
                result.success(null);
                return;
            case "isSurfaceControlEnabled":
                // Always false in this stub, whereas Flutter's controller asks the engine whether
                // surface control is enabled.
                result.success(false);
                return;
            default:
                result.notImplemented();
        }
    }

    /** Replays a touch from Dart on the platform view: the tracked event, or one built from the pointers. */
    private void touch(List<?> args) {
        PlatformView platformView = platformViews.get(((Number) args.get(0)).intValue());
        if (platformView == null || platformView.getView() == null) {
            return;
        }
        View view = platformView.getView();
        MotionEvent event = motionEvents.takeMotionEvent(new MotionEventKey(((Number) args.get(15)).longValue()));
        if (event == null) {
            float density = view.getResources().getDisplayMetrics().density;
            int pointerCount = ((Number) args.get(4)).intValue();
            List<?> rawProperties = (List<?>) args.get(5);
            List<?> rawCoords = (List<?>) args.get(6);
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointerCount];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointerCount];
            for (int i = 0; i < pointerCount; i++) {
                List<?> p = (List<?>) rawProperties.get(i);
                properties[i] = new MotionEvent.PointerProperties();
                properties[i].id = ((Number) p.get(0)).intValue();
                properties[i].toolType = ((Number) p.get(1)).intValue();
                List<?> c = (List<?>) rawCoords.get(i);
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].orientation = ((Number) c.get(0)).floatValue();
                coords[i].pressure = ((Number) c.get(1)).floatValue();
                coords[i].size = ((Number) c.get(2)).floatValue();
                coords[i].toolMajor = ((Number) c.get(3)).floatValue() * density;
                coords[i].toolMinor = ((Number) c.get(4)).floatValue() * density;
                coords[i].touchMajor = ((Number) c.get(5)).floatValue() * density;
                coords[i].touchMinor = ((Number) c.get(6)).floatValue() * density;
                coords[i].x = ((Number) c.get(7)).floatValue() * density;
                coords[i].y = ((Number) c.get(8)).floatValue() * density;
            }
            event = MotionEvent.obtain(((Number) args.get(1)).longValue(), ((Number) args.get(2)).longValue(),
                    ((Number) args.get(3)).intValue(), pointerCount, properties, coords,
                    ((Number) args.get(7)).intValue(), ((Number) args.get(8)).intValue(),
                    ((Number) args.get(9)).floatValue(), ((Number) args.get(10)).floatValue(),
                    ((Number) args.get(11)).intValue(), ((Number) args.get(12)).intValue(),
                    ((Number) args.get(13)).intValue(), ((Number) args.get(14)).intValue());
        }
        view.dispatchTouchEvent(event);
    }

    private void processText(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "ProcessText.queryTextActions": {
                PackageManager packageManager = (PackageManager) owner.primary;
                if (resolveInfosById == null) {
                    resolveInfosById = new HashMap<>();
                    Intent intent = new Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
                    List<ResolveInfo> infos = Build.VERSION.SDK_INT >= 33
                            ? packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
                            : packageManager.queryIntentActivities(intent, 0);
                    for (ResolveInfo info : infos) {
                        resolveInfosById.put(info.activityInfo.name, info);
                    }
                }
                Map<String, String> actions = new HashMap<>();
                for (Map.Entry<String, ResolveInfo> entry : resolveInfosById.entrySet()) {
                    actions.put(entry.getKey(), entry.getValue().loadLabel(packageManager).toString());
                }
                result.success(actions);
                return;
            }
            case "ProcessText.processTextAction": {
                List<?> args = (List<?>) call.arguments;
                String id = (String) args.get(0);
                String text = (String) args.get(1);
                boolean readOnly = (Boolean) args.get(2);
                if (owner.secondary == null) {
                    result.error("error", "Plugin not bound to an Activity", null);
                    return;
                }
                ActivityPluginBinding binding = owner.getActivityBinding();
                if (resolveInfosById == null) {
                    result.error("error", "Can not process text actions before calling queryTextActions", null);
                    return;
                }
                ResolveInfo textProcessor = resolveInfosById.get(id);
                if (textProcessor == null) {
                    result.error("error", "Text processing activity not found", null);
                    return;
                }
                int requestCode = result.hashCode();
                requestsByCode.put(requestCode, result);
                binding.addActivityResultListener(this);
                Intent intent = new Intent();
                intent.setClassName(textProcessor.activityInfo.packageName, textProcessor.activityInfo.name);
                intent.setAction(Intent.ACTION_PROCESS_TEXT);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
                intent.putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, readOnly);
                binding.getActivity().startActivityForResult(intent, requestCode);
                return;
            }
            default:
                result.notImplemented();
        }
    }

    /** ProcessTextPlugin.onActivityResult: the processed text, or null when cancelled. */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodChannel.Result result = requestsByCode.remove(requestCode);
        if (result == null) {
            return false;
        }
        result.success(resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(Intent.EXTRA_PROCESS_TEXT) : null);
        return true;
    }
}
