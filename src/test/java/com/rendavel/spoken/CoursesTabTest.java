package com.rendavel.spoken;

import static com.obvalia.network.ServedScreen.ok;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The Courses tab's lesson list (JuniorOrderFragment) from the start, with served lessons, share tips and floating poster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class CoursesTabTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    /**
     * Native graphics make drawing and PNG compression produce real pixels, which the written
     * picture and the pixel comparison below depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void servedShareTipsShowTheTenTimesButtonWhichOpensItsDialog() throws Exception {
        // One order whose teaid 9 matches the single user named in ext.userinfos.
        AppStartTest.serve(start.data, "klian/order/student/list/all.json", ok("{\"ent\":{\"offset\":1,\"more\":false,\"items\":["
                + "{\"orderid\":501,\"lessonid\":61,\"stuid\":42,\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\","
                + "\"lessontitle\":\"Unit 2 Animals\",\"coursetitle\":\"Level 1\"}]},\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        // The weekly-share answer, together with the tips answer after it, is what brings up the
        // ten-times button.
        AppStartTest.serve(start.data, "klian/cottage/hasshareweekly.json", ok("{\"ent\":{\"buttontext\":\"Share\",\"shouleshare\":true,\"coin\":1}}"));
        AppStartTest.serve(start.data, "klian/cottage/growthdiary/share/tips/get.json", ok("{\"ent\":{\"image\":\"https://img.example/ten.png\","
                + "\"alerttext\":[\"Share your diary for ten times the coins\"]}}"));
        // the start's floating posters (banner position 11 on this tab) and the picture they name, as the start serves them
        for (String path : new String[]{"klian/kidapi/kidstudentother/bannerpositions/get.json", "img/banner.png"}) {
            // Files.copy makes no parent folders, so they are created first.
            new java.io.File(start.data, path).getParentFile().mkdirs();
            // Files.copy fails if the target already exists, so the data folder must not hold
            // these paths yet.
            java.nio.file.Files.copy(new java.io.File("src/test/resources/server-data", path).toPath(), new java.io.File(start.data, path).toPath());
        }
        // A 60x60 picture filled with an opaque colour (Color.rgb sets alpha to 255), saved as
        // ten.png, the file name the tips' image ends with.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(255, 85, 50));
        try (FileOutputStream out = new FileOutputStream(new java.io.File(start.data, "ten.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity main = AppStartTest.startSignedIn(start.data);
        View root = main.getWindow().getDecorView();
        // The tab's fragment needs a second of the main looper's clock before its text can be
        // found and tapped.
        main.findViewById(AppStartTest.id("junior_course")).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab is found by the app's own string resource, so the test follows whatever text the
        // resources hold.
        ServedScreen.tapText(root, main.getString(R.string.course_tab_my_recording));
        ServedScreen.awaitText(main, "12-06 Sat 05:46");

        View button = main.findViewById(AppStartTest.id("iv10Times"));
        // Waits for layout, because a width of 0 means the button has not been measured yet.
        ServedScreen.framesUntil(() -> button.isShown() && button.getWidth() > 0);
        ServedScreen.assertSeen(button, null);
        // the poster shows in the window, and a finger on the button reaches the button, not the poster
        ServedScreen.framesUntil(() -> root.findViewWithTag(11) != null && root.findViewWithTag(11).isShown());
        View poster = root.findViewWithTag(11);
        ServedScreen.assertSeen(poster, null);
        // where it takes taps the poster is seen: its picture, drawn opaque, is what the window shows at its middle
        ServedScreen.framesUntil(() -> ((android.widget.ImageView) ((android.view.ViewGroup) poster).getChildAt(0)).getDrawable() != null);
        // The poster is drawn alone into its own bitmap.
        Bitmap own = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new android.graphics.Canvas(own));
        int[] at = new int[2];
        // The poster's window coordinates map its middle into the whole window's drawing.
        poster.getLocationInWindow(at);
        int middle = own.getPixel(poster.getWidth() / 2, poster.getHeight() / 2);
        int seen = ServedScreen.drawn(root).getPixel(at[0] + poster.getWidth() / 2, at[1] + poster.getHeight() / 2);
        // If anything covered the poster, the window pixel would differ from the poster's own. The
        // alpha check rules out a transparent middle.
        org.junit.Assert.assertTrue(Integer.toHexString(middle) + ", seen " + Integer.toHexString(seen), Color.alpha(middle) == 255 && seen == middle);
        ServedScreen.tap(button);
        // Tapping only posts work, so the looper runs until the latest dialog is showing and holds
        // the served tip text.
        StubServerRule.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && ServedScreen.texts(dialog.getWindow().getDecorView()).contains("Share your diary for ten times the coins");
        });
    }
}
