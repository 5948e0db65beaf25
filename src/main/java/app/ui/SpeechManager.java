/*
 * Speaks text through a single TextToSpeech engine that init creates. The engine starts
 * asynchronously and calls onInit, which sets English and, on a background thread, drains any
 * messages already queued. speak passes text to the engine only when voice is enabled in
 * AppPreferences and the ringer mode is normal. When muteEnabled is set, speak saves the
 * music-stream volume and raises it to maximum, and a later main-thread task restores it once
 * speech ends.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import app.model.SpeechMessage;

public class SpeechManager implements TextToSpeech.OnInitListener {
    private TextToSpeech tts = null;
    private static SpeechManager instance;
    private boolean muteEnabled = false;
    private int savedVolume = 0;
    private AudioManager audioManager;
    private Context context;
    private long lastId = 0;
    public Queue queue = new LinkedList<SpeechMessage>();

    private SpeechManager(Context context) {
        tts = new TextToSpeech(context, this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.context = context;
    }

    public static SpeechManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new SpeechManager(context);
    }

    /**
     * Takes messages in order and skips any whose id equals the last spoken id, so consecutive
     * repeats are spoken once: ids 5, 5, 6 are spoken twice. Because lastId starts at 0, a first
     * message with id 0 is skipped.
     */
    private void drainQueue() {
        while (queue.size() > 0) {
            SpeechMessage pair = (SpeechMessage) queue.remove();
            if (pair.getId() != lastId) {
                speak(pair.getText());
                lastId = pair.getId();
            }
        }
    }

    /**
     * Polls tts.isSpeaking in a loop with no pause, and restores the volume the first time the
     * engine is found idle.
     */
    private void waitForSpeech() {
        boolean isSpeaking = true;
        while (isSpeaking) {
            if (!tts.isSpeaking()) {
                restoreVolume();
                isSpeaking = false;
            }
        }
    }

    private void restoreVolumeLater() {
        // after a delay, waits on the main thread until speech ends, then restores the volume
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> waitForSpeech(), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the current music volume in savedVolume and sets the stream to its maximum;
     * restoreVolume later writes savedVolume back.
     */
    private void muteStream() {
        if (SpeechManager.getInstance().muteEnabled)
            try {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void restoreVolume() {
        if (SpeechManager.getInstance().muteEnabled)
            try {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void speak(String text) {
        if (tts != null && AppPreferences.getInstance().isVoiceEnabledStatus()) {
            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) return;
            muteStream();
            // QUEUE_ADD appends this text after any utterance still playing instead of
            // interrupting it.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
            Log.e("TTS", "Speaking");
            if (SpeechManager.getInstance().muteEnabled)
                new Thread(() -> restoreVolumeLater()).start();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.ENGLISH);
            if (queue.size() > 0) new Thread(() -> drainQueue()).start();
        }
    }

}
