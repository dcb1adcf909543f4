/*
 * Opens routed classrooms as their launcher does and checks the page addresses they build, the
 * answers they give the page over the web bridge, and the dialogs those calls open. It also covers
 * the level screens and dialogs, the progress dialog service, playback and the web view service.
 * classroom writes an empty index.html to a temp directory and routes to it with fixed ids, so the
 * address checks below expect roomid 7, lessonid 8, cid 4, kid 3, rewid 5 and homeworkid 6. The
 * static helpers are shared with ClassroomPageHooksTest.
 */
package com.rendavel.classroom;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.course.ClassCourseLevel;
import com.obvalia.talk.baseservice.service.ClassRoomProgressDialogService;
import com.obvalia.talk.baseservice.service.RendaVelWebViewService;
import com.obvalia.web.ui.WebViewActivity;
import com.rendavel.classroom.level.ClassCourseLevelSelectActivity;
import com.rendavel.classroom.newroom.ClassRoomNewActivity;
import com.rendavel.classroom.old.dialog.SetCourseLevelDialog;
import com.rendavel.onlineclass.classroom.presenter.ClassroomContract;
import com.rendavel.onlineclass.classroom.presenter.ClassroomPresenter;
import com.rendavel.onlineclass.helper.ClassRoomDilaogHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
 * The routed classrooms (the page in a web view drives them through the web bridge; calls are made
 * here as the page makes them), their dialogs, and the level screens. The RTC SDKs are stand-ins
 * that refuse joining, so a join answers the page with the engine's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomScreensTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** A classroom route with a package page, as ClassroomEntrance.launch sends it. */
    static Activity classroom(String path, String project) throws Exception {
        // Each call makes a fresh temp directory named after the project, so two screens opened in
        // one test never share a page file.
        File dir = Files.createTempDirectory(project).toFile();
        File index = new File(dir, "index.html");
        Files.write(index.toPath(), "<html></html>".getBytes());
        Postcard postcard = ARouter.getInstance().build(path).withString("project_path", index.getAbsolutePath())
                .withString("project_name", project).withLong("roomId", 7).withLong("lessonId", 8);
        // Only the classroom_prepare project gets an extra, kid=3&roomid=7, which the prepare page
        // takes as its whole query. Every other project gets a null extra.
        return ServedScreen.route(postcard.withLong("cid", 4).withLong("kid", 3).withLong("rewId", 5).withLong("homeworkId", 6)
                .withString("extra", project.equals("classroom_prepare") ? "kid=3&roomid=7" : null));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null when there
     * is none. url, send and page dereference the result, so they need a screen that holds a web
     * view.
     */
    static WebView web(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = web(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The address the screen's web view was loaded with, including the query the classroom built.
     */
    static String url(Activity screen) {
        return web(screen.getWindow().getDecorView()).getUrl();
    }

    /** The page calls the app through the bridge. */
    static void send(Activity screen, String method, String param) throws Exception {
        // Sends the call on the classroom module.
        send(screen, "classroom", method, param);
    }

    static void send(Activity screen, String module, String method, String param) throws Exception {
        // The bridge object is fetched from the web view's shadow under its registered name, and
        // its call(String) is invoked by reflection. Its class is not named here.
        Object bridge = shadowOf(web(screen.getWindow().getDecorView())).getJavascriptInterface("RendavelBridgeAndroid");
        // The message is built by concatenation. callId and method both take the method name, and
        // param is inserted raw, so it must already be JSON. For example, module player, method
        // create and {"playerId":1} give
        // {"callId":"create","module":"player","method":"create","param":{"playerId":1}}.
        bridge.getClass().getMethod("call", String.class).invoke(bridge,
                "{\"callId\":\"" + method + "\",\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"param\":" + param + "}");
    }

    /** The page calls the app through the bridge; returns what the app answered the page. */
    static String page(Activity screen, String method, String param) throws Exception {
        WebView view = web(screen.getWindow().getDecorView());
        send(screen, method, param);
        // Since callId equals the method name, the answer is recognised by "callId":"<method>" in
        // the last evaluated script. If that script already answers the same method, the wait ends
        // at once.
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"callId\":\"" + method + "\""));
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    static Dialog dialog() {
        // Fails with "no dialog" when none has been shown, so the texts helpers below never
        // dereference null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static String dialogTexts() {
        // The dialog window's texts. The checks below match neighbouring texts joined by "|", as
        // in "Uploading|Half done|Stop".
        return texts(dialog().getWindow().getDecorView());
    }

    @Test
    public void oneToOneClassroomLoadsItsPageAndTellsThePageTheJoinFailed() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // The 1v1 page's query starts with the route's roomid 7 and lessonid 8.
        assertTrue(url(screen), url(screen).contains("?roomid=7&lessonid=8&"));
        // Opening the classroom also asks for the hold tip with lessonid 8.
        assertEquals(8, new JSONObject(request(stub, "/klian/ugc/curriculum/classroom/hold/tip/get").body).getLong("lessonid"));
        // The join is refused, and the answer carries an error with "Fail to join room.".
        String answer = page(screen, "joinRoom", "{\"key\":\"k1\",\"roomid\":7,\"vendor\":2,\"bitrate\":500,\"uid\":42,\"kid\":3}");
        assertTrue(answer, answer.contains("\"error\"") && answer.contains("Fail to join room."));
        // without the vendor's key set the page's join is still answered, never left waiting
        assertTrue(page(screen, "joinRoom", "{\"roomid\":7,\"vendor\":3}").contains("\"error\""));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void enjoySetRatingOpenedByThePageAnswersThePage() throws Exception {
        stub.write("klian/rtc/multi/room/sync/basicusers/get.json", ok("{\"ent\":{\"starcoin\":5}}"));
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        WebView view = web(screen.getWindow().getDecorView());
        // The rating dialog is opened by the page's navigator.open call. The test waits until the
        // dialog shows its confirm button, since it is built after the basic-users reply.
        send(screen, "navigator", "open", "{\"url\":\"/junior_afterclass/service/show_enjoy_sets\",\"lessonId\":8,\"roomId\":7}");
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialog().isShowing()
                && dialog().findViewById(cn.obvalia.junior.afterclass.R.id.btnConfirm) != null);
        Dialog rating = dialog();
        ServedScreen.tap(rating.findViewById(cn.obvalia.junior.afterclass.R.id.ivStar3));
        // The third star is tapped and the rating confirmed. The answer goes back to the page
        // under callId open with confirm true and both ratings.
        ServedScreen.tap(rating.findViewById(cn.obvalia.junior.afterclass.R.id.btnConfirm));
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"callId\":\"open\""));
        String answer = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"confirm\":true") && answer.contains("\"teacherRating\":5") && answer.contains("\"courseWareRating\":5"));
    }

    @Test
    public void helpDialogFromThePageSendsTheHelpText() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        page(screen, "alertHelpDialog", "{}");
        Dialog dialog = dialog();
        assertTrue(dialogTexts(), dialogTexts().contains("Submit"));
        // Clicking OK with the text still empty leaves the dialog showing.
        dialog.findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.tvHelpOk).performClick();
        assertTrue("empty help text is not sent", dialog.isShowing());
        ((EditText) dialog.findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.etHelp)).setText("No sound at all");
        // Once text is entered, the same click posts it to feedback/up.
        dialog.findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.tvHelpOk).performClick();
        assertTrue(request(stub, "/klian/teacherapi/feedback/up").body.contains("No sound at all"));
    }

    @Test
    public void abnormalAlertsFromThePageShowTheirTextsAndAnswerThePage() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // send is used because the test waits for the dialog, not for an answer. The title,
        // description and button text all have to appear.
        send(screen, "warningalert", "{\"contents\":[{\"title\":\"Weak network\",\"desc\":\"Move closer to the router\"}],\"btn\":\"Got it\",\"showtime\":0}");
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("Move closer to the router|Got it"));
        // The button click answers the page with isManualClose true.
        dialog().findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.tvButton).performClick();
        WebView view = web(screen.getWindow().getDecorView());
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"isManualClose\":true"));
        send(screen, "alertAbnormalDialog", "{\"title\":\"Teacher offline\",\"content\":\"Please wait\",\"buttons\":[\"Wait\",\"Leave\"]}");
        StubServerRule.idleUntil(() -> dialogTexts().contains("Teacher offline") && dialogTexts().contains("Leave"));
        // The abnormal dialog's normal button answers the page with index 2.
        dialog().findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.tvDialogueButtonNormal).performClick();
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"index\":2"));
        // The absent alert lists its title and both button titles from btns.
        page(screen, "absentalert", "{\"title\":\"You were absent\",\"content\":\"Book again\",\"btns\":[{\"title\":\"Later\"},{\"title\":\"Book now\"}]}");
        assertTrue(dialogTexts(), dialogTexts().contains("You were absent") && dialogTexts().contains("Later") && dialogTexts().contains("Book now"));
    }

    @Test
    public void reportFromThePageAsksToCaptureTheScreenThenListsServedProblemTypes() throws Exception {
        stub.write("klian/teacherapi/feedback/report/issue/rtype.json", ok("{\"ent\":{\"items\":[{\"key\":\"1\",\"value\":\"Video frozen\"}]}}"));
        Activity screen = classroom("/onlineclass/classroom/1v1_landscape", "class");
        // The report call first shows the screen-capture tip.
        page(screen, "alertReportDialog", "{\"secid\":3,\"id\":4}");
        assertTrue(dialogTexts(), dialogTexts().contains(screen.getString(R.string.classroom_screen_capture_tip)));
        // The presenter is built on the screen itself, which has to implement
        // ClassroomContract.View. request waits for the rtype call to reach the stub server, and
        // idleUntil waits for the parsed list before the report dialog uses it.
        ClassroomPresenter presenter = new ClassroomPresenter((ClassroomContract.View) screen);
        presenter.loadProblemTypes();
        request(stub, "/klian/teacherapi/feedback/report/issue/rtype");
        StubServerRule.idleUntil(() -> !presenter.getProblemTypes().isEmpty());
        ClassRoomDilaogHelper.INSTANCE.showReportDialog(screen, presenter, 7, 21, 0, 0, 42);
        StubServerRule.idleFor(100);
        // Opening the problem selector lists the served type, "Video frozen".
        dialog().findViewById(cn.obvalia.talk.module.classroom.classroom.R.id.llReportSel).performClick();
        StubServerRule.idleUntil(() -> dialogTexts().contains("Video frozen"));
    }

    @Test
    public void pictureBookClassroomPassesTheIntensiveIds() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/pic", "ai");
        // The picture book page receives cid, kid, lessonid and roomid, plus ctype 2.
        assertTrue(url(screen), url(screen).contains("?cid=4&ctype=2&kid=3&lessonid=8&roomid=7&"));
    }

    @Test
    public void recordClassroomBuildsItsPageAddressAndTakesTypedText() throws Exception {
        Activity screen = classroom("/onlineclass/classroom/record", "recording");
        // The record page's query carries the route's ids and ends in the #/student fragment.
        assertTrue(url(screen), url(screen).contains("index.html?lessonid=8&kid=3&cid=4&roomid=7&rewid=5#/student"));
        send(screen, "onInputText", "{}");
        send(screen, "openInputPanel", "{\"hint\":\"Say something\"}");
        // The input panel is a popup window, which Robolectric records on the application's
        // shadow. The edit text is therefore found there.
        StubServerRule.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        EditText edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edt_text);
        edit.setText("Hello teacher");
        // IME send delivers the typed text to the page, which the test sees in the last evaluated
        // script.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        WebView view = web(screen.getWindow().getDecorView());
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("Hello teacher"));
    }

    @Test
    public void homeworkAndPrepareClassroomsLoadTheirPages() throws Exception {
        Activity homework = classroom("/onlineclass/classroom/homework", "classroom_review");
        // The homework page's query is homeworkid 6, lessonid 8 and src=0.
        assertTrue(url(homework), url(homework).contains("?homeworkid=6&lessonid=8&src=0"));
        Activity prepare = classroom("/onlineclass/classroom/prepare", "classroom_prepare");
        // the student's prepare page is given its query by the route's extra
        assertTrue(url(prepare), url(prepare).endsWith("index.html?kid=3&roomid=7"));
    }

    @Test
    @Config(qualifiers = "fa")
    public void classroomPagesGetTheirIdsInAsciiDigitsUnderAPersianLocale() throws Exception {
        Activity classroom = classroom("/onlineclass/classroom/1v1_landscape", "class");
        assertTrue(url(classroom), url(classroom).contains("?roomid=7&lessonid=8&"));
        Activity record = classroom("/onlineclass/classroom/record", "recording");
        assertTrue(url(record), url(record).contains("index.html?lessonid=8&kid=3&cid=4&roomid=7&rewid=5#"));
        Activity homework = classroom("/onlineclass/classroom/homework", "classroom_review");
        assertTrue(url(homework), url(homework).contains("?homeworkid=6&lessonid=8&src=0"));
        Activity picBook = classroom("/onlineclass/classroom/pic", "ai");
        assertTrue(url(picBook), url(picBook).contains("?cid=4&ctype=2&kid=3&lessonid=8&roomid=7&"));
        // appType 2 turns the prepare page's query into kid, secid, roomid and prepareStatus. The
        // field is static, so finally puts it back to 0 for later tests.
        com.obvalia.utils.helper.AppHelper.appType = 2;
        try {
            Activity prepare = classroom("/onlineclass/classroom/prepare", "classroom");
            assertTrue(url(prepare), url(prepare).contains("index.html?kid=3&secid=0&roomid=7&prepareStatus=0&"));
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }

    @Test
    public void backWhileTheSharedImageLoadsLeavesTheClassroomStanding() throws Exception {
        ClassRoomNewActivity screen = (ClassRoomNewActivity) classroom("/onlineclass/classroom/1v1_landscape", "class");
        // The share image is served by the stub server. Back is pressed while that image is still
        // being fetched.
        screen.onShare(new com.obvalia.web.WebViewShareParams("Unit 3", "Animals", "", com.obvalia.data.SocialConfig.SocialType.kAll,
                "https://m.service.example/klian/res/share.png", "https://m.weldalor.com/page", "", "", 0, false), null, null, null, null, null);
        screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        request(stub, "/klian/res/share.png");
        // There is no assertion, so the test passes as long as nothing throws while the image
        // request completes and the looper idles 300 ms.
        StubServerRule.idleFor(300);
    }

    @Test
    public void homeworkAndPreviewClassroomsKeepAnEscapedExtra() throws Exception {
        File index = new File(Files.createTempDirectory("classroom_review").toFile(), "index.html");
        Files.write(index.toPath(), "<html></html>".getBytes());
        Activity homework = ServedScreen.route(ARouter.getInstance().build("/onlineclass/classroom/homework")
                .withString("project_path", index.getAbsolutePath()).withString("project_name", "classroom_review")
                .withLong("lessonId", 8).withLong("homeworkId", 6).withString("extra", "unit=Animals%20and%20Colours"));
        // The escaped extra is appended as is: %20 stays %20, after homeworkid, lessonid and src.
        assertTrue(url(homework), url(homework).endsWith("?homeworkid=6&lessonid=8&src=0&unit=Animals%20and%20Colours"));
        Activity preview = ServedScreen.route(ARouter.getInstance().build("/onlineclass/classroom/1v1_landscape")
                .withString("project_path", index.getAbsolutePath()).withString("project_name", "class")
                .withLong("lessonId", 8).withLong("previewId", 9).withString("extra", "unit=Animals%20and%20Colours"));
        // With previewId given, the 1v1 page is opened as type=prepare with prepareid 9, and the
        // same extra follows its query.
        assertTrue(url(preview), url(preview).endsWith("?type=prepare&lessonid=8&prepareid=9&unit=Animals%20and%20Colours"));
    }

    @Test
    public void playbackGoesOnWhenTheScreenComesBack() throws Exception {
        stub.write("klian/order/videoinfo.json", ok("{\"ent\":{\"items\":[{\"uid\":21,\"url\":\"https://m.service.example/klian/res/v1.mp4\"}]}}"));
        org.robolectric.android.controller.ActivityController<com.rendavel.classroom.playback.PlayBackClassroomActivity> playback =
                org.robolectric.Robolectric.buildActivity(com.rendavel.classroom.playback.PlayBackClassroomActivity.class,
                        new Intent(stub.app, com.rendavel.classroom.playback.PlayBackClassroomActivity.class).putExtra("roomId", 7L)).setup();
        // Playback asks for video info with the roomId extra, 7.
        assertEquals(7, new JSONObject(request(stub, "/klian/order/videoinfo").body).getLong("roomid"));
        android.widget.VideoView video = playback.get().findViewById(com.rendavel.classroom.R.id.video_view);
        StubServerRule.idleUntil(() -> shadowOf(video).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
        // After a pause and resume, the video is still in the START state.
        playback.pause().resume();
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void levelScreenListsLevelsAndReturnsTheTappedOne() throws Exception {
        ArrayList<ClassCourseLevel> levels = new ArrayList<>();
        levels.add(new ClassCourseLevel().fromJson(new JSONObject("{\"level\":1,\"name\":\"Starter\",\"desc\":\"Letters\",\"descen\":\"Letters\"}")));
        levels.add(new ClassCourseLevel().fromJson(new JSONObject("{\"level\":2,\"name\":\"Mover\",\"desc\":\"Words\",\"descen\":\"Words\"}")));
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        // Robolectric records the launch without opening the screen, so the level screen is built
        // from the next started intent.
        ClassCourseLevelSelectActivity.launchForResult(host, levels.get(0), levels, 1002);
        Activity screen = org.robolectric.Robolectric.buildActivity(ClassCourseLevelSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(texts(screen), texts(screen).contains("Starter") && texts(screen).contains("Mover"));
        android.widget.ListView list = screen.findViewById(com.rendavel.classroom.R.id.lvLevels);
        // The adapter's view for position 1, "Mover", is built and its root clicked. The result
        // intent then carries that level, 2.
        list.getAdapter().getView(1, null, list).findViewById(com.rendavel.classroom.R.id.rootView).performClick();
        assertEquals(2, ((ClassCourseLevel) shadowOf(screen).getResultIntent().getSerializableExtra("selected_course_level")).getLevel());
    }

    @Test
    public void screenCaptureWithAUserViewNotLaidOutStillSavesThePage() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        com.tencent.smtt.sdk.WebView page = new com.tencent.smtt.sdk.WebView(host);
        page.layout(0, 0, 200, 100);
        java.util.Map<Long, com.rendavel.onlineclass.widgets.ClassRoomUserView> users = new java.util.HashMap<>();
        // The user view is never laid out, while the page is laid out at 200x100.
        users.put(42L, new com.rendavel.onlineclass.widgets.ClassRoomUserView(host, null));
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The callback is read right after the call, so captureWebView reports before returning.
        // It still reports success with the unlaid user view in the map.
        com.rendavel.onlineclass.helper.ScreenCaptureHelper.captureWebView(page, users, (success, path) -> saved.set(success));
        assertEquals(Boolean.TRUE, saved.get());
    }

    @Test
    public void mathLevelsGoOnlyToTheKidsTheConfigLists() throws Exception {
        // The config lists kids 123 and 456 for the math levels.
        com.obvalia.baselogic.serverconfig.OnlineConfig.getInstance().getConfig().put("singapore_math_kid", "123,456");
        com.rendavel.onlineclass.resourcemanage.ClassCourseLevelDataManager levels =
                com.rendavel.onlineclass.resourcemanage.ClassCourseLevelDataManager.createInstance();
        // Levels are compared by reference: kid 123 gets a different list from kid 0. kid 12 gets
        // the same list as kid 0, so an entry has to match whole, not by prefix.
        assertFalse(levels.getLevels(0L) == levels.getLevels(123L));
        // kid 12 is not kid 123
        assertTrue(levels.getLevels(0L) == levels.getLevels(12L));
    }

    @Test
    public void setLevelDialogShowsStudentAndConfirmsLevel() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        ClassCourseLevel level = new ClassCourseLevel().fromJson(new JSONObject("{\"level\":3,\"name\":\"Flyer\"}"));
        AtomicReference<ClassCourseLevel> confirmed = new AtomicReference<>();
        SetCourseLevelDialog.showCourseLevelDialog(host, "Tom", 1, level, new SetCourseLevelDialog.OnButtonClick() {
            @Override public void onConfirm(com.obvalia.talk.baseui.dialog.base.RendaVelDialog dialog, ClassCourseLevel l) {
                confirmed.set(l);
            }

            @Override public void onLevelClick(com.obvalia.talk.baseui.dialog.base.RendaVelDialog dialog, ClassCourseLevel l) {
            }
        });
        StubServerRule.idleFor(100);
        // The dialog shows the student's name, the age 1 passed in as "Age: 1 year old", and the
        // level's name.
        assertTrue(dialogTexts(), dialogTexts().contains("Student: Tom") && dialogTexts().contains("Age: 1 year old") && dialogTexts().contains("Flyer"));
        // Confirm hands the shown level, 3, to onConfirm.
        dialog().findViewById(com.rendavel.classroom.R.id.btnConfirm).performClick();
        assertEquals(3, confirmed.get().getLevel());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "+land")
    public void levelDialogOfAStudentWithNotesFitsTheLandscapeClassroom() throws Exception {
        stub.write("klian/ugc/curriculum/classroom/hold/tip/get.json", ok("{\"ext\":{\"questions\":["
                + "{\"qname\":\"Hobbies\",\"answer\":\"Singing and drawing\"},{\"qname\":\"Notes\",\"answer\":\"Shy at first, speak slowly\"}]}}"));
        ClassRoomNewActivity screen = (ClassRoomNewActivity) classroom("/onlineclass/classroom/1v1_landscape", "class");
        // The test waits for the hold-tip request, so the student's questions are loaded before
        // the dialog opens.
        request(stub, "/klian/ugc/curriculum/classroom/hold/tip/get");
        // The lesson is marked as a trial and given a last-lesson note before the level change.
        page(screen, "setLessonInfo", "{\"istrial\":true,\"lastlessoninfo\":\"Last lesson: Unit 3, animals and colours\"}");
        // the student's change-level tap in the classroom
        screen.onChangeLevel(new MemberInfo(21L, "Lily Chen", "", "", 0));
        StubServerRule.idleFor(100);
        Dialog dialog = dialog();
        // Each text and the confirm button have to be readable on the landscape screen.
        for (int id : new int[]{R.id.text_name, R.id.text_level, R.id.text_level_desc, R.id.text_remark_title, R.id.btn_confirm}) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        // The avatar, name, level description, remark scroll and confirm button have to be stacked
        // in that order, so the notes scroll instead of pushing confirm off the screen.
        ServedScreen.assertStacked(dialog.findViewById(R.id.img_avatar), dialog.findViewById(R.id.text_name),
                dialog.findViewById(R.id.text_level_desc), dialog.findViewById(R.id.svRemark), dialog.findViewById(R.id.btn_confirm));
        // Confirm closes the dialog.
        ServedScreen.tap(dialog.findViewById(R.id.btn_confirm));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogServiceShowsButtonsAndReportsTheTappedOne() throws Exception {
        Activity host = ServedScreen.open(androidx.fragment.app.FragmentActivity.class);
        ClassRoomProgressDialogService service = ARouter.getInstance().navigation(ClassRoomProgressDialogService.class);
        AtomicReference<Integer> index = new AtomicReference<>();
        // The callback receives a JSON object whose idx is read. It returns null because its type
        // expects a value back.
        service.showProgressDialog(host, new JSONObject("{\"title\":\"Uploading\",\"content\":\"Half done\",\"btns\":[\"Stop\"]}"), p -> {
            index.set(p.getInt("idx"));
            return null;
        });
        StubServerRule.idleFor(100);
        // The title, content and only button appear in that order.
        assertTrue(dialogTexts(), dialogTexts().contains("Uploading|Half done|Stop"));
        // a single button sits on the right and still reports as the first
        ((TextView) dialog().findViewById(com.rendavel.classroom.R.id.btnRight)).performClick();
        assertEquals(1, (int) index.get());
    }

    @Test
    public void webServiceLetsAPlainWebPageDownloadABigFileUntilReleased() throws Exception {
        // The served body "lesson audio" is 12 characters long, so the answer's responseSize is
        // 12.
        stub.write("klian/res/lesson.mp3", "lesson audio");
        cn.cydevex.webview.ResourceManager.init(stub.app, null); // as BaseApp.initApp does
        Activity screen = org.robolectric.Robolectric.buildActivity(WebViewActivity.class,
                new Intent(stub.app, WebViewActivity.class).putExtra("url", "https://m.weldalor.com/page")).setup().get();
        WebView view = web(screen.getWindow().getDecorView());
        // A plain web page, not a classroom, sends the download on the classroom module.
        send(screen, "downloadBigFile", "{\"url\":\"https://m.service.example/klian/res/lesson.mp3\",\"type\":0}");
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("\"localUrl\""));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"responseSize\":12"));
        // found as the web view finds it; once released the page's requests are refused
        RendaVelWebViewService service = (RendaVelWebViewService) ARouter.getInstance().build("/classroom/service/web").navigation();
        // Releasing the page's bridge removes its handler, so the same download is then answered
        // with "handler not supported".
        service.release(((com.obvalia.web.RendaVelWebView) screen.findViewById(com.obvalia.web.R.id.wvWebPage)).getWebBridge());
        send(screen, "downloadBigFile", "{\"url\":\"https://m.service.example/klian/res/lesson.mp3\"}");
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains("handler not supported"));
    }

    @Test
    public void webServiceKeepsANewerPageDownloadingWhenAnOlderOneIsDestroyed() throws Exception {
        stub.write("klian/res/lesson.mp3", "lesson audio");
        cn.cydevex.webview.ResourceManager.init(stub.app, null);
        Intent page = new Intent(stub.app, WebViewActivity.class).putExtra("url", "https://m.weldalor.com/page");
        // Two pages are built from the same intent, and the older one is destroyed only after the
        // newer one is set up.
        org.robolectric.android.controller.ActivityController<WebViewActivity> older = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, page).setup();
        Activity screen = org.robolectric.Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        older.pause().stop().destroy();
        WebView view = web(screen.getWindow().getDecorView());
        send(screen, "downloadBigFile", "{\"url\":\"https://m.service.example/klian/res/lesson.mp3\",\"type\":0}");
        // The wait accepts either outcome, so a refusal fails on the next assertion with its text
        // shown instead of timing out.
        StubServerRule.idleUntil(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).matches("(?s).*(\"localUrl\"|handler not supported).*"));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript(), shadowOf(view).getLastEvaluatedJavascript().contains("\"localUrl\""));
    }
}
