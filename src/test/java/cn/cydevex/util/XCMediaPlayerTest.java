/*
 * Registers SeekRecordingPlayer as the shadow of MediaPlayer for this class, so every seek that
 * reaches the platform player is recorded. One test asks XCMediaPlayer to seek while it is still
 * preparing and expects exactly one real seek once preparation completes on the main looper. The
 * other starts the player, starts it again after preparing and pauses it, then expects it not to
 * be playing.
 */
package cn.cydevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** XCMediaPlayer's calls made while it prepares, run once it is prepared. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = XCMediaPlayerTest.SeekRecordingPlayer.class)
public class XCMediaPlayerTest {
    /** The platform player, noting each seek it is asked for. */
    @Implements(MediaPlayer.class)
    public static class SeekRecordingPlayer extends ShadowMediaPlayer {
        /**
         * The list is static because Robolectric creates the shadow for each MediaPlayer, while
         * the test reads the list through the class.
         */
        static final List<Long> seeks = new ArrayList<>();

        @Implementation
        @Override
        protected void seekTo(long msec, int mode) {
            seeks.add(msec);
            super.seekTo(msec, mode);
        }
    }

    @Test
    public void seekAskedWhilePreparingSeeksOnceWhenPrepared() {
        String url = "https://media.example/lesson.mp3";
        // MediaInfo registers a duration of 3000 ms and a preparation delay of 0 for this URL, so
        // preparation finishes when the main looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        XCMediaPlayer player = new XCMediaPlayer();
        player.setDataSourceUri(RuntimeEnvironment.getApplication(), Uri.parse(url));
        // The seek is requested straight after the source is set, before any idle, so the player
        // has not yet prepared.
        player.seekTo(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one seek of 1200 is expected, meaning the queued request was neither lost nor
        // repeated.
        assertEquals(List.of(1200L), SeekRecordingPlayer.seeks);
    }

    @Test
    public void pauseAfterStartPausesAPlayingPlayer() {
        String url = "https://media.example/song.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        XCMediaPlayer player = new XCMediaPlayer();
        player.setDataSourceUri(RuntimeEnvironment.getApplication(), Uri.parse(url));
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The second `start` comes after the first has run on a prepared player, and the pause
        // that follows must still stop playback.
        player.start();
        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
    }
}
