/*
 * Serves the class count, class time and achievement count, starts signed in, opens the Me tab and
 * waits for the figures to appear as text. It then checks the profile card's geometry in window
 * coordinates. Each figure must end above its word, and the study-time pair must lie left of the
 * achievements pair. The avatar and both pairs must sit inside the card shrunk by the shadow
 * inset.
 */
package com.rendavel.spoken;

import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obvalia.network.ServedScreen;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Me tab as the main screen shows it: the profile card with the study time and the achievements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class MeTabCardTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    /**
     * Asserts the view is seen, then returns its box as {left, top, right, bottom} in window
     * pixels. For example, a view at (40, 100) that is 80 by 30 gives {40, 100, 120, 130}.
     */
    private static int[] box(View view) {
        ServedScreen.assertSeen(view, null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardShowsEachFigureOverItsWordAndTheAvatarInsideIt() throws Exception {
        AppStartTest.serve(start.data, "klian/ugc/curriculum/student/classinfo/get.json", ok("{\"ent\":{\"classcount\":12,\"classtime\":345}}"));
        AppStartTest.serve(start.data, "klian/kidapi/stu/learnday/learntime/get.json", ok("{\"ent\":{\"achievementcount\":8}}"));
        Activity main = AppStartTest.startSignedIn(start.data);
        main.findViewById(AppStartTest.id("junior_my")).performClick();
        ServedScreen.awaitText(main, "345 min");
        ServedScreen.awaitText(main, "8个");
        View card = main.findViewById(AppStartTest.id("parent_my_info"));
        // the card is drawn inside its box by the width of its shadow (10dp)
        int inset = (int) (10 * main.getResources().getDisplayMetrics().density);
        int[] drawn = box(card);
        int[][] pairs = new int[2][];
        String[][] shown = {{"parent_tv_study_time", "parent_tv_text_study"}, {"parent_tv_achievement_num", "parent_tv_text_achievement"}};
        for (int i = 0; i < 2; i++) {
            int[] figure = box(main.findViewById(AppStartTest.id(shown[i][0])));
            int[] word = box(main.findViewById(AppStartTest.id(shown[i][1])));
            assertTrue(shown[i][0] + " ends at y " + figure[3] + ", its word starts at " + word[1], figure[3] <= word[1]);
            // Joins figure and word into one box, using the outer left and right of the two, the
            // figure's top and the word's bottom. This holds because 378 has already put the
            // figure above the word.
            pairs[i] = new int[]{Math.min(figure[0], word[0]), figure[1], Math.max(figure[2], word[2]), word[3]};
        }
        // Study time must end at or before the point where achievements start, so the two pairs
        // stand side by side without overlap.
        assertTrue("study time ends at x " + pairs[0][2] + ", achievements start at " + pairs[1][0], pairs[0][2] <= pairs[1][0]);
        int[] avatar = box(main.findViewById(AppStartTest.id("junior_img_avatar")));
        // Each box must lie inside the card's box shrunk by the inset on all four sides; touching
        // the inset edge still passes.
        for (int[] inside : new int[][]{avatar, pairs[0], pairs[1]}) {
            assertTrue(java.util.Arrays.toString(inside) + " not inside the card drawn at " + java.util.Arrays.toString(drawn) + " inset " + inset,
                    inside[0] >= drawn[0] + inset && inside[1] >= drawn[1] + inset
                            && inside[2] <= drawn[2] - inset && inside[3] <= drawn[3] - inset);
        }
    }
}
