/**
 * share_plus stand-in: the plugin's method channel "dev.fluttercommunity.plus/share". "share"
 * {text, subject?} arms the share result listener (share.ShareResultListener, an activity-result
 * listener of the engine) with the call's result, then starts the system chooser for request 22643;
 * the target the user picks (SharePlusPendingIntent) reaches Dart when the chooser returns.
 */
package dev.fluttercommunity.plus.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import share.ShareResultListener;

public final class SharePlusPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public final ShareResultListener manager = new ShareResultListener();
    private FlutterPlugin.FlutterPluginBinding binding;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
        binding.engine.resultListeners.add(manager);
        new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/share").setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        binding.engine.resultListeners.remove(manager);
        new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/share").setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!call.method.equals("share")) {
            result.notImplemented();
            return;
        }
        if (!manager.setCallback(result)) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) call.argument("text"));
            String subject = call.argument("subject");
            if (subject != null) {
                share.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            Context context = binding.getApplicationContext();
            PendingIntent chosen = PendingIntent.getBroadcast(context, 0, new Intent(context, SharePlusPendingIntent.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            binding.engine.activity.getActivity().startActivityForResult(Intent.createChooser(share, null, chosen.getIntentSender()), 22643);
        } catch (RuntimeException e) {
            // ShareSuccessManager.clear: nothing is pending any more.
            manager.consumed.set(true);
            manager.listener = null;
            result.error("Share failed", e.getMessage(), e);
        }
    }
}
