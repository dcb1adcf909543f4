/*
 * Tests for classroom pieces that can be checked apart from a live class. The test screen opens a
 * classroom from a typed address. The classroom's alert dialogs count down, report the tapped
 * button, and tell of a manual close. The report's problem type list and the background observer
 * are checked too. Each test signs in, starts the screens, grants audio and camera permissions and
 * opens a FragmentActivity host. The dialogs and the adapter use that host as their context.
 * Started activities are read from the application's shadow, because the screen under test is
 * opened by route rather than by the host.
 */
package com.rendavel.onlineclass;

import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.onlineclass.adapter.ProblemTypeAdapter;
import com.rendavel.onlineclass.classroom.model.ProblemType;
import com.rendavel.onlineclass.dialog.TeacherAbnormalDialog;
import com.rendavel.onlineclass.dialog.WarningListDialog;

import cn.obvalia.talk.module.classroom.classroom.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The classroom test screen (opens a classroom from a typed address), the classroom's alert dialogs' rules and the report's problem type list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineClassTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Activity host;

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // Permissions are granted on the application's shadow, so every screen and dialog finds
        // them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
    }

    @Test
    public void testScreenOpensTheTypedClassroomAddress() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/online_class/classroom/test"));
        // An empty field must be refused with a toast, and nothing is started.
        screen.findViewById(R.id.class_room_test_button).performClick();
        StubServerRule.idleUntil(() -> ServedScreen.toast().contains("请输入内容"));
        String address = "https://class.example/pic/index.html?classtype=2&lessonid=5";
        ((EditText) screen.findViewById(R.id.class_room_test_id)).setText(address);
        screen.findViewById(R.id.class_room_test_button).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals("com.rendavel.classroom.newroom.ClassRoomPicBookActivity", next.getComponent().getClassName());
        assertEquals(address, next.getStringExtra("test_url"));
    }

    @Test
    public void testScreenOpensAnAddressWithAWordClassTypeAsAWebPage() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/online_class/classroom/test"));
        ((EditText) screen.findViewById(R.id.class_room_test_id)).setText("https://class.example/index.html?classtype=pic");
        screen.findViewById(R.id.class_room_test_button).performClick();
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StubServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
        assertTrue(app.getNextStartedActivity().getComponent().getClassName().endsWith("WebViewActivity"));
    }

    @Test
    public void teacherAbnormalDialogCountsDownAndReportsTheTappedButton() throws Exception {
        // A countdown of 65 seconds with two buttons, and a content template whose %s is filled
        // with the remaining time.
        Param param = Param.fromJson(new JSONObject("{\"title\":\"Teacher offline\",\"content\":\"Back in %s\",\"countdown\":65,\"buttons\":[\"Wait\",\"Leave\"]}"));
        List<Integer> taps = new ArrayList<>();
        TeacherAbnormalDialog dialog = new TeacherAbnormalDialog(host, param, i -> {
            taps.add(i);
            return null;
        });
        dialog.show();
        StubServerRule.idleFor(200);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 65 seconds reads as 1:05. After about 200 ms it may already show 1:04, so only the
        // common prefix 1:0 is checked. The first argument prints every text on failure.
        assertTrue(texts(shown.getWindow().getDecorView()), texts(shown.getWindow().getDecorView()).contains("Back in 1:0"));
        shown.findViewById(R.id.tvDialogueButtonNormal).performClick();
        // Tapping the normal button must report 2 through the callback and close the dialog.
        assertEquals(List.of(2), taps);
        assertFalse(shown.isShowing());
    }

    @Test
    public void problemTypeListShowsEachTypesText() throws Exception {
        ProblemTypeAdapter adapter = new ProblemTypeAdapter(host, new ArrayList<>(List.of(new ProblemType("voice", "No sound"))));
        assertEquals(1, adapter.getCount());
        // A null convert view and null parent make getView inflate a fresh row, whose type text
        // must be the one served.
        assertEquals("No sound", ((TextView) adapter.getView(0, null, null).findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void warningDialogTellsAManualClose() throws Exception {
        // One warning with a title and a description, plus a button label.
        Param param = Param.fromJson(new JSONObject("{\"contents\":[{\"title\":\"Camera off\",\"desc\":\"Turn it on\"}],\"btn\":\"OK\"}"));
        List<Boolean> closed = new ArrayList<>();
        WarningListDialog dialog = new WarningListDialog(host, param, () -> {
            closed.add(true);
            return null;
        });
        dialog.show();
        StubServerRule.idleFor(200);
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The texts helper joins the view texts with "|". The bullet-prefixed title, the
        // description and the button must appear in that order.
        assertTrue(texts(shown.getWindow().getDecorView()), texts(shown.getWindow().getDecorView()).contains("·Camera off|Turn it on|OK"));
        shown.findViewById(R.id.tvButton).performClick();
        // Tapping the button is a manual close, and must be reported exactly once.
        assertEquals(1, closed.size());
    }

    /** The classroom's background observer tells an added listener that the app went to the background and came back. */
    @Test
    public void backgroundObserverTellsItsListenerOfBackgroundAndForeground() {
        List<String> heard = new ArrayList<>();
        com.rendavel.onlineclass.helper.BackgroundObserver observer = new com.rendavel.onlineclass.helper.BackgroundObserver();
        observer.addListener(new com.rendavel.onlineclass.helper.BackgroundObserver.Listener() {
            public void onForeground() { heard.add("foreground"); }
            public void onBackground() { heard.add("background"); }
        });
        // A UI_HIDDEN trim is heard as going to the background, and the next resumed activity as
        // coming back. The order of the two callbacks is asserted.
        observer.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        observer.onActivityResumed(host);
        assertEquals(List.of("background", "foreground"), heard);
    }
}
