/*
 * Wraps a MediaPlayer and tracks whether its asynchronous preparation has finished, passing the
 * completion on to an optional listener. Attaching a player installs an internal prepared callback
 * and starts prepareAsync. That callback sets the prepared flag and calls the listener while
 * holding the shared lock, so setOnPreparedListener and isPrepared see consistent state.
 */
package com.anythink.expressad.foundation.player;

import android.media.MediaPlayer;

public final class MediaPlayerWrapper {

    /**
     * Shared monitor for the prepared flag and the listener; the prepared callback holds it while
     * calling the listener.
     */
    Object lock = new Object();
    private String url;
    private volatile boolean prepared;
    private volatile MediaPlayer.OnPreparedListener preparedListener;
    private volatile boolean sourceSet;
    private MediaPlayer player;

    public MediaPlayerWrapper() {
        this.prepared = false;
    }

    /**
     * Does the same steps as attachPlayer at construction, so preparation may finish before any
     * listener is set; isPrepared still reports that.
     */
    private MediaPlayerWrapper(String url, MediaPlayer player) {
        this.url = url;
        this.player = player;
        this.sourceSet = true;
        this.prepared = false;
        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer player) {
                synchronized (lock) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(player);
                    }
                }
            }
        });

        this.player.prepareAsync();
    }

    private boolean hasSource() {
        synchronized (lock) {
            return this.sourceSet;
        }
    }

    private String getUrl() {
        return this.url;
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        synchronized (lock) {
            this.preparedListener = preparedListener;
        }
    }

    public final void attachPlayer(MediaPlayer player, String url) {
        // Clearing the old player's callback keeps its late completion from marking the new player
        // prepared.
        if (this.player != null) {
            this.player.setOnPreparedListener(null);
        }
        this.player = player;
        this.url = url;
        this.sourceSet = true;
        // Reset before preparing, so isPrepared stays false until the new player's callback runs.
        this.prepared = false;

        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer player) {
                synchronized (lock) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(player);
                    }
                }
            }
        });
        // The player must already have its data source set, or prepareAsync throws
        // IllegalStateException.
        this.player.prepareAsync();
    }

    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    public final MediaPlayer getPlayer() {
        return this.player;
    }
}
