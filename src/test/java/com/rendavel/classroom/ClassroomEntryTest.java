/*
 * Exercises the ways into a classroom against the stub server: the builder called directly, the
 * routes reached through RouterConstants.navigate with a Param, and the ClassRoomService looked up
 * through ARouter. Each test stores the server's reply first. It then starts the entry and checks
 * the request body the stub server received, the toast shown, navigate's success, or whether an
 * activity was started. signIn resets the builder's static lastClick before every test. The
 * builder drops an open that follows too soon after the last one, so the reset keeps an earlier
 * test's open from swallowing the next one.
 */
package com.rendavel.classroom;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.ClassRoomService;
import com.rendavel.classroom.builder.ClassroomActivityBuilder;
import com.rendavel.classroom.component.OfflinePackageNewService;
import com.rendavel.classroom.old.ClassRoomActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Entering a classroom: the builder (busy check, permissions, lesson check or lesson detail), the
 * routed services that open classrooms, and the old classroom the builder opens. No offline
 * package is installed here, so a routed classroom ends in the classroom's failure toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomEntryTest {
    /**
     * Lesson detail reply. ent.info holds lessonid 5, roomid 6, the title and teacher uid 21, and
     * ext.users names uid 21 and 42. The old classroom can therefore show the title "Unit 3
     * Animals" and the teacher's name "Ms Li".
     */
    private static final String DETAIL = "{\"ent\":{\"info\":{\"lessonid\":5,\"roomid\":6,\"title\":\"Unit 3 Animals\",\"uid\":21},\"suids\":[42]},"
            + "\"ext\":{\"users\":[{\"id\":21,\"name\":\"Ms Li\"},{\"id\":42,\"name\":\"Tom\"}],\"curriculum\":{\"title\":\"Phonics\"}}}";

    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * A plain FragmentActivity opened in signIn. Every entry starts from it, and started
     * activities are read back from its shadow.
     */
    private Activity host;

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // Both permissions are granted up front so the builder's permission step passes without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        cn.cydevex.util.app.AppInstanceHelper.setInstance(new cn.cydevex.util.app.AppInstanceHelper.Builder()
                .setImageLoader(cn.cydevex.webimage.ImageLoaderImpl.getInstance()).build());
        host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        // lastClick is a private static field of the builder, so reflection sets it to 0. The
        // first open in each test is then not taken as a quick repeat.
        java.lang.reflect.Field last = ClassroomActivityBuilder.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /**
     * Idles until the current toast contains text. On timeout it rethrows with the toast that was
     * actually shown, so the failure names what appeared instead.
     */
    static void awaitToast(String text) throws InterruptedException {
        try {
            StubServerRule.idleUntil(() -> ServedScreen.toast().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" not shown: " + ServedScreen.toast());
        }
    }

    /**
     * The enter-failure tip is read from resources, so the check holds in whatever locale the test
     * runs.
     */
    private String failureTip() {
        return host.getString(R.string.classroom_enter_failure_tip);
    }

    @Test
    public void builderOpensOldClassroomWithServedLesson() throws Exception {
        stub.write("klian/ugc/curriculum/class/lesson/detail.json", ok(DETAIL));
        new ClassroomActivityBuilder(host, 5L).open();
        // The builder asks for lesson detail with classid set to the id passed to its constructor,
        // 5.
        assertEquals(5, new JSONObject(request(stub, "/klian/ugc/curriculum/class/lesson/detail").body).getLong("classid"));
        // The classroom starts only after the reply arrives, so the test waits for the intent.
        // Robolectric records started activities without launching them, so ClassRoomActivity is
        // built from that intent here.
        StubServerRule.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        Activity room = Robolectric.buildActivity(ClassRoomActivity.class, next).setup().get();
        assertTrue(texts(room), texts(room).contains("Unit 3 Animals") && texts(room).contains("Ms Li"));
        // the RTC stand-in refuses the room: the classroom says so
        awaitToast("Fail to join room.");
    }

    @Test
    public void builderShowsTheServerMessageWhenTheLessonCannotBeFetchedAndDropsAQuickSecondTap() throws Exception {
        // A reply with ret -1 and a msg but no ent; the builder shows the msg text as the toast.
        stub.write("klian/ugc/curriculum/class/lesson/detail.json", "{\"ret\":-1,\"msg\":\"Lesson was cancelled\"}");
        new ClassroomActivityBuilder(host, 5L).open();
        awaitToast("Lesson was cancelled");
        // This second open comes right after the first, so the builder drops it. After idling 300
        // ms exactly one detail request exists and no activity was started.
        new ClassroomActivityBuilder(host, 5L).open();
        StubServerRule.idleFor(300);
        assertEquals(1, stub.requests().stream().filter(r -> r.path.endsWith("/lesson/detail")).count());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void builderShowsAnErrorForALessonDetailWithoutItsInfo() throws Exception {
        // ent has suids but no info, so the builder stops with an error toast instead of opening a
        // classroom.
        stub.write("klian/ugc/curriculum/class/lesson/detail.json", ok("{\"ent\":{\"suids\":[42]},\"ext\":{}}"));
        new ClassroomActivityBuilder(host, 5L).open();
        awaitToast("lesson detail invalid");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void builderServiceChecksTheSingleClassAndRoutesToTheClassroom() throws Exception {
        stub.write("klian/ugc/curriculum/multiroom/lesson/basecheck.json", ok("{\"ent\":{\"rtcver\":2,\"ctype\":1,\"status\":0,\"roomid\":77,\"kid\":3}}"));
        Param param = new Param();
        param.put("lessonId", 9L);
        // A single-class course type sends the route through the lesson check, whose request
        // carries the lessonId param as lessonid, 9.
        param.put("courseType", CourseType.kSingleClass.getValue());
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/classroom/service/classroom/builder", param).isSuccess());
        assertEquals(9, new JSONObject(request(stub, "/klian/ugc/curriculum/multiroom/lesson/basecheck").body).getLong("lessonid"));
        // the routed classroom needs its offline package, which is not installed
        awaitToast(failureTip());
    }

    @Test
    public void lessonCheckWithoutEntShowsServerError() throws Exception {
        // A lesson check reply with no ent ends in the generic "server error" toast.
        stub.write("klian/ugc/curriculum/multiroom/lesson/basecheck.json", ok("{}"));
        Param param = new Param();
        param.put("lessonId", 9L);
        param.put("courseType", CourseType.kSingleClass.getValue());
        RouterConstants.INSTANCE.navigate(host, "/classroom/service/classroom/builder", param);
        awaitToast("server error");
    }

    @Test
    public void enterClassroomServiceOpensKnownTypesOnly() throws Exception {
        Param param = new Param();
        param.put("lessonId", 9L);
        param.put("roomId", 77L);
        // classroomType 1 is opened and fails only for lack of the package. classroomType 9 is not
        // a known type, so navigate reports no success.
        param.put("classroomType", 1);
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/classroom/service/open/classroom", param).isSuccess());
        awaitToast(failureTip());
        param.put("classroomType", 9);
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/classroom/service/open/classroom", param).isSuccess());
    }

    @Test
    public void intensiveServiceAsksForTheLessonByStamp() throws Exception {
        // The intensive route asks for lesson info with kid and stamp exactly as the params give
        // them, 3 and 99.
        stub.write("klian/ugc/interactclass/classroomtime/lesson/info.json", ok("{\"ent\":{\"roomuserstatus\":0,\"classroominfo\":{\"lessonid\":12,\"roomid\":13}}}"));
        Param param = new Param();
        param.put("kid", 3L);
        param.put("stamp", 99L);
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/classroom/aiclass/direct/enter", param).isSuccess());
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/interactclass/classroomtime/lesson/info").body);
        assertEquals(3, body.getLong("kid"));
        assertEquals(99, body.getLong("stamp"));
        awaitToast(failureTip());
    }

    @Test
    public void intensiveServiceShowsTheServerMessageOnError() throws Exception {
        stub.write("klian/ugc/interactclass/classroomtime/lesson/info.json", "{\"ret\":-1,\"msg\":\"Class is over\"}");
        Param param = new Param();
        // Only stamp is passed. The error reply's msg still reaches the toast.
        param.put("stamp", 99L);
        RouterConstants.INSTANCE.navigate(host, "/classroom/aiclass/direct/enter", param);
        awaitToast("Class is over");
    }

    @Test
    public void offlinePackageServiceReadsTheClassFromTheAddress() throws Exception {
        Param param = new Param();
        // The class id is read from the address's lessonid query value, 31, which becomes the
        // lessonid of the lesson check.
        param.put("url", "palfishoffline://class/rtc/class/index.html?lessonid=31");
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/classroom/service/open/offline/package", param).isSuccess());
        // a lesson without a room goes through the builder's lesson check
        assertEquals(31, new JSONObject(request(stub, "/klian/ugc/curriculum/multiroom/lesson/basecheck").body).getLong("lessonid"));
        // An address with roomid but no lessonid is refused. So is one whose lessonid is not a
        // number.
        param.put("url", "palfishoffline://class/rtc/class/index.html?roomid=2");
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/classroom/service/open/offline/package", param).isSuccess());
        param.put("url", "palfishoffline://class/rtc/class/index.html?lessonid=x&roomid=2");
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/classroom/service/open/offline/package", param).isSuccess());
    }

    @Test
    public void offlinePackageAddressesMapToClassTypes() {
        // resolveClassType maps each known package address to its class type, and any other
        // address to 0.
        OfflinePackageNewService service = new OfflinePackageNewService();
        assertEquals(1, service.resolveClassType("palfishoffline://ai/rtc/ai/index.html"));
        assertEquals(5, service.resolveClassType("palfishoffline://classroom_prepare/index.html"));
        assertEquals(3, service.resolveClassType("palfishoffline://classroom_review/index.html"));
        assertEquals(7, service.resolveClassType("palfishoffline://cls-math-student/index.html"));
        assertEquals(0, service.resolveClassType("palfishoffline://other/index.html"));
    }

    @Test
    public void classroomServiceChecksARecordedClassBeforeEntering() throws Exception {
        // The service is found by its interface through ARouter, not by a route path.
        ClassRoomService service = ARouter.getInstance().navigation(ClassRoomService.class);
        stub.write("klian/ugc/curriculum/multiroom/lesson/improvedclass/basecheck.json", ok("{\"ent\":{\"status\":0}}"));
        // Of the seven arguments, the fifth and sixth, 51 and 52, are sent as lessonid and roomid
        // in the improved-class check.
        service.enterClassRoomRecord(host, 1L, 2L, 3L, 42L, 51L, 52L, false);
        JSONObject body = new JSONObject(request(stub, "/klian/ugc/curriculum/multiroom/lesson/improvedclass/basecheck").body);
        assertEquals(51, body.getLong("lessonid"));
        assertEquals(52, body.getLong("roomid"));
        awaitToast(failureTip());
    }

    @Test
    public void testServiceAnswersThroughTheRouter() {
        // Only navigate's success is checked for the test route.
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/classroom/service/classroom/test", new Param()).isSuccess());
    }
}
