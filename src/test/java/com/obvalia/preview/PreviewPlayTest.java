/*
 * Checks the preview player screens against page lists written into the stub server. Each test
 * signs in, writes or overwrites the show.json answer, and opens the screen with a preview_id of
 * 9. It waits for the page counter text, which shows the served pages were loaded. Later checks
 * cover layout and drawing with native graphics, the English and Chinese choice at a forced screen
 * density, the landscape screen, and a missing id. The last area is the page past the last
 * picture, which shows a coin count and posts a claim when tapped.
 */
package com.obvalia.preview;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.intent;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.open;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The preview player: its pages from the server in view, the end page and its star reward. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPlayTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Three pages share reviewid 9, and the third has no audio. The counter therefore reads "1 /
     * 3" on opening.
     */
    private static final String PAGES = ok("{\"items\":[{\"id\":1,\"reviewid\":9,\"origin\":\"p1.jpg\",\"audio\":\"a1.mp3\"},"
            + "{\"id\":2,\"reviewid\":9,\"origin\":\"p2.jpg\",\"audio\":\"a2.mp3\"},{\"id\":3,\"reviewid\":9,\"origin\":\"p3.jpg\"}]}");

    @Before
    public void startApp() throws Exception {
        ServedScreen.startSignedIn(stub);
        // Every test gets this default page list. A test can overwrite it by writing the same path
        // again before opening the screen.
        stub.write("klian/courseware/review/teacher/show.json", PAGES);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void previewShowsServedPages() throws Exception {
        Activity screen = open(PreviewPlayActivity.class, intent(PreviewPlayActivity.class).putExtra("preview_id", 9L));
        awaitText(screen, "1 / 3");
        // The request body only needs to contain the id 9 that was passed as preview_id.
        assertTrue(request(stub, "/klian/courseware/review/teacher/show").body.contains("9"));
        // the page's picture takes the screen, and the audio button is a small button over it
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertSeen(pager, null);
        assertSeen(pager.getChildAt(0), null);
        View audio = screen.findViewById(R.id.btnAudioPlay);
        assertSeen(audio, null);
        // The button must cover less than a tenth of the pager's area. For example, a 100×100
        // button against a 1080×1920 pager gives 100000 < 2073600.
        assertTrue(audio.getWidth() * audio.getHeight() * 10 < pager.getWidth() * pager.getHeight());
        // and draws its icon: a good part of its box is drawn otherwise once it is hidden
        android.graphics.Bitmap shown = ServedScreen.drawn(audio);
        audio.setVisibility(View.INVISIBLE);
        android.graphics.Bitmap hidden = ServedScreen.drawn(audio);
        int[] at = new int[2];
        // The loop walks the button's box in window coordinates, which is where the window-sized
        // bitmaps place it.
        audio.getLocationInWindow(at);
        int drawn = 0;
        for (int x = at[0]; x < at[0] + audio.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + audio.getHeight(); y++) {
                drawn += shown.getPixel(x, y) != hidden.getPixel(x, y) ? 1 : 0;
            }
        }
        // More than a quarter of the box must change when the button is hidden. For a 40×40 button
        // (1600 px), drawn must exceed 400.
        assertTrue(drawn + " px drawn", drawn * 4 > audio.getWidth() * audio.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void languageChipsStandApartFromThePageCount() throws Exception {
        // These pages carry an audioe file next to audio, and the screen shows the language
        // choices for them.
        stub.write("klian/courseware/review/teacher/show.json", ok("{\"items\":[{\"id\":1,\"reviewid\":9,\"origin\":\"p1.jpg\",\"audio\":\"a1.mp3\",\"audioe\":\"e1.mp3\"},"
                + "{\"id\":2,\"reviewid\":9,\"origin\":\"p2.jpg\",\"audio\":\"a2.mp3\",\"audioe\":\"e2.mp3\"}]}"));
        // the app's AutoSize spans the screen's width with the screen's design width (375 dp)
        org.robolectric.android.controller.ActivityController<PreviewPlayActivity> opening =
                org.robolectric.Robolectric.buildActivity(PreviewPlayActivity.class, intent(PreviewPlayActivity.class).putExtra("preview_id", 9L));
        // The metrics are changed before setup() so that inflation and layout use the new density.
        // Both the activity's and the application's metrics are set, so views measured through
        // either resource set see the same values.
        for (android.util.DisplayMetrics metrics : new android.util.DisplayMetrics[]{opening.get().getResources().getDisplayMetrics(),
                stub.app.getResources().getDisplayMetrics()}) {
            // The density is the screen width divided by the design width. For example, 750 px /
            // 375 gives 2.0, and densityDpi becomes 320.
            metrics.density = metrics.scaledDensity = metrics.widthPixels / opening.get().getSizeInDp();
            metrics.densityDpi = (int) (metrics.density * 160);
        }
        Activity screen = opening.setup().get();
        awaitText(screen, "1 / 2");
        android.widget.TextView chinese = screen.findViewById(R.id.text_play_chinese), english = screen.findViewById(R.id.text_play_english),
                count = screen.findViewById(R.id.tvPageCount);
        // The two language labels and the page count must not overlap.
        ServedScreen.assertApart(chinese, english, count);
        // choosing English marks it, and every word reads
        ServedScreen.tap(english);
        ServedScreen.assertReads(chinese);
        ServedScreen.assertReads(english);
        ServedScreen.assertReads(count);
    }

    @Test
    public void landscapePreviewShowsServedPages() throws Exception {
        // The landscape activity reads the same extra and the same served page list.
        Activity screen = open(LandPreviewPlayActivity.class, intent(LandPreviewPlayActivity.class).putExtra("preview_id", 9L));
        awaitText(screen, "1 / 3");
    }

    @Test
    public void previewWithoutIdCloses() {
        // Without a preview_id the screen finishes straight away.
        assertTrue(open(PreviewPlayActivity.class).isFinishing());
    }

    @Test
    public void endPageShowsRewardAndClaimsIt() throws Exception {
        // The coin answer's coincnt of 5 is what the end page shows as "+5".
        stub.write("klian/kidstudentother/coin/get.json", ok("{\"ent\":{\"coincnt\":5}}"));
        stub.write("klian/courseware/review/student/starcoin.json", ok("{}"));
        Activity screen = open(PreviewPlayActivity.class, intent(PreviewPlayActivity.class).putExtra("preview_id", 9L));
        awaitText(screen, "1 / 3");
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Index 3 lies past the three served pictures, so the pager is asked for a page beyond the
        // last picture.
        pager.setCurrentItem(3, false);
        awaitText(screen, "+5");
        screen.findViewById(R.id.tvGetStar).performClick();
        JSONObject body = new JSONObject(request(stub, "/klian/courseware/review/student/starcoin").body);
        // The id is read from reviewid, or from id when reviewid is absent, and must be the 9 that
        // was passed in.
        assertEquals(body.toString(), 9, body.optLong("reviewid", body.optLong("id")));
    }

    @Test
    public void previewWithoutIdClosesWithoutACrash() {
        // The test passes if creating and destroying the activity without an id throws nothing.
        org.robolectric.Robolectric.buildActivity(PreviewPlayActivity.class).create().destroy();
    }
}
