/** Flutter embedding stand-in: SpellCheckPlugin (system spell checker suggestions for one pending request). */
package io.flutter.plugin.editing;

import android.content.Context;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;

import java.util.ArrayList;
import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel;
import locale.LocaleHelper;

public class SpellCheckPlugin implements SpellCheckerSession.SpellCheckerSessionListener {
    public final TextServicesManager mTextServicesManager;
    public SpellCheckerSession mSpellCheckerSession;
    public MethodChannel.Result pendingResult;

    public SpellCheckPlugin(Context context) {
        mTextServicesManager = (TextServicesManager) context.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
    }

    public void initiateSpellCheck(String locale, String text, MethodChannel.Result result) {
        if (pendingResult != null) {
            result.error("error", "Previous spell check request still pending.", null);
            return;
        }
        if (mSpellCheckerSession == null && mTextServicesManager != null) {
            mSpellCheckerSession = mTextServicesManager.newSpellCheckerSession(null, LocaleHelper.parseLocale(locale), this, true);
        }
        // Flutter's plugin uses the session without checking it, but a missing spell checker
        // answers with an error here.
        if (mSpellCheckerSession == null) {
            result.error("error", "No spell checker is available.", null);
            return;
        }
        pendingResult = result;
        mSpellCheckerSession.getSentenceSuggestions(new TextInfo[]{new TextInfo(text)}, 5);
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
    }

    /** Each misspelled span becomes {startIndex, endIndex, suggestions}. */
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        ArrayList<HashMap<String, Object>> spans = new ArrayList<>();
        if (results.length > 0) {
            SentenceSuggestionsInfo info = results[0];
            for (int n = 0; n < info.getSuggestionsCount(); n++) {
                SuggestionsInfo suggestions = info.getSuggestionsInfoAt(n);
                if (suggestions.getSuggestionsCount() <= 0) {
                    continue;
                }
                ArrayList<String> words = new ArrayList<>();
                for (int k = 0; k < suggestions.getSuggestionsCount(); k++) {
                    words.add(suggestions.getSuggestionAt(k));
                }
                HashMap<String, Object> span = new HashMap<>();
                int start = info.getOffsetAt(n);
                span.put("startIndex", start);
                span.put("endIndex", start + info.getLengthAt(n) - 1);
                span.put("suggestions", words);
                spans.add(span);
            }
        }
        MethodChannel.Result result = pendingResult;
        pendingResult = null;
        result.success(spans);
    }
}
