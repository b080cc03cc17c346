package com.u.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Speaks the weather of the home card's speaker button: com.u.weather.voice.start speaks its extra
 * des with Android's TextToSpeech, com.u.weather.voice.stop stops it, and
 * com.u.weather.voice.broadcast.completion is sent when speaking ends.
 */
public class VoiceReceiver extends BroadcastReceiver {
    // A receiver lives for one broadcast; the engine and the text it has yet to speak stay.
    private static TextToSpeech tts;
    private static String pending;

    @Override
    public void onReceive(Context context, Intent intent) {
        final Context app = context.getApplicationContext();
        if ("com.u.weather.voice.stop".equals(intent.getAction())) {
            pending = null;
            if (tts != null) {
                tts.stop();
            }
            return;
        }
        pending = intent.getStringExtra("des");
        if (tts == null) {
            tts = new TextToSpeech(app, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.CHINA);
                        speak();
                    }
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    app.sendBroadcast(new Intent("com.u.weather.voice.broadcast.completion").setPackage(app.getPackageName()));
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        }
        speak();
    }

    /** Speaks the waiting text; before the engine is bound this fails, and onInit speaks it. */
    private static void speak() {
        if (pending != null && tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "weather") == TextToSpeech.SUCCESS) {
            pending = null;
        }
    }
}
