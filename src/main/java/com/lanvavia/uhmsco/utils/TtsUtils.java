/*
 * Configures an Android TextToSpeech engine from the stored user language and a fixed slower rate,
 * and speaks text at full volume, flushing anything still queued.
 */
package com.lanvavia.uhmsco.utils;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsUtils {
    public static final float SPEECH_RATE = 0.78f;

    private TtsUtils() {
    }

    /**
     * Only "en", case ignored, picks Locale.US; null, empty or any other language picks
     * Locale.CHINA. The setLanguage result code is returned unchanged.
     */
    public static int configureLocale(TextToSpeech tts) {
        return tts.setLanguage("en".equalsIgnoreCase(UserUtils.getInstance().getLanguage()) ? Locale.US : Locale.CHINA);
    }

    public static void applySettings(TextToSpeech tts) {
        if (tts == null) {
            return;
        }
        configureLocale(tts);
        tts.setSpeechRate(SPEECH_RATE);
    }

    public static void speak(TextToSpeech tts, String text) {
        if (tts == null || text == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "sco_tts");
    }
}
