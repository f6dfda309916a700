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

import share.ShareResultListener;

public final class SharePlusPlugin implements s6.b, w6.n_2 {
    public final ShareResultListener manager = new ShareResultListener();
    private s6.a_2 binding;

    @Override
    public void onAttachedToEngine(s6.a_2 binding) {
        this.binding = binding;
        binding.engine.resultListeners.add(manager);
        new w6.i_2(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/share").b(this);
    }

    @Override
    public void onDetachedFromEngine(s6.a_2 binding) {
        binding.engine.resultListeners.remove(manager);
        new w6.i_2(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/share").b(null);
    }

    @Override
    public void f(v6.k_2 call, v6.l_2 result) {
        if (!call.q.equals("share")) {
            result.a();
            return;
        }
        if (!manager.setCallback(result)) {
            return;
        }
        try {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, (String) call.a("text"));
            String subject = call.a("subject");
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
            result.b("Share failed", e.getMessage(), e);
        }
    }
}
