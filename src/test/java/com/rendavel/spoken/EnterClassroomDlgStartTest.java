package com.rendavel.spoken;

import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.classroom.old.ClassRoomActivity;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.stubserver.StubServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home's prompt to enter a lesson about to start, on a first start (nothing allowed yet): its
 * Confirm asks for the microphone and camera while the main screen's popups go on to their storage
 * request; allowed, the lesson's classroom opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterClassroomDlgStartTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    @Test
    public void confirmThenAllowingMicrophoneAndCameraOpensTheClassroom() throws Exception {
        long soon = System.currentTimeMillis() / 1000 + 600;
        AppStartTest.serve(start.data, "klian/kidapi/ugc/curriculum/lesson/near.json",
                ok("{\"ent\":{\"lessonid\":5,\"classid\":9,\"starttime\":" + soon + ",\"ctype\":0,\"kid\":3}}"));
        AppStartTest.serve(start.data, "klian/ugc/curriculum/class/lesson/detail.json", ok("{\"ent\":{\"info\":{\"lessonid\":5,"
                + "\"roomid\":6,\"title\":\"Unit 3 Animals\",\"uid\":21},\"suids\":[42]},\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"}]}}"));
        Activity main = AppStartTest.startSignedIn(start.data);
        Dialog prompt = ServedScreen.shownDialog();
        // the main screen's storage request (2 s after its start) waits behind the prompt
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ServedScreen.tap(prompt.findViewById(com.rendavel.junior.home.R.id.btnConfirm));
        StubServerRule.idleFor(100);
        ShadowActivity.PermissionsRequest storage = Shadows.shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                storage.requestedPermissions);
        // the system's permission screens opened so far
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }
        // the user allows the microphone and camera the classroom asked for
        String[] classroom = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        Shadows.shadowOf(main.getApplication()).grantPermissions(classroom);
        main.onRequestPermissionsResult(storage.requestCode, classroom, new int[classroom.length]);

        StubServerRule.idleUntil(() -> start.server.requests().stream().anyMatch(r -> r.path.equals("/klian/ugc/curriculum/class/lesson/detail")));
        StubServer.Request detail = start.server.requests().stream()
                .filter(r -> r.path.equals("/klian/ugc/curriculum/class/lesson/detail")).findFirst().get();
        assertEquals(5, new JSONObject(detail.body).getLong("classid"));
        Intent room = ServedScreen.nextStarted();
        assertEquals(ClassRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(6, ((Lesson) room.getSerializableExtra("ExtraKeyLesson")).getRoomId());
    }
}
