/*
 * Robolectric tests, all in native graphics mode, that show after-class dialogs on a bare
 * FragmentActivity and check that each is legible, that its parts do not overlap and that its
 * controls can be tapped. Each test builds the arguments a real caller would pass, shows the
 * dialog through its companion or route, and takes it with the short-idle dialog() helper. It then
 * taps one control and checks the callback, clipboard, toast or posted request that follows.
 * Sign-in, screen start-up and the host activity are prepared fresh before each test.
 */
package cn.obvalia.junior;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.shown;
import static com.obvalia.network.ServedScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.junior.afterclass.R;
import cn.obvalia.junior.afterclass.dialog.InviteFriends10TimesDialog;
import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareInviteDlg;
import cn.obvalia.junior.afterclass.dialog.StudyDiaryShareMessageDlg;
import cn.obvalia.junior.afterclass.model.OrderDialogBean;
import cn.obvalia.junior.afterclass.route.AfterClassModule;
import cn.obvalia.junior.afterclass.studydiary.ClassShareTips;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.SocialConfig;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.router.Route;
import com.rendavel.classroom.leave.ShareTeacherAfterClassDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * After class, the dialogs each drawn on a panel of its own: the diary's ten-times privilege, the
 * teacher share after leaving class, the study diary's share message and share invite, and the
 * vice course feedback. Each is read as drawn and its control tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterClassDialogsTest {
    /**
     * Serves canned answers by path and records request bodies; only the feedback test uses it.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    private FragmentActivity host;

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * Idles briefly so a dialog that was just asked for has time to show, then returns the latest
     * one. This may be null if none was shown.
     */
    private static Dialog dialog() throws InterruptedException {
        StubServerRule.idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tenTimesPrivilegeReadsAndShares() throws Exception {
        // the order list passes the served tips (TaskCenterStarOperation.requestShareTips) as they are
        ClassShareTips tips = ClassShareTips.Companion.parse(new JSONObject("{\"alerttext\":[\"Share your diary*to get 10 times the stars\"],"
                + "\"alertcolortext\":[\"10 times\"],\"image\":\"https://img.example/10.png\"}"));
        int[] shared = new int[1];
        // The callback counts share taps, so a repeated report would show as more than 1.
        InviteFriends10TimesDialog.INSTANCE.show(host, tips, () -> {
            shared[0]++;
            return kotlin.Unit.INSTANCE;
        });
        Dialog dialog = dialog();
        assertReads(dialog.findViewById(R.id.tvContent));
        assertReads(dialog.findViewById(R.id.tvShare));
        assertApart(dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.tvShare));
        ServedScreen.assertTappable(dialog.findViewById(R.id.tvShare));
        tap(dialog.findViewById(R.id.tvShare));
        // One tap shares once and also dismisses the dialog.
        assertEquals(1, shared[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void teacherShareReadsAndSharesItsPicture() throws Exception {
        // Writes a small solid PNG into the cache directory, so the dialog gets a real file path
        // to load.
        java.io.File picture = new java.io.File(host.getCacheDir(), "teacher.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff4caf50);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareTeacherAfterClassDialog.Companion.show(host, "Thank Ms Lee", picture.getPath(), true, null);
        View root = dialog().getWindow().getDecorView();
        TextView title = root.findViewById(R.id.text_dialog_title);
        TextView coins = shown(root, "+5");
        TextView share = shown(root, host.getString(R.string.share_teacher_moments));
        assertReads(title);
        assertReads(coins);
        assertReads(share);
        // the title's words end above the white body laid under the lower half of its banner
        int[] titleAt = new int[2], bodyAt = new int[2];
        title.getLocationInWindow(titleAt);
        root.findViewById(R.id.rl_body).getLocationInWindow(bodyAt);
        // The window y of the bottom of the title's last line: the view's top, plus its padding
        // above the text, plus the layout's bottom of that line.
        int wordsEnd = titleAt[1] + title.getTotalPaddingTop() + title.getLayout().getLineBottom(title.getLineCount() - 1);
        assertTrue(wordsEnd + " > " + bodyAt[1], wordsEnd <= bodyAt[1]);
        View button = root.findViewById(R.id.ll_share_button_container);
        // The shared picture, the coin tag and the share button must not overlap.
        assertApart(root.findViewById(R.id.img_share_image), coins, button);
        ServedScreen.assertTappable(button);
        tap(button);
        // In this test environment the share ends in the toast with the unavailable-share string;
        // frames are pumped until it appears.
        ServedScreen.framesUntil(() -> ServedScreen.toast().contains(host.getString(R.string.no_weixin_available_share)));
    }

    @Test
    public void shareMessageReadsSwitchesAndCopies() throws Exception {
        Bitmap diary = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        diary.eraseColor(0xff8d6e63);
        int[] copied = {-1};
        // as the class report share passes it: no stars, the served messages, its share colour
        StudyDiaryShareMessageDlg.Companion.show(host, 0, new ArrayList<>(Arrays.asList(
                        new OrderDialogBean(11, 0, "What a lesson today!"), new OrderDialogBean(12, 1, "I can count to ten"))),
                diary, android.graphics.Color.parseColor("#32D2FF"), (clickCopy, id) -> {
                    // the copy reports its message, then the dismissal reports no copy
                    if (clickCopy) {
                        // Only a copy tap stores the id; the call made on plain dismissal leaves
                        // copied at -1.
                        copied[0] = id;
                    }
                });
        // The first served message is the one shown first.
        Dialog dialog = dialog();
        TextView message = dialog.findViewById(R.id.tvCopyMessage);
        assertSeen(message, "What a lesson today!");
        assertReads(message);
        assertReads(dialog.findViewById(R.id.btn_copy_and_share));
        assertApart(dialog.findViewById(R.id.imgAvatar), dialog.findViewById(R.id.imgClose), dialog.findViewById(R.id.imgSwitch),
                message, dialog.findViewById(R.id.btn_copy_and_share));
        ServedScreen.assertTappable(dialog.findViewById(R.id.imgSwitch));
        ServedScreen.assertTappable(dialog.findViewById(R.id.btn_copy_and_share));
        // The switch moves to the next served message.
        tap(dialog.findViewById(R.id.imgSwitch));
        assertSeen(message, "I can count to ten");
        tap(dialog.findViewById(R.id.btn_copy_and_share));
        // The copy reports the id of the message on show, 12, rather than that of the first
        // message.
        assertEquals(12, copied[0]);
        ClipboardManager clips = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy also puts the message text on the system clipboard, and the dialog closes after
        // it.
        assertEquals("I can count to ten", String.valueOf(clips.getPrimaryClip().getItemAt(0).getText()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareInviteReadsAndOffersItsTwoShares() throws Exception {
        Object[] chosen = new Object[2];
        // as the diary share passes the served coin answer: its count, lines and highlights
        StudyDiaryShareInviteDlg.OnDismiss onDismiss = (selected, type) -> {
            // Records whether a share was chosen and which social type it used.
            chosen[0] = selected;
            chosen[1] = type;
        };
        // Shown with a count of 5, two text lines and one highlighted phrase.
        StudyDiaryShareInviteDlg.Companion.show(host, 5, Arrays.asList("Shared! You got 5 stars", "Invite a friend for more"),
                Arrays.asList("5 stars"), onDismiss);
        Dialog dialog = dialog();
        View root = dialog.getWindow().getDecorView();
        assertReads(dialog.findViewById(R.id.tvShareTips));
        TextView moments = shown(root, host.getString(R.string.share_to_moments));
        TextView wechat = shown(root, host.getString(R.string.share_to_wechat));
        assertReads(moments);
        assertReads(wechat);
        assertApart(dialog.findViewById(R.id.ivClose), dialog.findViewById(R.id.tvShareTips), dialog.findViewById(R.id.ivShareMoment),
                dialog.findViewById(R.id.ivShareWechat), moments, wechat);
        ServedScreen.assertTappable(dialog.findViewById(R.id.ivShareMoment), dialog.findViewById(R.id.ivShareWechat));
        // The moments icon reports selected true with the circle type, then closes the dialog.
        tap(dialog.findViewById(R.id.ivShareMoment));
        assertEquals(true, chosen[0]);
        assertEquals(SocialConfig.SocialType.kWeiXinCircle, chosen[1]);
        // a share closes the dialog, as its close does
        assertFalse(dialog.isShowing());
        // Shown again with a single line, to test the close path.
        StudyDiaryShareInviteDlg.Companion.show(host, 5, Arrays.asList("Shared! You got 5 stars"), Arrays.asList("5 stars"), onDismiss);
        dialog = dialog();
        tap(dialog.findViewById(R.id.ivClose));
        // Closing reports selected false.
        assertEquals(false, chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void viceCourseFeedbackReadsAndPostsTheRating() throws Exception {
        // The feedback check answers not committed, so the route goes on to show the rating dialog
        // with the served time and correct count.
        stub.write("klian/kidapi/ugc/curriculm/record/lesson/have/feedback.json",
                ok("{\"ent\":{\"data\":{\"committed\":false,\"elapse\":420,\"correctcount\":6}}}"));
        // Registers the module's routes, so openUrl below can resolve the feedback path.
        new AfterClassModule().init();
        // Set before the route is opened and cleared once the dialog shows, so the static value
        // does not carry into other tests.
        BaseApp.currentActivity = host;
        Param param = new Param();
        param.put("questionCount", 10);
        param.put("stamp", 1765000000L);
        param.put("uid", 42L);
        param.put("secid", 5L);
        param.put("roomid", 77L);
        assertTrue(Route.instance().openUrl(host, "/improve/course/feedback", param));
        // Waits until the feedback check was requested before pumping frames for the dialog.
        request(stub, "/klian/kidapi/ugc/curriculm/record/lesson/have/feedback");
        // Waits until a showing dialog holds the comment view, which tells the feedback dialog
        // apart from any other.
        ServedScreen.framesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvComment) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        BaseApp.currentActivity = null;
        // The header shows this exact text for the served answer.
        assertSeen(dialog.findViewById(R.id.tvComment), "Great ！");
        for (int id : new int[]{R.id.tvComment, R.id.tvCommentContent, R.id.tvFeedBackTips, R.id.btnConfirm}) {
            assertReads(dialog.findViewById(id));
        }
        EditText comment = dialog.findViewById(R.id.etComment);
        assertApart(dialog.findViewById(R.id.ivClose), dialog.findViewById(R.id.tvComment), dialog.findViewById(R.id.tvCommentContent),
                dialog.findViewById(R.id.tvFeedBackTips), dialog.findViewById(R.id.ivStar1), dialog.findViewById(R.id.ivStar2),
                dialog.findViewById(R.id.ivStar3), dialog.findViewById(R.id.ivStar4), dialog.findViewById(R.id.ivStar5),
                comment, dialog.findViewById(R.id.btnConfirm));
        // The fourth star, the comment field and the confirm button must each be tappable.
        ServedScreen.assertTappable(dialog.findViewById(R.id.ivStar4), comment, dialog.findViewById(R.id.btnConfirm));
        assertTrue(comment.getHint() != null && comment.getHint().length() > 0);
        // Tapping the fourth star sets the rating that is posted as level 4.
        tap(dialog.findViewById(R.id.ivStar4));
        comment.setText("Fun questions");
        assertReads(dialog.findViewById(R.id.btnConfirm));
        tap(dialog.findViewById(R.id.btnConfirm));
        // Confirming posts the rating and the typed comment to the create endpoint, then closes
        // the dialog.
        JSONObject body = new JSONObject(request(stub, "/klian/kidapi/ugc/curriculm/record/lesson/feedback/create").body);
        assertEquals(4, body.getInt("level"));
        assertEquals("Fun questions", body.getString("content"));
        assertFalse(dialog.isShowing());
    }
}
