package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;

import com.obvalia.network.StubServerRule;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A push for another user (its "mid") is acknowledged to the push end, but the app drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class PushForAnotherUserTest {
    @ClassRule
    public static final ServedPush push = new ServedPush();

    @BeforeClass
    public static void serve() throws Exception {
        AppStartTest.serve(push.data, "push/1-other.json",
                ServedPush.LESSON.replace("10001", "10002").replace("15 minutes", "an hour"));
        AppStartTest.serve(push.data, "push/2-mine.json", ServedPush.LESSON);
    }

    @Test
    public void pushForAnotherUserIsAcknowledgedButNotShown() throws Exception {
        AppStartTest.startSignedIn(push.data);
        push.await("<- ACK", 2);
        // The pushes are handled in order: once this user's shows, the other's has been handled.
        StubServerRule.idleUntil(() -> !ServedPush.notifications().isEmpty());

        assertEquals(1, ServedPush.notifications().size());
        assertEquals("Your lesson starts in 15 minutes", ServedPush.text(ServedPush.notifications().get(0)));
    }
}
