/*
 * Opens routed classrooms through ClassroomScreensTest.classroom and drives them with that class's
 * page and send helpers, which post bridge calls the way the page's script does. page waits for
 * the app's answer to the named call, while send returns at once. send is therefore used where the
 * test waits for a request, a started intent or a view change by itself. Results are read from
 * started intents, request bodies at the stub server, the latest dialog, view visibility and the
 * last JavaScript evaluated in the web view.
 */
package com.rendavel.classroom;

import static com.obvalia.network.ServedScreen.request;
import static com.rendavel.classroom.ClassroomScreensTest.classroom;
import static com.rendavel.classroom.ClassroomScreensTest.dialogTexts;
import static com.rendavel.classroom.ClassroomScreensTest.page;
import static com.rendavel.classroom.ClassroomScreensTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvalia.baselogic.utils.VideoCacheFileNameGenerator;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.chat.message.ClassRoomChatActivity;
import com.rendavel.classroom.newroom.ClassRoomNewActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page's calls that reach the classrooms' own hooks (the chat, attention and AR panels, the
 * forbid-operate mark, re-entering, the picture book's mask, the highlight video) and the camera
 * snapshots, made as the page and the classroom make them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomPageHooksTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        // The classroom screens are opened with audio and camera already granted, so no permission
        // prompt intervenes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @Test
    public void panelsFromThePageOpenTheLessonChatAskForTheRelationAndShowTheArTip() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // Before any lesson info is set, the chat panel call is answered with an error naming the
        // zero dialog id.
        assertTrue(page(screen, "openIMPanel", "{}").contains("DialogId is 0."));
        // setLessonInfo stores dialogid 55 and the title, so the next openIMPanel starts the
        // lesson chat with chat_title "Animals".
        page(screen, "setLessonInfo", "{\"dialogid\":55,\"title\":\"Animals\"}");
        send(screen, "openIMPanel", "{}");
        StubServerRule.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassRoomChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Animals", chat.getStringExtra("chat_title"));

        page(screen, "alertAttentionDialog", "{\"uid\":21}");
        // The attention call asks for together info. owner comes from the call's uid, 21, and
        // lessonid comes from the route's lessonId, 8.
        JSONObject asked = new JSONObject(request(stub, "/klian/ugc/curriculum/section/together/info").body);
        assertEquals(21, asked.getLong("owner"));
        assertEquals(8, asked.getLong("lessonid"));

        page(screen, "openARPanel", "{}");
        assertTrue(dialogTexts(), dialogTexts().contains(screen.getString(R.string.teacher_advice_classroom_ar_tip)));
    }

    @Test
    public void attentionDialogFromThePageNamesTheUserOfThatView() throws Exception {
        // The together-info reply is stored before the screen opens, so the attention dialog can
        // load it.
        stub.write("klian/ugc/curriculum/section/together/info.json", ServedScreen.ok("{\"ent\":{\"cn\":3,\"isfollow\":false,\"uid\":21}}"));
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // setUserView ties uid 21 to a user named "Lucy Gray". The attention dialog for that uid
        // takes its name from this view.
        page(screen, "setUserView", "{\"uid\":21,\"user\":{\"id\":21,\"name\":\"Lucy Gray\"},"
                + "\"location\":{\"width\":100,\"height\":80,\"left\":10,\"top\":10}}");
        page(screen, "alertAttentionDialog", "{\"uid\":21}");
        // The dialog fills in after the reply, so the test waits for the name rather than just for
        // a dialog.
        StubServerRule.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && dialogTexts().contains("Lucy Gray"));
    }

    @Test
    public void forbidOperateFromThePageMarksThatUsersView() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        page(screen, "setUserView", "{\"uid\":21,\"location\":{\"width\":100,\"height\":80,\"left\":10,\"top\":10}}");
        View mark = screen.findViewById(R.id.imvOperateClose);
        // The audio-icon flag leaves the forbid mark hidden, and only showForbidOperate shows it,
        // so the two flags are told apart on the same view.
        page(screen, "setShowAudioIcon", "{\"uid\":21,\"showAudioIcon\":true}");
        assertEquals(View.GONE, mark.getVisibility());
        page(screen, "setShowForbidOperate", "{\"uid\":21,\"showForbidOperate\":true}");
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void reenterFromThePageClosesTheClassroomAndEntersTheLessonAgain() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // Re-entering finishes this screen and runs the lesson check again with the route's
        // lessonId, 8.
        page(screen, "reenterClassRoom", "{}");
        assertTrue(screen.isFinishing());
        assertEquals(8, new JSONObject(request(stub, "/klian/ugc/curriculum/multiroom/lesson/basecheck").body).getLong("lessonid"));
    }

    @Test
    public void pictureBookMaskFromThePageCoversTheUsersViewNotAPlayersId() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/pic", "ai");
        // The picture book's only user view belongs to user 21 and also carries playerId 99.
        page(screen, "setInitViewInfo", "{\"userView\":[{\"user\":{\"id\":21},\"playerId\":99,\"showUserView\":true,"
                + "\"location\":{\"width\":100,\"height\":80,\"left\":10,\"top\":10}}]}");
        View mask = screen.findViewById(R.id.vOfflineMask);
        // The mask is looked up by user id. uid 99, the player id, leaves it gone, while the same
        // call for 21 shows it, which the test waits for after send.
        page(screen, "setShowMask", "{\"uid\":99,\"showMask\":true}");
        assertEquals(View.GONE, mask.getVisibility());
        send(screen, "setShowMask", "{\"uid\":21,\"showMask\":true}");
        StubServerRule.idleUntil(() -> mask.getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureBookVideoIconTellsThePageTheVideoButtonClosed() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/pic", "ai");
        page(screen, "setInitViewInfo", "{\"userView\":[{\"user\":{\"id\":21},\"showUserView\":true,"
                + "\"location\":{\"width\":100,\"height\":80,\"left\":10,\"top\":10}}]}");
        // The app event is handled on the main looper before video options is clicked, so the
        // click acts on the state that event left.
        send(screen, "onAppEvent", "{}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.video_options).performClick();
        android.webkit.WebView view = ClassroomScreensTest.web(screen.getWindow().getDecorView());
        // The test first waits for any script mentioning ButtonClose, then requires
        // videoButtonClose to be true in it.
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("ButtonClose"));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript(), shadowOf(view).getLastEvaluatedJavascript().contains("\"videoButtonClose\":true"));
    }

    @Test
    public void thePagesPlayerIsFoundByItsWholeId() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        android.webkit.WebView view = ClassroomScreensTest.web(screen.getWindow().getDecorView());
        // 1734400000000 is larger than an int can hold, so create and getState only reach the same
        // player if the whole long id is kept. getState then answers state 0.
        send(screen, "player", "create", "{\"playerId\":1734400000000}");
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"callId\":\"create\""));
        send(screen, "player", "getState", "{\"playerId\":1734400000000}");
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"callId\":\"getState\""));
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"state\":0"));
    }

    @Test
    public void audioRouteAndVideoRotationFromThePageAreAnswered() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // Each call is answered without an "error" key.
        String answer = page(screen, "setAudioRoute", "{\"route\":1}");
        assertFalse(answer, answer.contains("\"error\""));
        answer = page(screen, "setVideoRotation", "{\"preview\":true,\"rotation\":90,\"vendor\":2}");
        assertFalse(answer, answer.contains("\"error\""));
    }

    @Test
    public void aStudentsLiveClassTakesSnapshotsAndKeepsNoneThatNoFacePhotoWasAskedFor() throws Exception {
        ClassRoomNewActivity screen = (ClassRoomNewActivity) classroom("/onlineclass/classroom/1v1_landscape", "class");
        assertTrue(screen.isSnapshotEnabled());
        AtomicReference<Boolean> uploaded = new AtomicReference<>();
        // The callback is read right after the call, and assertFalse would fail on a null Boolean,
        // so uploadSnapshot has to report false before it returns.
        screen.uploadSnapshot("/tmp/snapshot.jpg", ok -> {
            uploaded.set(ok);
            return null;
        });
        assertFalse(uploaded.get());
    }

    @Test
    @Config(qualifiers = "+land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void highLightVideoFromThePageLiesOnTheLandscapeScreenClosesAndSharesFromThere() throws Exception {
        String video = "https://v.example/hl.mp4";
        // The poster reply carries the copy note the share dialog shows later, and the highlight
        // reply carries the video address.
        stub.write("klian/market/marketapi/marketposter/studenthighlightimage/get.json",
                ServedScreen.ok("{\"ent\":{\"imgurl\":\"https://img.example/p.png\",\"copynotes\":[\"Great lesson!\"]}}"));
        stub.write("klian/rtc/rtcmpack/highlight/get.json", ServedScreen.ok("{\"ent\":{\"url\":\"" + video + "\"}}"));
        // A file is written where the cache generator names that address inside its cache dir, so
        // the video is found already saved.
        java.nio.file.Files.write(new java.io.File(VideoCacheFileNameGenerator.INSTANCE.getCacheDir(stub.app),
                VideoCacheFileNameGenerator.INSTANCE.generate(video)).toPath(), new byte[]{0, 0, 0, 24});
        // Storage permissions are granted so Share can use the saved video.
        shadowOf(stub.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // the video dialog's window, its close icon and Share lie on the 470x320 screen; the icon closes it
        View shown = highLight(screen);
        // In landscape, the dialog's window, its close icon and Share each have to lie on the
        // screen.
        for (View view : new View[]{shown, shown.findViewById(R.id.imgClose), shown.findViewById(R.id.tvShare)}) {
            ServedScreen.assertOnScreen(view);
        }
        ServedScreen.tap(shown.findViewById(R.id.imgClose));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Share (the video saved) opens the share dialog with the served note, on the screen too
        ServedScreen.tap(highLight(screen).findViewById(R.id.tvShare));
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains("Great lesson!"));
        ServedScreen.assertOnScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The page opens the lesson's highlight video; its dialog once the video is loaded. */
    private static View highLight(Activity screen) throws Exception {
        // The dialog counts as loaded once its seek bar has a change listener. The decor view is
        // returned only after that, so callers can find the close icon and Share.
        page(screen, "openGreatMomentsVideo", "{\"uid\":9,\"roomid\":7,\"lessonid\":8,\"orderid\":501}");
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && shadowOf((android.widget.SeekBar) ShadowDialog
                .getLatestDialog().findViewById(R.id.seekBar)).getOnSeekBarChangeListener() != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
