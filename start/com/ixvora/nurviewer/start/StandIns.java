package com.ixvora.nurviewer.start;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

/** Puts in place, for a run, what the device and other apps provide (see README, stand-ins). */
public final class StandIns {
    private static final Map<TextToSpeech, Boolean> started = Collections.synchronizedMap(new WeakHashMap<>());

    private StandIns() {
    }

    public static void install() {
        // The device's text-to-speech engine has one offline English voice installed.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
    }

    /** Lets the device act: a text-to-speech engine the app created finishes starting. */
    public static void poll() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && started.put(tts, Boolean.TRUE) == null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }
}
