package com.rendavel.spoken;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.obvalia.network.ServedScreen;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Test set-up for the app's own push (a class rule of the tests on StartApplication): the server
 * stand-in with the answers that lead the app's push thread to its push end, waits on what the push
 * end has exchanged with the app, and the notifications the app shows.
 */
final class ServedPush extends StartServer {
    static final String LESSON = "{\"mid\":10001,\"type\":5003,\"aps\":{\"alert\":{\"body\":"
            + "\"Your lesson starts in 15 minutes\"}},\"route\":\"/junior_appointment/list/junior\",\"data\":{}}";

    @Override
    protected void before() throws Exception {
        super.before();
        AppStartTest.serve(data, "klian/route/installid/:com.rendavel.spoken.json", "{\"ret\":1,\"installid\":\"install-1\"}");
        AppStartTest.serve(data, "klian/route/route.json", ServedScreen.ok("{\"host\":\"${push.host}\",\"port\":\"${push.port}\"}"));
    }

    long count(String talk) {
        return server.push().talks().stream().filter(line -> line.startsWith(talk)).count();
    }

    /** Waits until the push end has had the talk n times; the push thread first waits 10 s for the host dispatch. */
    void await(String talk, int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 40_000;
        while (count(talk) < n && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(server.push().talks().toString(), count(talk) >= n);
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
