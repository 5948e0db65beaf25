/*
 * Thin controller around an AudioPlayer created from the given source and listener, forwarding
 * stop, volume and release requests to it.
 */
package app.service;

import ga.AudioPlayer;
import ga.PlayerOptions;
import ma.AudioSource;

public class ServiceController {
    private AudioPlayer delegate;

    public ServiceController(AudioSource audioSource, PlayerOptions.Listener listener) {
        this.delegate = new AudioPlayer(audioSource, listener);
    }

    /**
     * Playback is stopped before the player is released; the delegate field keeps the same
     * reference afterwards.
     */
    public void release() {
        AudioPlayer audioPlayer = this.delegate;
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
            this.delegate.release();
        }
    }

    public void stop() {
        AudioPlayer audioPlayer = this.delegate;
        if (audioPlayer != null) {
            audioPlayer.stopPlayback();
        }
    }

    public void setVolume(float volume) {
        AudioPlayer audioPlayer = this.delegate;
        if (audioPlayer != null) {
            audioPlayer.setVolume(volume);
        }
    }
}
