package com.solrelia.lsmobile.utils.misc;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

/**
 * Short beep and vibration that confirm an action (NFC card login).
 */
public class SoundsAndVibrations {

    private static final int BIP_DURATION_MS = 150;
    private static final int VIBRATION_DURATION_MS = 300;

    public static void makeBipSound(Context context) {
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BIP_DURATION_MS);
        // Released once the tone has played; releasing at once would cut it.
        new Handler(Looper.getMainLooper()).postDelayed(toneGenerator::release, BIP_DURATION_MS + 50);
    }

    public static void shakeItBaby(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATION_DURATION_MS);
        }
    }
}
