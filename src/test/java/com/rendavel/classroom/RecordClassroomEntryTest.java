package com.rendavel.classroom;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.utils.helper.AppHelper;
import com.rendavel.classroom.newroom.ClassRoomRecordActivity;

import cn.cydevex.offlinepackage.OfflinePkgManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recorded classroom entered from the junior home's prompt for a voice lesson: the lesson's
 * served kid, room and teacher reach the page the classroom loads.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordClassroomEntryTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void start() throws Exception {
        ServedScreen.startSignedIn(stub);
        TestBaseApp.startScreens(stub.app);
        // the junior app, as its application sets it
        AppHelper.appType = 3;
        // the popups show over the activity in front, as the app's start registers it
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        serveRecordingPackage(stub);
    }

    /**
     * The recorded classroom's package (the prepare room's too) is listed, not installed: it is
     * served from its address. Once a JVM: the package list is asked for at most every five minutes.
     */
    static void serveRecordingPackage(StubServerRule stub) throws Exception {
        shadowOf(stub.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        stub.write("klian/base/app/h5/package/list.json", ok("{\"ent\":{\"items\":[{\"projectid\":\"id-recording\","
                + "\"name\":\"recording\",\"latestversion\":3,\"upgradetype\":1,\"fullurl\":\"https://m.service.example/pkg/recording.zip\"}]},"
                + "\"ext\":{\"projectinfos\":[{\"projectid\":\"id-recording\",\"name\":\"recording\",\"root\":\"https://m.service.example/h5\",\"downloadpolicy\":0}]}}"));
        OfflinePkgManager.init(false, "");
        // the package is fetched once the list is read
        request(stub, "/pkg/recording.zip");
    }

    @Test
    public void homePromptForAVoiceLessonOpensTheRecordedClassroomWithTheServedIds() throws Exception {
        long start = System.currentTimeMillis() / 1000 + 60;
        stub.write("klian/kidapi/ugc/curriculum/lesson/near.json",
                ok("{\"ent\":{\"lessonid\":51,\"classid\":9,\"starttime\":" + start + ",\"ctype\":6,\"kid\":42}}"));
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/detail.json", ok("{\"ent\":{\"data\":{\"kid\":42,\"rewid\":77,\"roomid\":701}}}"));
        stub.write("klian/ugc/curriculum/multiroom/lesson/improvedclass/basecheck.json", ok("{\"ent\":{\"status\":0}}"));
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment home = (Fragment) ARouter.getInstance().build("/junior/fragment/home").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        Dialog prompt = ServedScreen.shownDialog();
        prompt.findViewById(com.rendavel.junior.home.R.id.btnConfirm).performClick();

        Activity room = ServedScreen.started();
        assertEquals(ClassRoomRecordActivity.class, room.getClass());
        String url = ClassroomScreensTest.url(room);
        assertTrue(url, url.startsWith("https://m.service.example/h5/recording/rtc/recording/index.html"
                + "?lessonid=51&kid=42&cid=9&roomid=701&rewid=77#/student"));
    }
}
