/*
 * Runs once the engine's readiness is known and starts speaking one text with a chosen voice and
 * rate. When it cannot speak, it replies to the Dart call with a status map. On success the reply
 * is not answered here; it is stored in the controller along with the request id and page.
 */
package app.bridge;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpeakTask implements Function1 {
    public final TtsPlaybackController host;

    public final MethodChannel.Result reply;

    public final double rate;

    public final String page;

    public final String text;

    public final String voiceName;

    public final String language;

    public SpeakTask(TtsPlaybackController controller, MethodChannel.Result reply, double rate, String page, String text, String voiceName, String language) {
        this.host = controller;
        this.reply = reply;
        this.rate = rate;
        this.page = page;
        this.text = text;
        this.voiceName = voiceName;
        this.language = language;
    }

    @Override
    public final Object invoke(Object result) {
        boolean ready = ((Boolean) result).booleanValue();
        TtsPlaybackController controller = this.host;
        TextToSpeech textToSpeech = controller.tts;
        MethodChannel.Result reply = this.reply;
        if (ready && textToSpeech != null) {
            // Any earlier request is closed as "cancelled" and the engine is stopped before the
            // new one begins.
            controller.finish("cancelled");
            textToSpeech.stop();
            Voice chosen = null;
            try {
                Iterable voices = TtsPlaybackController.filterVoices(textToSpeech);
                Voice voice = null;
                // Prefer the voice requested by name, then any voice of the requested language
                for (Object candidate : voices) {
                    if (Intrinsics.areEqual(((Voice) candidate).getName(), this.voiceName)) {
                        voice = (Voice) candidate;
                        break;
                    }
                }
                if (voice == null) {
                    for (Object candidate : voices) {
                        // A blank language means the device default; Locale.forLanguageTag reduces
                        // a tag such as "en-US" to "en" for the comparison.
                        if (Intrinsics.areEqual(((Voice) candidate).getLocale().getLanguage(), Locale.forLanguageTag(StringsKt.isBlank(this.language) ? Locale.getDefault().getLanguage() : this.language).getLanguage())) {
                            voice = (Voice) candidate;
                            break;
                        }
                    }
                }
                chosen = voice;
            } catch (RuntimeException e) {
            }
            if (chosen == null) {
                Map noVoice = Collections.singletonMap("status", "no_voice");
                reply.success(noVoice);
            } else {
                int speakResult = -1;
                int voiceResult = -1;
                try {
                    voiceResult = textToSpeech.setVoice(chosen);
                } catch (RuntimeException e) {
                }
                // A negative setVoice result, an exception from setVoice, or a rejected speech
                // rate all end in no_voice.
                if (voiceResult >= 0 && textToSpeech.setSpeechRate((float) this.rate) == TextToSpeech.SUCCESS) {
                    // The id, page and reply are stored on the controller before speak is called,
                    // and the id is also passed to speak as the utterance id.
                    String requestId = controller.requestId = "nur-" + System.nanoTime();
                    controller.requestPage = this.page;
                    controller.pendingCallback = reply;
                    try {
                        // QUEUE_FLUSH discards anything still queued in the engine.
                        speakResult = textToSpeech.speak(this.text, TextToSpeech.QUEUE_FLUSH, new Bundle(), requestId);
                    } catch (RuntimeException e) {
                    }
                    // speakResult stays -1, the engine's error code, if speak throws, so a thrown
                    // exception and an error return both go through finish("error").
                    if (speakResult != TextToSpeech.SUCCESS) {
                        controller.finish("error");
                    }
                } else {
                    Map noVoice = Collections.singletonMap("status", "no_voice");
                    reply.success(noVoice);
                }
            }
        } else {
            // Reached when the engine is not ready or the controller has no engine.
            Map unavailable = Collections.singletonMap("status", "unavailable");
            reply.success(unavailable);
        }
        return Unit.INSTANCE;
    }
}
