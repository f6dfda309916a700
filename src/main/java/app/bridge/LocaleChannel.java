/*
 * Reports the app's per-app language setting to Dart over the "nurviewer/app_locale" method
 * channel. The constructor hands incoming calls to a MultiplexHandler built with this instance,
 * and getLocaleStatus builds the reply map. Below API 33 the map says only that the feature is
 * unsupported. Otherwise it reads the first application locale, keeps its language only if it is
 * "en" or "zh", and adds an id drawn from the shared idCounter.
 */
package app.bridge;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import com.ixvora.nurviewer.MainActivity;

import bridge2.MultiplexHandler;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class LocaleChannel {
    public final MainActivity activity;
    public final MethodChannel channel;

    /**
     * Shared by every instance; each supported status call advances it once through updateAndGet.
     */
    public static final AtomicLong idCounter = new AtomicLong(0L);

    public LocaleChannel(MainActivity activity, DartMessenger messenger) {
        messenger.getClass();
        this.activity = activity;
        this.channel = new MethodChannel(messenger, "nurviewer/app_locale", 1);
        this.channel.setMethodCallHandler(new MultiplexHandler(this, 29));
    }

    public final Map getLocaleStatus() {
        if (Build.VERSION.SDK_INT < 33) {
            // LocaleManager only exists from API 33, so older systems get a map with
            // supported=false and no id or tag.
            Map unsupported = Collections.singletonMap("supported", Boolean.FALSE);
            return unsupported;
        } else {
            LocaleList locales = this.activity.getSystemService(LocaleManager.class).getApplicationLocales();
            String tag;
            // An empty locale list, or a first locale without a language, gives tag "".
            if (locales.isEmpty()) {
                tag = "";
            } else {
                Locale first = locales.get(0);
                tag = first != null ? first.getLanguage() : null;
                if (tag == null) {
                    tag = "";
                }
            }

            // The id comes from idCounter.updateAndGet with a new MonotonicTimeOperator, so its
            // value depends on that operator as well as on the previous id.
            MonotonicTimeOperator operator = new MonotonicTimeOperator(0);
            Pair[] pairs = new Pair[3];
            pairs[0] = new Pair("supported", Boolean.TRUE);
            pairs[1] = new Pair("id", idCounter.updateAndGet(operator));
            // Only the languages the app ships are reported.
            pairs[2] = new Pair("tag", CollectionsKt.listOf(new String[]{"en", "zh"}).contains(tag) ? tag : "");
            return MapsKt.mapOf(pairs);
        }
    }
}
