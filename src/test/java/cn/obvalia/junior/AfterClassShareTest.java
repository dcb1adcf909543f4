/*
 * Robolectric tests that drive the after-class module's routed services, screens and pad fragment
 * against a stub server. Most tests write canned JSON answers into the StubServerRule, open a
 * service or screen through ARouter, then check the request bodies that were sent, the dialog or
 * toast that appeared, and sometimes layout properties through the ServedScreen helpers. signIn
 * runs before every test and opens host, the FragmentActivity that the services show their dialogs
 * on. Dialog checks go through dialogView, which reads only Robolectric's latest dialog. The two
 * tests that finish a WeChat share call weChatAndTheDiaryPicture before the flow and
 * weChatTakesTheShare after the share tap.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.obvalia.junior.afterclass.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouteResult;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService;
import com.obvalia.talk.baseservice.service.HighLightService;
import com.obvalia.talk.baseservice.service.StudyDiaryShareService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * After class: the highlight video and its share dialog, the enjoy-set rating, the class report and
 * study diary shares, the renew reminder of the course list and the pad course list.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterClassShareTest {
    /**
     * Answers are written under a path ending in .json, while the matching request is looked up by
     * the URL path, with a leading slash and without the suffix, as the highlight tests show.
     */
    private static final String PREFACE = "klian/market/marketapi/marketposter/studenthighlightimage/get.json";

    /**
     * Holds the served answers and the recorded requests; stub.app is the application the tests
     * grant permissions to and register helpers with.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * Opened fresh in signIn for each test; its package manager, clipboard and strings are read by
     * several tests.
     */
    private FragmentActivity host;

    @Before
    public void signIn() throws Exception {
        // Sign-in comes first; the later setup steps all use stub.app.
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        // PopupManager is a getInstance singleton, so its list would otherwise carry over from one
        // test to the next in the same JVM.
        com.obvalia.baselogic.popup.popuplist.PopupManager.getInstance().clear();
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * A dialog that exists but is no longer showing counts as none, so callers can wait for
     * dialogView() == null to see a dialog close.
     */
    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Polls until the latest showing dialog contains text. When idleUntil gives up with an
     * AssertionError, it is rethrown with the texts actually on screen, or "none" if no dialog
     * shows.
     */
    private static void awaitDialog(String text) throws InterruptedException {
        try {
            StubServerRule.idleUntil(() -> {
                // Advancing the main looper's clock by 20 ms on each round lets delayed posts run
                // between checks; plain idling would not reach them.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                return dialogView() != null && texts(dialogView()).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in dialog: " + (dialogView() == null ? "none" : texts(dialogView())));
        }
    }

    /**
     * Returns "" when no toast has appeared, so contains() checks inside idleUntil just fail and
     * polling goes on. A toast with a custom view is read from its view's texts; otherwise its
     * plain text is used.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getLatestToast().getView() != null
                ? texts(ShadowToast.getLatestToast().getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * navigation() on the built route returns the service registered under that path, which is
     * cast to its interface.
     */
    private void showHighLight() {
        ((HighLightService) ARouter.getInstance().build("/junior_afterclass/service/hightlight").navigation())
                .showHighLight(host, 42, 31, 7, 61);
    }

    /**
     * The two requests are chained: the highlight request is built from the preface's answer, and
     * the share button shows only after both have returned.
     */
    @Test
    public void highLightAsksTheVideoOfThePreface() throws Exception {
        String video = "https://v.example/hl.mp4";
        stub.write(PREFACE, ok("{\"ent\":{\"imgurl\":\"https://img.example/p.png\",\"copynotes\":[\"Great lesson!\",\"Look at me\"]}}"));
        stub.write("klian/rtc/rtcmpack/highlight/get.json", ok("{\"ent\":{\"url\":\"" + video + "\"}}"));
        showHighLight();
        JSONObject preface = new JSONObject(request(stub, "/klian/market/marketapi/marketposter/studenthighlightimage/get").body);
        // The service hands its four values on in order: room, lesson, order, teacher.
        assertEquals(42, preface.getLong("roomid"));
        assertEquals(7, preface.getLong("orderid"));
        // ppturl carries the imgurl from the preface answer, which shows that the second request
        // waits for and uses the first one's answer.
        JSONObject body = new JSONObject(request(stub, "/klian/rtc/rtcmpack/highlight/get").body);
        assertEquals("https://img.example/p.png", body.getString("ppturl"));
        StubServerRule.idleFor(300);
        assertTrue(dialogView() != null && dialogView().findViewById(R.id.tvShare).isShown());
    }

    /**
     * Native graphics gives real bitmap and layout behaviour, which the ServedScreen layout checks
     * on the share dialog use.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sharingTheHighLightSavesTheVideoThenOffersTheShare() throws Exception {
        String video = "https://v.example/hl.mp4";
        stub.write(PREFACE, ok("{\"ent\":{\"imgurl\":\"https://img.example/p.png\",\"copynotes\":[\"Great lesson!\",\"Look at me\"]}}"));
        stub.write("klian/rtc/rtcmpack/highlight/get.json", ok("{\"ent\":{\"url\":\"" + video + "\"}}"));
        // Creates the file at the path the video cache derives from the video URL, so the dialog
        // finds the video already cached; the storage permissions let the save go ahead.
        java.io.File cached = new java.io.File(com.obvalia.baselogic.utils.VideoCacheFileNameGenerator.INSTANCE.getCacheDir(stub.app),
                com.obvalia.baselogic.utils.VideoCacheFileNameGenerator.INSTANCE.generate(video));
        java.nio.file.Files.write(cached.toPath(), new byte[]{0, 0, 0, 24});
        shadowOf(stub.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        showHighLight();
        // The video is loaded (and its cache known) once its answer has set the seek bar up.
        StubServerRule.idleUntil(() -> dialogView() != null && shadowOf((android.widget.SeekBar) dialogView()
                .findViewById(R.id.seekBar)).getOnSeekBarChangeListener() != null);
        // The seek bar's listener is the player object, whose private shareMessages field is read
        // by reflection below.
        Object player = shadowOf((android.widget.SeekBar) dialogView().findViewById(R.id.seekBar)).getOnSeekBarChangeListener();
        // Tapping share replaces the video dialog with the share dialog, whose message starts on
        // the first served note.
        dialogView().findViewById(R.id.tvShare).performClick();
        awaitDialog("Great lesson!");
        View share = dialogView();
        // the note and its three choices read on the dialog's own panel, apart, each tall enough to tap
        for (int id : new int[]{R.id.tvShareMessage, R.id.tvShareToWeChat, R.id.tvShareToWeChatCircle, R.id.tvSwitch}) {
            ServedScreen.assertReads(share.findViewById(id));
        }
        ServedScreen.assertApart(share.findViewById(R.id.imgClose), share.findViewById(R.id.tvShareMessage),
                share.findViewById(R.id.tvShareToWeChat), share.findViewById(R.id.tvShareToWeChatCircle), share.findViewById(R.id.tvSwitch));
        ServedScreen.assertTappable(share.findViewById(R.id.tvSwitch));
        ServedScreen.tap(share.findViewById(R.id.tvSwitch));
        ServedScreen.assertSeen(share.findViewById(R.id.tvShareMessage), "Look at me");
        // Switch cycles the two served lines, each once (the video dialog hands on what the preface served)
        ServedScreen.tap(share.findViewById(R.id.tvSwitch));
        ServedScreen.assertSeen(share.findViewById(R.id.tvShareMessage), "Great lesson!");
        // Reading the private field ties this test to the name shareMessages; renaming it fails
        // the test with NoSuchFieldException.
        java.lang.reflect.Field lines = player.getClass().getDeclaredField("shareMessages");
        lines.setAccessible(true);
        assertEquals(java.util.Arrays.asList("Great lesson!", "Look at me"), lines.get(player));
        // After the two switches the message is back on the first note, and that note is what
        // lands on the clipboard.
        ServedScreen.tap(share.findViewById(R.id.tvShareToWeChat));
        android.content.ClipboardManager clips = (android.content.ClipboardManager) host.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Great lesson!", String.valueOf(clips.getPrimaryClip().getItemAt(0).getText()));
        // The share dialog closes once the share has been handed on.
        StubServerRule.idleUntil(() -> dialogView() == null);
    }

    /**
     * The failing answer is written raw, not through ok, so its ret of -1 makes the preface
     * request fail.
     */
    @Test
    public void highLightWithAFailingPrefaceToldAndClosed() throws Exception {
        stub.write(PREFACE, "{\"ret\":-1,\"msg\":\"no highlight yet\"}");
        showHighLight();
        // The server's msg is shown as the toast, the dialog closes, and the highlight video is
        // never asked for, so the chain stops at the first failure.
        StubServerRule.idleUntil(() -> toast().contains("no highlight yet"));
        StubServerRule.idleUntil(() -> dialogView() == null);
        assertFalse(asked(stub, "/klian/rtc/rtcmpack/highlight/get"));
    }

    /**
     * Native graphics is needed for the layout checks on the rating dialog.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void enjoySetsServiceReportsTheChosenRating() throws Exception {
        stub.write("klian/rtc/multi/room/sync/basicusers/get.json", ok("{\"ent\":{\"starcoin\":5}}"));
        Param param = new Param();
        // Param keys are camel case, while the request body below carries them in lower case as
        // roomid and lessonid.
        param.put("lessonId", 61);
        param.put("roomId", 77);
        // The callback is set on the RouteResult after navigate returns; it fires only later, when
        // Confirm is tapped.
        RouteResult result = RouterConstants.INSTANCE.navigate(host, "/junior_afterclass/service/show_enjoy_sets", param);
        // A one-element array lets the lambda store the result, since a lambda can only capture
        // effectively final locals.
        JSONObject[] reported = new JSONObject[1];
        result.setCallback((confirm, json) -> {
            reported[0] = json;
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        JSONObject body = new JSONObject(request(stub, "/klian/rtc/multi/room/sync/basicusers/get").body);
        assertEquals(77, body.getLong("roomid"));
        assertEquals(61, body.getLong("lessonid"));
        StubServerRule.idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.tvStarCount) != null);
        // The served starcoin of 5 appears in the dialog's text; the message argument shows all of
        // its texts on failure.
        assertTrue(texts(dialogView()), texts(dialogView()).contains("5"));
        View rating = dialogView();
        ServedScreen.assertReads(rating.findViewById(R.id.tvStarCount));
        ServedScreen.assertReads(rating.findViewById(R.id.btnConfirm));
        ServedScreen.tap(rating.findViewById(R.id.ivStar3));
        // the chosen star's words read on the panel; no word, star or button lies over another
        ServedScreen.assertReads(rating.findViewById(R.id.tvStar3Tips));
        ServedScreen.assertApart(rating.findViewById(R.id.ivClose), rating.findViewById(R.id.imvAvatar), rating.findViewById(R.id.tvStarCount),
                rating.findViewById(R.id.ivStar1), rating.findViewById(R.id.ivStar2), rating.findViewById(R.id.ivStar3),
                rating.findViewById(R.id.ivStar3Tips), rating.findViewById(R.id.tvStar3Tips), rating.findViewById(R.id.btnConfirm));
        ServedScreen.tap(rating.findViewById(R.id.btnConfirm));
        StubServerRule.idleUntil(() -> reported[0] != null);
        assertTrue(reported[0].getBoolean("confirm"));
        assertEquals(host.getString(R.string.junior_afterclass_comment_star_3), reported[0].getString("reason"));
        // A single star choice is reported for both the teacher and the courseware, so the two
        // ratings must match.
        assertEquals(reported[0].getInt("teacherRating"), reported[0].getInt("courseWareRating"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void enjoySetsStarPickedAfterAnEmptyConfirmIsReported() throws Exception {
        stub.write("klian/rtc/multi/room/sync/basicusers/get.json", ok("{\"ent\":{\"starcoin\":5}}"));
        Param param = new Param();
        param.put("lessonId", 61);
        param.put("roomId", 77);
        RouteResult result = RouterConstants.INSTANCE.navigate(host, "/junior_afterclass/service/show_enjoy_sets", param);
        JSONObject[] reported = new JSONObject[1];
        result.setCallback((confirm, json) -> {
            reported[0] = json;
            return kotlin.Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> dialogView() != null && dialogView().findViewById(R.id.tvStarCount) != null);
        View rating = dialogView();
        // confirm before any star only prompts; the star picked then is the rating reported
        ServedScreen.tap(rating.findViewById(R.id.btnConfirm));
        ServedScreen.tap(rating.findViewById(R.id.ivStar3));
        ServedScreen.tap(rating.findViewById(R.id.btnConfirm));
        // If the empty confirm had reported, idleUntil could return at once with that result, and
        // the reason check would then fail.
        StubServerRule.idleUntil(() -> reported[0] != null);
        assertTrue(reported[0].getBoolean("confirm"));
        assertEquals(host.getString(R.string.junior_afterclass_comment_star_3), reported[0].getString("reason"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void classReportShareWithAnEmptyColourOffersItsMessages() throws Exception {
        // Registering the WeChat launcher activity makes the app see WeChat as installed.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        android.graphics.Bitmap report = android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888);
        // stub.write returns the served file, which is overwritten with a 300 by 400 PNG so that
        // the image URL's path resolves to a real picture.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(stub.write("img/report.png", ""))) {
            report.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        stub.write("klian/kidhomework/sharecontentbyorderid/get.json", ok("{\"ent\":{\"items\":[{\"id\":11,\"content\":\"What a lesson today!\"}]}}"));
        StudyDiaryShareService service = (StudyDiaryShareService) ARouter.getInstance()
                .build("/junior_afterclass/service/class/report/share").navigation();
        // the report page sends no colour: the dialog takes the default one
        service.share(new JSONObject("{\"imgUrl\":\"https://img.example/img/report.png\",\"orderId\":501,\"sharebackcolor\":\"\"}"),
                host, p -> kotlin.Unit.INSTANCE);
        // Even with an empty colour, the dialog opens and shows the message served by
        // sharecontentbyorderid for the order.
        awaitDialog("What a lesson today!");
    }

    /**
     * No WeChat activity is registered here, so the share stops at the toast.
     */
    @Test
    public void classReportShareWithoutWeChatOnlyTells() throws Exception {
        StudyDiaryShareService service = (StudyDiaryShareService) ARouter.getInstance()
                .build("/junior_afterclass/service/class/report/share").navigation();
        boolean[] closed = new boolean[1];
        service.share(new JSONObject("{\"imgUrl\":\"https://img.example/r.png\",\"orderId\":501}"), host, p -> {
            closed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> toast().contains(host.getString(R.string.no_weixin_available_share)));
        // The service's callback is never called when the share cannot start.
        assertFalse(closed[0]);
    }

    @Test
    public void studyDiaryOfARecentLessonOffersTheShareWithItsCoins() throws Exception {
        // The lesson's stamp and start time are now, in seconds, so the order counts as a recent
        // lesson.
        long now = System.currentTimeMillis() / 1000;
        stub.write("klian/order/student/list.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"orderid\":501,\"lessonid\":61,"
                + "\"stuid\":42,\"teaid\":9,\"stamp\":" + now + ",\"starttime\":" + now + "}]}}"));
        stub.write("klian/cottage/growthdiary/share/tips/get.json", ok("{\"ent\":{\"buttontext\":\"Share\"}}"));
        // shouleshare true asks for the dialog; its alert text and shouldrewardcoin of 600 are
        // shown as the text and "+600".
        stub.write("klian/cottage/hasshareweekly.json", ok("{\"ent\":{\"buttontext\":\"Go\",\"shouleshare\":true,\"coin\":1,"
                + "\"firstpagealerttext\":\"Share the diary\",\"shouldrewardcoin\":600}}"));
        ((CheckStudyDiaryShareService) ARouter.getInstance().build("/junior_afterclass/service/CheckStudyDiaryShare").navigation())
                .shareStudyDiary();
        awaitDialog("Share the diary");
        assertTrue(texts(dialogView()), texts(dialogView()).contains("+600"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void studyDiaryShareAsksForTheCoinsItOffers() throws Exception {
        // Must run before the share, so that WeChat is present, storage can be written and the
        // picture is served.
        String image = weChatAndTheDiaryPicture();
        long now = System.currentTimeMillis() / 1000;
        stub.write("klian/order/student/list.json", ok("{\"ent\":{\"more\":false,\"items\":[{\"orderid\":501,\"lessonid\":61,"
                + "\"stuid\":42,\"teaid\":9,\"stamp\":" + now + ",\"starttime\":" + now + "}]}}"));
        stub.write("klian/cottage/growthdiary/share/tips/get.json", ok("{\"ent\":{\"buttontext\":\"Share\"}}"));
        stub.write("klian/cottage/hasshareweekly.json", ok("{\"ent\":{\"buttontext\":\"Go\",\"shouleshare\":true,\"coin\":1,"
                + "\"firstpagealerttext\":\"Share the diary\",\"shouldrewardcoin\":600}}"));
        stub.write("klian/order/student/share/get/image.json", ok("{\"ent\":{\"origin\":" + image + ",\"tiny\":" + image + "}}"));
        stub.write("klian/kidapi/kidstudentother/user/share/check.json", ok("{\"ent\":{\"success\":true}}"));
        stub.write("klian/order/student/order/shareweeklycoin.json", ok("{\"ent\":{\"grant\":true}}"));
        ((CheckStudyDiaryShareService) ARouter.getInstance().build("/junior_afterclass/service/CheckStudyDiaryShare").navigation())
                .shareStudyDiary();
        awaitDialog("Share the diary");
        ServedScreen.tap(dialogView().findViewById(R.id.tvShare));
        weChatTakesTheShare();
        // the shared diary asks for the +600 its dialog offered
        assertEquals(600, new JSONObject(request(stub, "/klian/cottage/growthdiary/share/info/get").body).getInt("coin"));
    }

    /**
     * Shared by the course-list tests. One test inserts a coursewareid by replacing the exact text
     * "orderid":501, so that substring must stay as written.
     */
    private static final String ORDERS = "{\"ent\":{\"offset\":1,\"more\":false,\"items\":[{\"orderid\":501,\"lessonid\":61,\"stuid\":42,"
            + "\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\",\"lessontitle\":\"Unit 2 Animals\",\"coursetitle\":\"Level 1\"}]},"
            + "\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}";

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void myCourseRemindsToRenewWithTheServedText() throws Exception {
        stub.write("klian/order/student/list/all.json", ok(ORDERS));
        stub.write("klian/kidapi/ugc/curriculum/student/lessoninfo/withkid.json", ok("{\"ent\":{\"renewpopup\":true,"
                + "\"text\":\"Only 2 lessons left\",\"route\":\"\"}}"));
        ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/activity/mycourse"));
        // The renew check is sent with source 1 from this list screen.
        assertEquals(1, new JSONObject(request(stub, "/klian/kidapi/ugc/curriculum/student/lessoninfo/withkid").body).getInt("source"));
        // The reminder text comes from the served text field because renewpopup is true.
        awaitDialog("Only 2 lessons left");
        // the reminder and Confirm read on the dialog's own panel, one under the other
        View confirm = dialogView().findViewById(R.id.btnConfirm);
        ServedScreen.assertReads(dialogView().findViewById(R.id.tvTitle));
        ServedScreen.assertReads(confirm);
        ServedScreen.assertApart(dialogView().findViewById(R.id.tvTitle), confirm);
        ServedScreen.assertTappable(confirm);
        ServedScreen.tap(confirm);
        StubServerRule.idleUntil(() -> dialogView() == null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void weChatsShareReplyToTheDiaryShareOpensTheInvite() throws Exception {
        String image = weChatAndTheDiaryPicture();
        // a lesson with its courseware: the list shows its diary share
        stub.write("klian/order/student/list/all.json", ok(ORDERS.replace("\"orderid\":501,", "\"orderid\":501,\"coursewareid\":3,")));
        stub.write("klian/order/student/share/get/image.json", ok("{\"ent\":{\"origin\":" + image + ",\"tiny\":" + image + "}}"));
        stub.write("klian/kidhomework/sharecontentbyorderid/get.json", ok("{\"ent\":{\"items\":[{\"id\":11,\"content\":\"What a lesson today!\"}]}}"));
        stub.write("klian/kidapi/kidstudentother/user/share/check.json", ok("{\"ent\":{\"success\":true}}"));
        stub.write("klian/order/student/order/shareweeklycoin.json", ok("{\"ent\":{\"grant\":true}}"));
        stub.write("klian/cottage/growthdiary/share/info/get.json", ok("{\"ent\":{\"coincnt\":5,"
                + "\"extra\":[\"Shared! You got 5 stars\"],\"color\":[\"5 stars\"],\"image\":\"https://img.example/img/diary.png\"}}"));
        Activity courses = ServedScreen.route(ARouter.getInstance().build("/junior_afterclass/activity/mycourse"));
        // The time text comes from the served stamp; awaiting it means the list has been drawn.
        awaitText(courses, "05:46");
        // Finds the shown view with that button text and taps it, opening the diary share dialog.
        ServedScreen.tap(ServedScreen.shown(courses.getWindow().getDecorView(), "分享成长日记"));
        awaitDialog("What a lesson today!");
        // The copy-and-share button starts the WeChat request that weChatTakesTheShare takes up.
        ServedScreen.tap(dialogView().findViewById(R.id.btn_copy_and_share));
        weChatTakesTheShare();
        // the reply reached the share's handler (its server check), and the diary share goes on to the invite
        request(stub, "/klian/kidapi/kidstudentother/user/share/check");
        // The invite dialog shows the extra text served by share/info/get, which is asked for
        // after the check.
        awaitDialog("Shared! You got 5 stars");
        ServedScreen.assertReads(dialogView().findViewById(R.id.tvShareTips));
    }

    /** WeChat is installed, the app may save, and the server holds the diary picture; gives its JSON. */
    private String weChatAndTheDiaryPicture() throws Exception {
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        shadowOf(stub.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.graphics.Bitmap diary = android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888);
        diary.eraseColor(0xff8d6e63);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(stub.write("img/diary.png", ""))) {
            diary.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return "{\"url\":\"https://img.example/img/diary.png\"}";
    }

    /**
     * Takes the next started intent, which must go to WeChat, and answers it. The reply's
     * transaction is read back from a Req rebuilt from the request's extras, so the app can match
     * the reply to its request. errCode 0 is a successful share.
     */
    private void weChatTakesTheShare() throws Exception {
        // WeChat gets the diary through its SDK, and answers it as its SDK does: the reply with the
        // request's transaction, sent to the app's entry screen with the SDK's checksum
        android.content.Intent request = ServedScreen.nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp reply = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        reply.errCode = 0;
        reply.transaction = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(request.getExtras()).transaction;
        android.content.Intent toEntry = ServedScreen.weChatReplies(host, reply);
        // declared where WeChat can start it; it closes once it has handed the reply on
        android.content.pm.ResolveInfo declared = host.getPackageManager().resolveActivity(toEntry, 0);
        assertTrue(String.valueOf(toEntry), declared != null && declared.activityInfo.exported);
        // The declared activity class is loaded by name and created with the reply intent;
        // handling the reply in onCreate makes it finish at once.
        org.robolectric.android.controller.ActivityController<? extends Activity> entry = org.robolectric.Robolectric.buildActivity(
                Class.forName(declared.activityInfo.name).asSubclass(Activity.class), toEntry).create();
        assertTrue(entry.get().isFinishing());
        // Destroying the entry activity releases it once the reply has been checked.
        entry.destroy();
    }

    @Test
    public void padCourseListShowsTheServedLessons() throws Exception {
        stub.write("klian/order/student/list/all.json", ok(ORDERS));
        Fragment fragment = (Fragment) ARouter.getInstance().build("/junior_afterclass/pad/fragment/mycourse").navigation();
        // commitNow attaches the fragment at once, so its list request is already sent when
        // request() looks for it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        request(stub, "/klian/order/student/list/all");
        awaitText(host, "05:46");
    }
}
