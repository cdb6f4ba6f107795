/*
 * Checks under Robolectric that MediaPlayerWrapper reports preparation only after the main looper
 * runs, calls its prepared listener once with the attached player, and restarts preparation when
 * another player is attached. The tests record listener calls in a shared list. The attach()
 * helper builds and hands over a player, and idleMainLooper() then runs whatever preparation work
 * is queued.
 */
package com.anythink.expressad.foundation.player;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.media.MediaPlayer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperTest {
    /**
     * JUnit creates a new test-class instance per test method, so this list and the wrapper start
     * empty in every test.
     */
    private final List<MediaPlayer> calls = new ArrayList<>();
    private final MediaPlayerWrapper wrapper = new MediaPlayerWrapper();

    /**
     * Registers media info before setDataSource, because Robolectric's shadow player needs info
     * for a data source before that source is set.
     */
    private MediaPlayer attach() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp4"), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("a.mp4");
        wrapper.attachPlayer(player, "a.mp4");
        return player;
    }

    @Test
    public void attachPreparesAndCallsListenerOnce() throws Exception {
        wrapper.setOnPreparedListener(calls::add);
        MediaPlayer player = attach();
        // Attaching alone must not finish preparation; it completes only when the main looper
        // runs.
        assertFalse(wrapper.isPrepared());
        idleMainLooper();
        assertTrue(wrapper.isPrepared());
        assertEquals(List.of(player), calls);
        assertSame(player, wrapper.getPlayer());
    }

    @Test
    public void listenerSetAfterPreparationIsNotCalled() throws Exception {
        attach();
        idleMainLooper();
        wrapper.setOnPreparedListener(calls::add);
        // A second idle shows that a listener added after preparation gets no late callback.
        idleMainLooper();
        assertTrue(calls.isEmpty());
        assertTrue(wrapper.isPrepared());
    }

    @Test
    public void attachingAnotherPlayerResetsPreparation() throws Exception {
        attach();
        idleMainLooper();
        wrapper.setOnPreparedListener(calls::add);
        // Two more players replace the first before any idle; only the last is expected to reach
        // the listener, exactly once.
        attach();
        MediaPlayer last = attach();
        assertFalse(wrapper.isPrepared());
        idleMainLooper();
        assertEquals(List.of(last), calls);
    }
}
