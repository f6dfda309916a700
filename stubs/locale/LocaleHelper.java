/** Flutter embedding stand-in: LocalizationPlugin (its context, localeFromString). */
package locale;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {
    public final Context context;

    public LocaleHelper(Context context) {
        this.context = context;
    }

    /** "en_US" or "en-US" style tags. */
    public static Locale parseLocale(String tag) {
        return Locale.forLanguageTag(tag.replace('_', '-'));
    }
}
