/*
 * Forwards sign-in redirect links from VIEW intents to the Dart side over a method channel.
 * handleAuthIntent accepts only links that LinkValidator approves and copies the allowed query
 * parameters into a JSON string. It then either sends that string at once as a "link" call or
 * parks it in pending while ready is false. The channel's handler is a NativeMethodHandler bound
 * to this instance.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import links.LinkValidator;

public final class AuthLinkBridge {
    /**
     * Whitelist of query parameters copied into the JSON; any other parameter in the link is
     * dropped.
     */
    public static final List authParams = CollectionsKt.listOf(new String[]{"code", "state", "error", "error_description"});

    public final MethodChannel channel;

    public boolean ready;

    public String pending;

    public AuthLinkBridge(BinaryMessenger messenger) {
        // A null messenger fails here with a NullPointerException before any channel is created.
        messenger.getClass();
        this.channel = new MethodChannel(messenger, "nurviewer/auth_link", 1);
        this.channel.setMethodCallHandler(new NativeMethodHandler(this, 1));
    }

    public final boolean handleAuthIntent(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data != null && Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW") && LinkValidator.isValid(data)) {
            JSONObject json = new JSONObject();
            for (String param : (List<String>) authParams) {
                String value = data.getQueryParameter(param);
                // Empty values and values longer than 4096 characters are skipped, so
                // "?code=abc&state=" yields {"code":"abc"}.
                if (value != null && value.length() != 0 && value.length() <= 4096) {
                    try {
                        json.put(param, value);
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }
            }
            // Clearing the data means a later call with the same intent returns false instead of
            // resending the link.
            intent.setData(null);
            String link = json.toString();
            if (!this.ready) {
                // Only the latest link is kept; a second one arriving before ready replaces the
                // first.
                this.pending = link;
            } else {
                this.channel.invokeMethod("link", link, null);
            }
            return true;
        }
        return false;
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
