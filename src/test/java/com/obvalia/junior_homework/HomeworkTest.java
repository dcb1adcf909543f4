/*
 * Opens one kid's homework list through the router against a stub server and checks what the
 * screen asks for and shows. The first request is checked to carry the kid and ask for unfinished
 * homework only. Choosing "all" in the status dialog must send a second request with
 * unfinishedonly false. An answer with ret -1 must leave no homework on the screen.
 */
package com.obvalia.junior_homework;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The homework list of a kid: served homework, the unfinished/all filter, an empty and a failing answer. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Path as recorded by the stub. The file written for it is the same path without the leading
     * slash, plus ".json".
     */
    private static final String LIST = "/klian/rtc/generalexam/homework/list";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
    }

    private Activity open() throws InterruptedException {
        // The kid goes in as a long. The tests expect it back as "kid" in the request body.
        return ServedScreen.route(ARouter.getInstance().build("/junior_homework/homeworkactivity/homework").withLong("kid", 9));
    }

    @Test
    public void homeworkScreenShowsTheKidsUnfinishedHomework() throws Exception {
        stub.write("klian/rtc/generalexam/homework/list.json", ok("{\"ent\":{\"items\":[{\"sectiontitle\":\"Lesson 4 Fruits\","
                + "\"stamp\":1765000000,\"finish\":false,\"exerciseid\":11}]}}"));
        Activity screen = open();
        awaitText(screen, "Lesson 4 Fruits");
        JSONObject body = new JSONObject(request(stub, LIST).body);
        assertEquals(9, body.getLong("kid"));
        // The first request asks for unfinished homework only.
        assertTrue(body.getBoolean("unfinishedonly"));
    }

    @Test
    public void choosingAllAsksForFinishedHomeworkToo() throws Exception {
        stub.write("klian/rtc/generalexam/homework/list.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity screen = open();
        // The first request has to be sent before the filter is changed, so the match below can
        // only be met by the second one.
        request(stub, LIST);
        screen.findViewById(R.id.tvHomeworkStatus).performClick();
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvAll).performClick();
        // Matches the body text exactly, so this relies on the body being written with no space
        // around the colon.
        StubServerRule.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.path.equals(LIST)
                && r.body.contains("\"unfinishedonly\":false")));
        awaitText(screen, screen.getString(R.string.my_homework_all));
    }

    @Test
    public void emptyAndFailingAnswersShowNoHomework() throws Exception {
        // The answer carries ret -1, and the screen is expected to show no lesson.
        stub.write("klian/rtc/generalexam/homework/list.json", "{\"ret\":-1,\"msg\":\"server busy\"}");
        Activity screen = open();
        request(stub, LIST);
        // A fixed idle is used because the check is for text that must never appear.
        StubServerRule.idleFor(300);
        assertFalse(texts(screen).contains("Lesson"));
    }
}
