/*
 * Keeps one shared instance that maps each key to the MediaPlayer now playing for it. Starting a
 * key's sound first stops and releases the key's old player. Pause, resume and stop act on
 * whatever player the map holds for that key.
 */
package com.utilities;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays raw sound resources, one MediaPlayer per key.
 */
public class MediaplayerHandler {

    private static MediaplayerHandler instance;

    private Context context;
    private Map<String, MediaPlayer> players = new HashMap<>();

    private MediaplayerHandler(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static MediaplayerHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MediaplayerHandler(context);
        }
        return instance;
    }

    /**
     * Stops the key's current sound and plays the raw resource from the start. A sound that does
     * not loop is released when it ends.
     */
    public void playSound(final String key, int rawId, boolean loop) {
        stopPlayer(key);
        final MediaPlayer player = MediaPlayer.create(context, rawId);
        // create returns null when the resource cannot be prepared, and the key is then left with
        // no player.
        if (player == null) {
            return;
        }
        player.setLooping(loop);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A newer player may have been stored for this key since this one started, so the
                // entry is removed only while it is still this player.
                if (players.get(key) == mediaPlayer) {
                    players.remove(key);
                }
                mediaPlayer.release();
            }
        });
        players.put(key, player);
        player.start();
    }

    public void pausePlayer(String key) {
        MediaPlayer player = players.get(key);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumePlayer(String key) {
        MediaPlayer player = players.get(key);
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public void stopPlayer(String key) {
        MediaPlayer player = players.remove(key);
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
