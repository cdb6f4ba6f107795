// Example, not a test: for each URL in -Durls, Robolectric's MediaPlayer is prepared through MediaPlayerWrapper.
package com.anythink.expressad.foundation.player;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.media.MediaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerWrapperExample {
    @Test
    public void run() throws Exception {
        // Urls are read from the comma-separated "urls" system property and are not trimmed, so
        // spaces around commas stay in each url.
        for (String url : System.getProperty("urls", "a.mp4,b.mp3").split(",")) {
            // Robolectric's shadow player needs media info registered for a source before
            // setDataSource is called with it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo());
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(url);
            MediaPlayerWrapper wrapper = new MediaPlayerWrapper();
            wrapper.setOnPreparedListener(p -> System.out.println(url + " prepared, duration " + p.getDuration()));
            wrapper.attachPlayer(player, url);
            // Printed before the main looper runs, so this line is expected to show false.
            System.out.println(url + " isPrepared " + wrapper.isPrepared());
            // Running the queued main-looper tasks lets preparation finish and the listener print
            // the duration.
            idleMainLooper();
            System.out.println(url + " isPrepared " + wrapper.isPrepared());
        }
    }
}
