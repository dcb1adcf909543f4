package com.rendavel.spoken;

import android.os.Looper;

import com.obvalia.network.StubServerRule;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The push heartbeat: the push thread's timer sends HEART, the push end answers it, and the answer
 * has the app bind its push client id again while the last bind failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class PushHeartbeatTest {
    @ClassRule
    public static final ServedPush push = new ServedPush();

    @Test
    public void heartbeatIsAnsweredAndRetriesTheFailedBind() throws Exception {
        // No answer for /klian/push/bind: the bind after the handshake fails.
        AppStartTest.startSignedIn(push.data);
        push.await("-> SYNACK", 1);
        StubServerRule.idleUntil(() -> binds() == 1);

        // The timer ticks at half the route's interval (60 s unless the route names one).
        for (int i = 0; i < 90 && push.count("<- HEART") == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        push.await("-> HEART", 1);
        StubServerRule.idleUntil(() -> binds() == 2);
    }

    private static long binds() {
        return push.server.requests().stream().filter(r -> r.path.equals("/klian/push/bind")).count();
    }
}
