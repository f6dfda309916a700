package app.bridge;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import app.channel.ResultCallback;
import core.UnitResult;
import functions.Function;
import lang.ObjectUtils;
import text.StringUtils;

/**
 * Runs with the engine's readiness. The reply is answered at once with a status map, unless
 * speaking starts; then it is handed to the controller as its pending callback.
 */
public final class SpeakTask implements Function {
    public final TtsPlaybackController host;

    public final ResultCallback reply;

    public final double rate;

    public final String tag;

    public final String text;

    public final String voiceName;

    public final String language;

    public SpeakTask(TtsPlaybackController ttsPlaybackController, ResultCallback resultCallback, double d, String str, String str2, String str3, String str4) {
        this.host = ttsPlaybackController;
        this.reply = resultCallback;
        this.rate = d;
        this.tag = str;
        this.text = str2;
        this.voiceName = str3;
        this.language = str4;
    }

    @Override
    public final Object apply(Object obj) {
        double d = this.rate;
        String str = this.tag;
        String str2 = this.text;
        String str3 = this.voiceName;
        String str4 = this.language;
        boolean z = ((Boolean) obj).booleanValue();
        TtsPlaybackController ttsPlaybackController = this.host;
        TextToSpeech textToSpeech = ttsPlaybackController.tts;
        ResultCallback resultCallback = this.reply;
        if (z && textToSpeech != null) {
            // An utterance still in progress ends as "cancelled" before the engine is stopped.
            ttsPlaybackController.finish("cancelled");
            textToSpeech.stop();
            Voice voice2 = null;
            try {
                Iterable filterVoices = TtsPlaybackController.filterVoices(textToSpeech);
                Voice voice = null;
                // Prefer the voice requested by name, then any voice of the requested language
                for (Object next : filterVoices) {
                    if (ObjectUtils.areEqual(((Voice) next).getName(), str3)) {
                        voice = (Voice) next;
                        break;
                    }
                }
                if (voice == null) {
                    for (Object next2 : filterVoices) {
                        // A blank language falls back to the device default. Only the language
                        // part is compared, so "en-GB" matches an "en-US" voice.
                        if (ObjectUtils.areEqual(((Voice) next2).getLocale().getLanguage(), Locale.forLanguageTag(StringUtils.isBlank(str4) ? Locale.getDefault().getLanguage() : str4).getLanguage())) {
                            voice = (Voice) next2;
                            break;
                        }
                    }
                }
                voice2 = voice;
            } catch (RuntimeException e) {
            }
            // A failure while listing voices counts the same as finding no voice.
            if (voice2 == null) {
                Map singletonMap = Collections.singletonMap("status", "no_voice");
                singletonMap.getClass();
                resultCallback.success(singletonMap);
            } else {
                // -1 stands for failure and stays if setVoice or speak throws.
                int i2 = -1;
                int i = -1;
                try {
                    i = textToSpeech.setVoice(voice2);
                } catch (RuntimeException e2) {
                }
                // Both the voice and the rate must be set before speaking; otherwise the reply
                // gets "no_voice".
                if (i >= 0 && textToSpeech.setSpeechRate((float) d) == 0) {
                    // The "nur-" plus nanoTime id, the name and the callback are stored on the
                    // controller before speak is called.
                    String requestId = ttsPlaybackController.requestId = "nur-" + System.nanoTime();
                    ttsPlaybackController.requestName = str;
                    ttsPlaybackController.pendingCallback = resultCallback;
                    try {
                        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, which drops anything still
                        // queued.
                        i2 = textToSpeech.speak(str2, 0, new Bundle(), requestId);
                    } catch (RuntimeException e3) {
                    }
                    // A non-zero result or an exception ends the request as "error".
                    if (i2 != 0) {
                        ttsPlaybackController.finish("error");
                    }
                } else {
                    Map singletonMap2 = Collections.singletonMap("status", "no_voice");
                    singletonMap2.getClass();
                    resultCallback.success(singletonMap2);
                }
            }
        } else {
            // No ready engine instance: answered "unavailable".
            Map singletonMap3 = Collections.singletonMap("status", "unavailable");
            singletonMap3.getClass();
            resultCallback.success(singletonMap3);
        }
        return UnitResult.UNIT;
    }
}
