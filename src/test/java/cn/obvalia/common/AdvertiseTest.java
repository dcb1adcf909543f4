/*
 * Robolectric tests that reach the advertising services through the router, feed them canned
 * answers from a stub server, and check three things: what each service requests, which dialog it
 * shows, and what that dialog reports when it closes. Each test starts signed in with a served
 * member name and uses a bare FragmentActivity as host. Small helpers open a finish-class service
 * by route path, read the texts of the newest showing dialog, show a weekly gift dialog and wait
 * for a word, and sample a view's drawn fill. Layout tests run in native graphics mode so that the
 * legibility and overlap checks measure real drawing. Closing results arrive through callbacks
 * that store a Param into a one-element array, which the test reads after a tap.
 */
package cn.obvalia.common;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.framesUntil;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.tap;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import cn.cydevex.web.WebBridge;
import cn.obvalia.common.advertise.R;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.ClassGiftWeeklyDialogService;
import com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService;
import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.web.FinishClassProgressManager;
import com.obvalia.web.RendaVelWebView;
import com.obvalia.web.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import kotlin.Unit;

/** The advertising services: posters, the official WeChat dialog, the weekly gift and finish-class dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    /**
     * Serves canned JSON keyed by request path and records each request, so a test writes the
     * answers it needs first and later reads back the body that was posted.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * The activity every dialog is shown on; it is opened fresh for each test.
     */
    private Activity host;

    @Before
    public void signIn() throws Exception {
        // The member name set here is the text the official account dialog test waits for, so the
        // profile must be updated before any dialog reads it.
        ServedScreen.startSignedIn(stub).updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Tommy\"}}"));
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * Casts the router's result for the given path to the finish-class service. Two paths are
     * used: the plain web progress and the punch variant. Both are driven through the same
     * showFinishClassWebProgress call.
     */
    private static FinishClassProgressWebDialogService service(String path) {
        return (FinishClassProgressWebDialogService) ARouter.getInstance().build(path).navigation();
    }

    /**
     * Returns an empty string when no dialog was shown or the latest one is dismissed. This lets
     * waits on contains(word) keep polling, and lets the nothing-shown checks compare with an
     * empty string. Only the latest dialog is read, so an earlier one that is still showing is not
     * seen.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Shows the weekly gift dialog of the served popup type and waits until it shows the word. */
    private Dialog weeklyGift(String json, Param[] closed, String word) throws Exception {
        // The callback stores the Param the dialog reports when it closes. It writes into a
        // one-element array because a lambda cannot assign a local.
        ARouter.getInstance().navigation(ClassGiftWeeklyDialogService.class).showWeeklyGiftDialog(host, new JSONObject(json), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        // Frames are pumped until the word appears, so the dialog returned is laid out and drawn
        // before the caller measures its views.
        framesUntil(() -> dialogTexts().contains(word));
        return ShadowDialog.getLatestDialog();
    }

    /** The colour drawn at the view's top left corner (its fill), or see-through where nothing is drawn. */
    private static int fillAt(View view) {
        // Samples one pixel in from the view's top left corner, in window coordinates, so the
        // sample falls inside the view rather than on its outer edge.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return ServedScreen.drawn(view).getPixel(at[0] + 1, at[1] + 1);
    }

    @Test
    public void postersOfAPositionAreServedWithTheirPictures() throws Exception {
        // Two served items: the first has only a static image, and the second adds a dynamic file
        // and a corner dot.
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", ok("{\"ent\":{\"items\":["
                + "{\"staticimage\":\"s1.png\",\"route\":\"/a\",\"showtext\":\"Books\"},"
                + "{\"staticimage\":\"s2.png\",\"dynamicimage\":\"d2.json\",\"route\":\"/b\",\"showtext\":\"Games\",\"cornerdot\":true}]}}"));
        List<Poster> got = new ArrayList<>();
        // Position 5 is the value later found in the request body as positiontype. The failure
        // callback is ignored in this test.
        ARouter.getInstance().navigation(AdvertiseService.class).getPosters(5, posters -> {
            got.addAll(posters);
            return Unit.INSTANCE;
        }, message -> Unit.INSTANCE);
        // Runs the looper until both posters arrive, because the callback only fires after the
        // stubbed response is handled.
        StubServerRule.idleUntil(() -> got.size() == 2);
        assertEquals("Books", got.get(0).getTitle());
        assertEquals("s1.png", got.get(0).getImageUrl());
        // When a dynamic image is served it becomes the image url and sets the lottie flag. Poster
        // two gives d2.json and true, while poster one keeps s1.png and false.
        assertFalse(got.get(0).getLottie());
        assertEquals("d2.json", got.get(1).getImageUrl());
        assertTrue(got.get(1).getLottie());
        // Reads the recorded body of the poster request to confirm the position argument was sent.
        assertEquals(5, new JSONObject(request(stub, "/klian/kidapi/kidstudentother/icon/jingang/list").body).getInt("positiontype"));
    }

    @Test
    public void aFailedPosterRequestReportsTheServersMessage() throws Exception {
        // A ret of -1 with a msg, written without the ok wrapper, is the failure shape; its msg
        // reaches the error callback unchanged.
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", "{\"ret\":-1,\"msg\":\"no posters\"}");
        String[] error = new String[1];
        ARouter.getInstance().navigation(AdvertiseService.class).getPosters(5, posters -> Unit.INSTANCE, message -> {
            error[0] = message;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> error[0] != null);
        assertEquals("no posters", error[0]);
    }

    @Test
    public void officialWechatDialogShowsWithTheQrCodeOfTheCourseType() throws Exception {
        // Both endpoints are stubbed because the isshow answer decides whether the qrcode endpoint
        // is asked at all.
        stub.write("klian/kidapi/kidstudentother/officialwechat/isshow.json", ok("{\"ent\":{\"isshow\":true}}"));
        stub.write("klian/kidapi/kidstudentother/officialwechat/qrcode.json", ok("{\"ent\":{\"qrcode\":\"https://img.example/qr.png\"}}"));
        Param param = new Param();
        // The ctype value given to the route is forwarded into the qrcode request body, which is
        // checked two steps later.
        param.put("ctype", 3);
        // isSuccess confirms the route path was found and handled.
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/advertise/service/official/wechat", param).isSuccess());
        assertEquals(3, new JSONObject(request(stub, "/klian/kidapi/kidstudentother/officialwechat/qrcode").body).getInt("ctype"));
        // The dialog is recognised by the member name served at sign-in.
        StubServerRule.idleUntil(() -> dialogTexts().contains("Tommy"));
    }

    @Test
    public void officialWechatDialogStaysHiddenWhenTheServerSaysNo() throws Exception {
        stub.write("klian/kidapi/kidstudentother/officialwechat/isshow.json", ok("{\"ent\":{\"isshow\":false}}"));
        RouterConstants.INSTANCE.navigate(host, "/advertise/service/official/wechat", new Param());
        // Waits for the isshow request first, so the idle time that follows starts after its
        // answer and the qrcode check does not race the first call.
        request(stub, "/klian/kidapi/kidstudentother/officialwechat/isshow");
        StubServerRule.idleFor(300);
        // asked tells whether a path was requested at all; with isshow false the qrcode endpoint
        // must never be hit.
        assertFalse(asked(stub, "/klian/kidapi/kidstudentother/officialwechat/qrcode"));
        assertEquals("", dialogTexts());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyGiftBubbleShowsItsTextAndReportsTheChosenButton() throws Exception {
        Param[] closed = new Param[1];
        // popuptype 4 is the bubble layout: a title, bubble text, content and one type 1 button.
        // The helper waits for the bubble text.
        Dialog dialog = weeklyGift("{\"popup\":true,\"popuptype\":4,\"title\":\"Well done\",\"bubble\":\"3 lessons this week\",\"text\":\"Keep going\","
                + "\"button\":[{\"type\":1,\"name\":\"Refresh\",\"btncolour\":\"#0277bd\"}]}", closed, "3 lessons this week");
        // The assertion message carries the dialog's texts, so a failure shows what was actually
        // drawn.
        assertTrue(dialogTexts(), dialogTexts().contains("Keep going"));
        for (int id : new int[]{R.id.tvTitle, R.id.tvFishTip, R.id.tvContent, R.id.btnLeft}) {
            // Checks that each text view is legible as drawn on its background.
            assertReads(dialog.findViewById(id));
        }
        // Checks that no two of these views overlap on screen.
        assertApart(dialog.findViewById(R.id.imgClose), dialog.findViewById(R.id.tvTitle), dialog.findViewById(R.id.imgFish),
                dialog.findViewById(R.id.tvFishTip), dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.btnLeft));
        // A type 1 button closes the dialog with refresh set true in its Param.
        tap(dialog.findViewById(R.id.btnLeft));
        assertTrue(closed[0].getBoolean("refresh"));
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyGiftLessonsAllFitOnThePanelEachReadableAndItsButtonCloses() throws Exception {
        Param[] closed = new Param[1];
        // popuptype 2 is the lessons layout, with one status per lesson: 2 for the three done ones
        // and 0 for the two pending. The wait is on the fifth label's text, so the whole row is
        // built before any measuring.
        Dialog dialog = weeklyGift("{\"popup\":true,\"popuptype\":2,\"text\":\"3 lessons this week\",\"lesson\":[2,2,2,0,0],"
                + "\"button\":[{\"type\":2,\"name\":\"Got it\",\"btncolour\":\"#0277bd\"}]}", closed, "第五节");
        // the window takes the (portrait) screen, and the lessons' panel lies whole within it
        View window = dialog.getWindow().getDecorView();
        // The dialog window is exactly as wide as the host's window.
        assertEquals(host.getWindow().getDecorView().getWidth(), window.getWidth());
        ViewGroup lessons = dialog.findViewById(R.id.llLessonIndex);
        // With no expected text, assertSeen only checks that the panel holding the lesson row lies
        // fully on screen.
        ServedScreen.assertSeen((View) lessons.getParent(), null);
        // Five served statuses give five labels in the row.
        assertEquals(5, lessons.getChildCount());
        for (int i = 0; i < 5; i++) {
            TextView lesson = (TextView) lessons.getChildAt(i);
            assertReads(lesson);
            Rect seen = new Rect();
            lesson.getGlobalVisibleRect(seen);
            // A clipped label would have a visible rect narrower than its own width. The message
            // names the label and the rect it got.
            assertEquals(lesson.getText() + " cut off: " + seen, lesson.getWidth(), seen.width());
            // Each label must stay on one line, so a wrapped label also fails.
            assertEquals(1, lesson.getLineCount());
        }
        // the done lessons (2) stand on another fill than the pending ones
        assertNotEquals(fillAt(lessons.getChildAt(2)), fillAt(lessons.getChildAt(3)));
        assertReads(dialog.findViewById(R.id.tvContent));
        assertReads(dialog.findViewById(R.id.btnLeft));
        assertApart(dialog.findViewById(R.id.imgClose), lessons, dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.btnLeft));
        tap(dialog.findViewById(R.id.btnLeft));
        // A type 2 button closes with close set true rather than refresh.
        assertTrue(closed[0].getBoolean("close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weeklyGiftWithSixLessonsShowsTheFiveLabels() throws Exception {
        Param[] closed = new Param[1];
        // Six served statuses, the sixth pending, still give five labels, the same count as five
        // statuses.
        Dialog dialog = weeklyGift("{\"popup\":true,\"popuptype\":2,\"text\":\"6 lessons this week\",\"lesson\":[2,2,2,2,2,0],"
                + "\"button\":[{\"type\":2,\"name\":\"Got it\"}]}", closed, "第五节");
        assertEquals(5, ((ViewGroup) dialog.findViewById(R.id.llLessonIndex)).getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyGiftProgressLaysItsStepsInARowAndItsCloseReportsIt() throws Exception {
        Param[] closed = new Param[1];
        // popuptype 1 is the step layout driven by lessonmodel: status 2 for the first two days
        // and 1 for the other three. The wait is on the last step's name.
        Dialog dialog = weeklyGift("{\"popup\":true,\"popuptype\":1,\"text\":\"2 of 5 lessons\",\"lessonmodel\":[{\"status\":2,\"name\":\"Mon\"},"
                + "{\"status\":2,\"name\":\"Tue\"},{\"status\":1,\"name\":\"Wed\"},{\"status\":1,\"name\":\"Thu\"},{\"status\":1,\"name\":\"Fri\"}],"
                + "\"button\":[{\"type\":1,\"name\":\"Refresh\",\"btncolour\":\"#0277bd\"}]}", closed, "Fri");
        // Five step labels, five step marks, the close icon, the content and the button must all
        // stand apart.
        int[] steps = {R.id.tvStepOne, R.id.tvStepTwo, R.id.tvStepThree, R.id.tvStepFour, R.id.tvStepFive,
                R.id.imgStepOne, R.id.imgStepTwo, R.id.imgStepThree, R.id.imgStepFour, R.id.imgStepFive,
                R.id.imgClose, R.id.tvContent, R.id.btnLeft};
        View[] views = new View[steps.length];
        for (int i = 0; i < steps.length; i++) {
            views[i] = dialog.findViewById(steps[i]);
            // Only text views are checked for legibility; the image marks are checked only for
            // overlap.
            if (views[i] instanceof TextView) {
                assertReads(views[i]);
            }
        }
        assertApart(views);
        tap(dialog.findViewById(R.id.imgClose));
        // The close icon must report some Param; its contents are not checked here.
        assertTrue(closed[0] != null);
        assertFalse(dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weeklyGiftPictureReadsOnItsPanelAndItsSecondButtonRefreshes() throws Exception {
        Param[] closed = new Param[1];
        // popuptype 3 shows the prize picture with two buttons. The left is type 2 with its own
        // text and fill colours; the right is type 1. The wait is on the right button's name.
        Dialog dialog = weeklyGift("{\"popup\":true,\"popuptype\":3,\"prizepic\":\"https://img.example/prize.png\",\"text\":\"A prize for you\","
                + "\"button\":[{\"type\":2,\"name\":\"Later\",\"textcolour\":\"#333333\",\"btncolour\":\"#f0f0f0\"},"
                + "{\"type\":1,\"name\":\"Refresh\",\"btncolour\":\"#0277bd\"}]}", closed, "Refresh");
        for (int id : new int[]{R.id.tvContent, R.id.btnLeft, R.id.btnRight}) {
            assertReads(dialog.findViewById(id));
        }
        assertApart(dialog.findViewById(R.id.imgClose), dialog.findViewById(R.id.imgIcon), dialog.findViewById(R.id.tvContent),
                dialog.findViewById(R.id.btnLeft), dialog.findViewById(R.id.btnRight));
        // The right button was served as type 1, so tapping it reports refresh.
        tap(dialog.findViewById(R.id.btnRight));
        assertTrue(closed[0].getBoolean("refresh"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noWeeklyGiftClosesAtOnce() throws Exception {
        Param[] closed = new Param[1];
        // With popup false no dialog is built. The callback runs within this call, so closed[0] is
        // already set without idling.
        ARouter.getInstance().navigation(ClassGiftWeeklyDialogService.class).showWeeklyGiftDialog(host, new JSONObject("{\"popup\":false}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        // The default of true means this passes only if the Param holds pupop as false explicitly.
        assertFalse(closed[0].getBoolean("pupop", true));
        // No dialog was created at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void finishClassReportShowsTheServedRate() throws Exception {
        Param[] closed = new Param[1];
        // The report holds counts and a correctrate of 85, which is the text the wait looks for.
        service("/advertise/service/class/progress/web").showFinishClassWebProgress(host, new JSONObject(
                "{\"enable\":true,\"reportinfo\":{\"correctnum\":17,\"wrongnum\":3,\"correctrate\":85,\"totaltime\":300},"
                        + "\"items\":[{\"type\":1,\"status\":1}]}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> dialogTexts().contains("85"));
        // A plain performClick is enough here, since this test runs without native drawing.
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        assertTrue(closed[0] != null);
    }

    @Test
    public void aDisabledFinishClassReportClosesAtOnce() throws Exception {
        Param[] closed = new Param[1];
        // With enable false the service calls back at once, reporting pupop false as the disabled
        // weekly gift does.
        service("/advertise/service/class/progress/web").showFinishClassWebProgress(host,
                new JSONObject("{\"enable\":false}"), p -> {
                    closed[0] = p;
                    return Unit.INSTANCE;
                });
        assertFalse(closed[0].getBoolean("pupop", true));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void punchReportShowsTheServedRateAndShareTitle() throws Exception {
        Param[] closed = new Param[1];
        // The punch variant takes a lesson id, a button tag, three step items (the third with
        // status 0), two buttons and share info.
        service("/advertise/service/class/progress/web/punch").showFinishClassWebProgress(host, new JSONObject(
                "{\"enable\":true,\"lessonid\":8,\"buttontag\":\"+5 coins\",\"reportinfo\":{\"correctnum\":9,\"wrongnum\":1,\"correctrate\":90,\"totaltime\":120},"
                        + "\"items\":[{\"type\":1,\"status\":1},{\"type\":2,\"status\":1},{\"type\":3,\"status\":0}],"
                        + "\"buttons\":[{\"type\":1,\"name\":\"Share\",\"btncolour\":\"#0277bd\",\"jumpurl\":\"https://x.example/r\"},{\"type\":1,\"name\":\"See all\"}],"
                        + "\"shareinfo\":{\"title\":\"My report\",\"desc\":\"d\",\"picture\":\"p.png\"}}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        // The dialog is awaited by the served correctrate of 90.
        framesUntil(() -> dialogTexts().contains("90"));
        // The right count of 9 appears with its label in the drawn text.
        assertTrue(dialogTexts(), dialogTexts().contains("9 Questions"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tvAccuracy, R.id.tvRightNum, R.id.tvWrongNum, R.id.tvTime, R.id.tvTag, R.id.btnLeft, R.id.btnRight}) {
            assertReads(dialog.findViewById(id));
        }
        // Twelve views, including the three step marks and both buttons, must not overlap.
        int[] apart = {R.id.imgClose, R.id.tvState, R.id.tvAccuracy, R.id.tvRightNum, R.id.tvWrongNum, R.id.tvTime,
                R.id.imgStepOne, R.id.imgStepTwo, R.id.imgStepThree, R.id.tvTag, R.id.btnLeft, R.id.btnRight};
        View[] views = new View[apart.length];
        for (int i = 0; i < apart.length; i++) {
            views[i] = dialog.findViewById(apart[i]);
        }
        assertApart(views);
        // The right button is the second served button, which is type 1, so it closes with refresh
        // true.
        tap(dialog.findViewById(R.id.btnRight));
        assertTrue(closed[0].getBoolean("refresh"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPunchReportWithoutShareInfoShowsAndReportsItsClose() throws Exception {
        Param[] closed = new Param[1];
        // The same report with no buttons and no share info must still show and report its close.
        service("/advertise/service/class/progress/web/punch").showFinishClassWebProgress(host, new JSONObject(
                "{\"enable\":true,\"reportinfo\":{\"correctnum\":9,\"wrongnum\":1,\"correctrate\":90,\"totaltime\":120},"
                        + "\"items\":[{\"type\":1,\"status\":1}]}"), p -> {
            closed[0] = p;
            return Unit.INSTANCE;
        });
        StubServerRule.idleUntil(() -> dialogTexts().contains("90"));
        ShadowDialog.getLatestDialog().findViewById(R.id.imgClose).performClick();
        assertTrue(closed[0] != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPagesPunchReportNamesEachStepUnderItsMark() throws Exception {
        // Opens the web page screen and takes its web view, so the report can be handed in through
        // the bridge as page script would.
        RendaVelWebView page = ServedScreen.open(WebViewActivity.class, ServedScreen.intent(WebViewActivity.class)
                .putExtra("url", "https://m.weldalor.com/report")).findViewById(com.obvalia.web.R.id.wvWebPage);
        // A punch-shaped report with windowtype 2. It travels as a string inside param.params
        // rather than as nested JSON.
        String report = "{\"windowtype\":2,\"enable\":true,\"reportinfo\":{\"correctnum\":9,\"wrongnum\":1,\"correctrate\":90,\"totaltime\":120},"
                + "\"items\":[{\"type\":1,\"status\":1},{\"type\":2,\"status\":1},{\"type\":3,\"status\":0}],"
                + "\"shareinfo\":{\"title\":\"My report\",\"desc\":\"d\",\"picture\":\"p.png\"}}";
        // Calls the bridge's JS interface with a call id, module dialog and method liftrate,
        // carrying the report.
        page.getWebBridge().jsInterface.call(new JSONObject().put("callId", "r1").put("module", "dialog").put("method", "liftrate")
                .put("param", new JSONObject().put("params", report)).toString());
        framesUntil(() -> dialogTexts().contains("90"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair is a step mark and its label, matched by index with the expected words.
        int[][] steps = {{R.id.imgStepOne, R.id.tvPreview}, {R.id.imgStepTwo, R.id.tvClass}, {R.id.imgStepThree, R.id.tvPractice}};
        String[] words = {"Preview", "Class", "Practice"};
        for (int i = 0; i < steps.length; i++) {
            View mark = dialog.findViewById(steps[i][0]);
            TextView word = dialog.findViewById(steps[i][1]);
            assertEquals(words[i], word.getText().toString());
            ServedScreen.assertReadable(word);
            // The label must start below its mark and be centred on it. Comparing left+right sums
            // compares twice the centres, so a tolerance of 2 allows one pixel of offset.
            assertTrue(words[i] + " under its mark", word.getTop() >= mark.getBottom()
                    && Math.abs(word.getLeft() + word.getRight() - mark.getLeft() - mark.getRight()) <= 2);
        }
        // each figure keeps its label whole: as many lines as the text asks for, no word broken
        for (int id : new int[]{R.id.tvAccuracy, R.id.tvRightNum, R.id.tvWrongNum, R.id.tvTime}) {
            TextView stat = dialog.findViewById(id);
            // The expected line count is the number of newline-separated parts of the text, so any
            // extra wrapped line fails.
            assertEquals(stat.getText() + " at " + stat.getWidth() + " px", stat.getText().toString().split("\n").length, stat.getLineCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withoutWindowTypeTheNativeDialogShowsTheServedStepsAndReportsItsClose() throws Exception {
        Param[] closed = new Param[1];
        // Calls the manager directly with no windowtype. The items cover only types 2 and 3, so
        // there is no preview item.
        FinishClassProgressManager.INSTANCE.getService(new JSONObject("{\"enable\":true,"
                + "\"items\":[{\"type\":2,\"status\":1},{\"type\":3,\"status\":0}]}"), host, new WebBridge.Callback() {
            @Override
            public void onSuccess2(Param data) {
                closed[0] = data;
            }

            @Override
            public void onError(WebBridge.Error error) {
            }
        });
        // Takes the dialog that is now showing.
        Dialog dialog = ServedScreen.shownDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lessonProgress).getVisibility());
        // No preview item: its step is hidden; class and practice stay.
        assertEquals(View.GONE, dialog.findViewById(R.id.imgStepOne).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgStepTwo).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgStepThree).getVisibility());
        // the steps stand on the dialog's own panel, apart from each other and from the close icon
        assertEquals(0xffffffff, fillAt(dialog.findViewById(R.id.lessonProgress)));
        // The class and practice frames, their marks and the close icon must not overlap.
        assertApart(dialog.findViewById(R.id.imgClose), dialog.findViewById(R.id.flClass), dialog.findViewById(R.id.flPractice),
                dialog.findViewById(R.id.imgStepTwo), dialog.findViewById(R.id.imgStepThree));
        tap(dialog.findViewById(R.id.imgClose));
        assertTrue(closed[0] != null);
        assertFalse(dialog.isShowing());
    }
}
