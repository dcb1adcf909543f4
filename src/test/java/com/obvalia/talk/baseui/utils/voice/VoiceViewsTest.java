/*
 * Tests the voice views, made through LayoutInflater as a layout file would make them. Clip
 * lengths are registered on ShadowMediaPlayer so the shared VoicePlayer can play the given URLs.
 * One test posts a start-play event on EventBus to the close bar, one taps the simple control and
 * records its action, and one plays two rows in turn and then seeks with the first row's bar.
 * VoicePlayer is one shared instance, so each test that starts playback stops it at the end.
 */
package com.obvalia.talk.baseui.utils.voice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.voice.controller.VoicePlayViewController;
import com.obvalia.talk.baseui.utils.voice.controller.VoiceSimpleControlView;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The talk part's voice views, made as a layout file makes them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceViewsTest {
    /** The context and folders that the voice player reads. */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * A new activity is built for each test instance, so views from one test are not seen by the
     * next.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Creates the view with empty attributes and sets it as the content so it is attached. Idling
     * the looper then lets work posted on attach run.
     */
    private <T extends View> T shown(Class<T> type) throws Exception {
        T view = type.cast(LayoutInflater.from(activity).createView(type.getName(), null, Robolectric.buildAttributeSet().build()));
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void closeBarShowsTheVoiceThatStartsPlaying() throws Exception {
        VoicePlayerCloseBarView bar = shown(VoicePlayerCloseBarView.class);
        // The second field of the message is the title. The bar's joined texts must be that title
        // alone.
        EventBus.getDefault().post(new Event(VoicePlayer.EventType.kStartPlay,
                new VoicePlayer.VoiceMessage("", "Bedtime story", "", R.mipmap.play_transparent)));
        assertEquals("Bedtime story|", ServedScreen.texts(bar));
        activity.setContentView(new View(activity)); // detached, the bar leaves the event bus
    }

    @Test
    public void simpleControlPlaysItsVoiceWhenTapped() throws Exception {
        String voice = "https://media.example/simple.mp3";
        // A 3000 ms clip is registered for the URL so the shadow player can prepare it when the
        // view plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VoiceSimpleControlView control = shown(VoiceSimpleControlView.class);
        List<VoicePlayerAction> actions = new ArrayList<>();
        control.setOnVoicePlayerActionListener((owner, action) -> actions.add(action));
        control.setData(voice);
        control.performClick();
        ShadowLooper.idleMainLooper();
        // One tap must give exactly one action, kStart.
        assertEquals(List.of(VoicePlayerAction.kStart), actions);
        VoicePlayer.getInstance().stop();
    }

    @Test
    public void aRowSeeksByItsOwnBarAfterAnotherRowPlayedALongerClip() throws Exception {
        String shortVoice = "https://media.example/short.mp3";
        String longVoice = "https://media.example/long.mp3";
        // The short clip lasts 5000 ms and the long one 20000 ms. Both rows are played in turn, so
        // the long clip is the last one played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shortVoice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(longVoice), new ShadowMediaPlayer.MediaInfo(20000, 0));
        VoicePlayViewController shortRow = new VoicePlayViewController(activity, null);
        VoicePlayViewController longRow = new VoicePlayViewController(activity, null);
        LinearLayout rows = new LinearLayout(activity);
        rows.addView(shortRow);
        rows.addView(longRow);
        activity.setContentView(rows);
        shortRow.setData(shortVoice);
        longRow.setData(longVoice);
        shortRow.findViewById(R.id.imvController).performClick();
        ShadowLooper.idleMainLooper();
        longRow.findViewById(R.id.imvController).performClick();
        ShadowLooper.idleMainLooper();

        shortRow.setVisibility(View.VISIBLE); // shown again, as its screen does for a tapped tag
        // The short row gets its clip set again before its bar is used.
        shortRow.setData(shortVoice);
        SeekBar bar = shortRow.findViewById(R.id.sbProgress);
        // The bar is set to 4 and the stop-tracking callback is called directly, as the end of a
        // drag would call it. The player must then report position 4, the value from the short
        // row's own bar.
        bar.setProgress(4);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ShadowLooper.idleMainLooper();
        assertEquals(4, VoicePlayer.getInstance().getCurrentPosition());
        VoicePlayer.getInstance().stop();
    }
}
