/*
 * Holds two tests of push handling. The first starts signed in with two served pushes, a lesson
 * reminder and an auto-appointment list, and waits for both to be acknowledged. It checks the
 * lesson notification's text and route, and checks that the appointment popup stays hidden until
 * the pending storage permission request is answered. It then opens the notification's intent and
 * counts the lesson-list starts it leads to. The second test calls PushMessageManager.onAps
 * directly and checks the podcast notification's text and route, with no push connection involved.
 */
package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.os.Looper;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's own push as the app runs it: once the main screen is up, its push thread asks the
 * server stand-in for an install id and a route, connects to the stand-in's push end, acknowledges
 * each push and hands it to PushReceiver, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class PushConnectionTest {
    @ClassRule
    public static final ServedPush push = new ServedPush();

    @BeforeClass
    public static void serve() throws Exception {
        AppStartTest.serve(push.data, "push/1-lesson.json", ServedPush.LESSON);
        // Type 8003 with two teachers; their names are how 454 and 455 find its popup.
        AppStartTest.serve(push.data, "push/2-auto.json", "{\"mid\":10001,\"type\":8003,\"data\":{\"items\":["
                + "{\"teaid\":1,\"teaname\":\"Ada Sample\",\"firstschedule\":1767276000},"
                + "{\"teaid\":2,\"teaname\":\"Leo Sample\",\"firstschedule\":1767448800}]}}");
    }

    @Test
    public void lessonNotificationShowsAndAutoAppointmentPopupFollowsThePermissionAnswer() throws Exception {
        Activity main = AppStartTest.startSignedIn(push.data);
        // The main screen asks for storage permissions 2 s after it starts; later popups wait behind it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Two acknowledgements, one for each served push, are required before the notifications
        // are looked at.
        push.await("<- ACK", 2);
        StubServerRule.idleUntil(() -> ServedPush.notifications().size() == 1);

        Notification lesson = ServedPush.notifications().get(0);
        assertEquals("Your lesson starts in 15 minutes", ServedPush.text(lesson));
        assertEquals("/junior_appointment/list/junior",
                Shadows.shadowOf(lesson.contentIntent).getSavedIntent().getStringExtra("route"));
        // The lesson notification is up, but the appointment popup still waits behind the
        // permission request.
        assertFalse(dialogTexts().contains("Ada Sample"));

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        Shadows.shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is answered as granted.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        StubServerRule.idleUntil(() -> dialogTexts().contains("Ada Sample"));
        assertTrue(dialogTexts(), dialogTexts().contains("Leo Sample"));

        // tapped, the notification opens the main screen with the route, which opens the lesson list once
        android.app.Application app = main.getApplication();
        // Drains the activities started so far, so the count at 468 sees only those the opened
        // notification leads to.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        android.content.Intent tapped = Shadows.shadowOf(lesson.contentIntent).getSavedIntent();
        @SuppressWarnings("unchecked")
        Class<Activity> guide = (Class<Activity>) Class.forName(tapped.getComponent().getClassName());
        // Builds and runs up the activity the notification names, using its saved intent, as a tap
        // on it would.
        org.robolectric.Robolectric.buildActivity(guide, tapped).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int opened = 0;
        for (android.content.Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            // getComponent is null for an implicit intent, so those intents are skipped before any
            // class name is read.
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith(".JuniorAppointmentActivity")) {
                opened++;
            }
        }
        // Exactly one start of the lesson list is allowed, so a second start fails the test just
        // as surely as none.
        assertEquals(1, opened);
    }

    @Test
    public void podcastNotificationOpensTheMainScreenWithThePodcastRoute() throws Exception {
        // Hands type 6001, with its alert body and an lid of 42, straight to the manager. The
        // route read at 483 carries that 42 as podcastId.
        com.rendavel.app.common.push.PushMessageManager.INSTANCE.onAps(6001,
                new org.json.JSONObject("{\"alert\":{\"body\":\"Leo posted a new podcast\"}}"),
                new org.json.JSONObject("{\"lid\":42}"));
        Notification podcast = ServedPush.notifications().get(0);
        assertEquals("Leo posted a new podcast", ServedPush.text(podcast));
        assertEquals("/moments/podcast/detail?podcastId=42",
                Shadows.shadowOf(podcast.contentIntent).getSavedIntent().getStringExtra("route"));
    }

    private static String dialogTexts() {
        StringBuilder texts = new StringBuilder();
        // getShownDialogs also keeps dialogs that have since closed, so only those still showing
        // add their text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.append(ServedScreen.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts.toString();
    }
}
