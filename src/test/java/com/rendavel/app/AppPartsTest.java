/*
 * Runs the start part's routed pieces under Robolectric against answers from the rule's server.
 * Before each test the user is signed in, a plain FragmentActivity is opened as the host, and
 * ARouter's kept context is set to this test's application. The push tests bind the push client's
 * service by hand and initialise the client and the app's push module. They then broadcast
 * messages in-process and read the dialogs that result through ShadowDialog. The other tests look
 * up a service, screen or fragment by route path, then check what it shows or which activity it
 * starts; the started helper takes each recorded start in turn.
 */
package com.rendavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.OpenActivityService;
import cn.weldalor.push.service.PushService;
import com.rendavel.app.common.screen.ScreenShotShareActivity;

import cn.weldalor.push.client.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start part's routed services, push receiver, screenshot share screen, auto-appointment
 * dialogs and course tab, each reached the way the program reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
    /**
     * Gives each test its own application and server; every helper below reads the rule's app and
     * server.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The screen the routed services are called with, and the one the push module's popups are
     * shown over.
     */
    private FragmentActivity host;

    @Before
    public void startApp() {
        // The tests take the signed-in user to be 42: the badge request must carry stuid 42, and
        // the pushes address mid 42.
        ServedScreen.startSignedIn(stub);
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * ARouter starts once a process and keeps the first test's application for navigation
     * without a context; each test's own application takes its place.
     */
    @Before
    public void routerOnThisApp() throws Exception {
        // The field is static, so set takes null as its receiver, and the new value holds for
        // every navigation later in the same test.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, stub.app);
    }

    /**
     * Runs queued work until Robolectric has recorded an activity start, then removes that start
     * from the queue, so each call returns the next start and a second call waits for a later one.
     */
    private Intent started() throws InterruptedException {
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        return shadowOf(stub.app).getNextStartedActivity();
    }

    /**
     * Gives an empty string while no dialog is showing, so idleUntil conditions keep waiting past
     * an absent or dismissed dialog instead of failing on null.
     */
    private static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : ServedScreen.texts(dialog.getWindow().getDecorView());
    }

    /** A push message for uid 42, broadcast in-process the way the push client's thread sends it. */
    private static void push(long msgId, String message) {
        // The same msgId fills both aid and msg_id, and the message goes in data as UTF-8 bytes;
        // pushing one msgId twice therefore repeats both ids, which the duplicate check below
        // depends on.
        LocalBroadcastManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(PushManager.getPushAction()).putExtra("aid", msgId).putExtra("dt", 2)
                        .putExtra("msg_id", msgId).putExtra("data", message.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The order matters: the binding is registered first so that a bind made during
     * PushManager.init finds the service, and the client is initialised before the push module's
     * init2 attaches to it.
     */
    private void initPush() {
        // The push client as BaseApp.initPush sets it up (its service bound as the system binds
        // it, see StartApplication), then the app's push module on it.
        Intent bind = new Intent(stub.app, PushService.class);
        // Robolectric answers a bindService call for this component with the binder that a real
        // PushService, built through ServiceController, returns from onBind.
        shadowOf(stub.app).setComponentNameAndServiceForBindService(new ComponentName(stub.app, PushService.class),
                ServiceController.of(new PushService(), bind).get().onBind(bind));
        // Both addresses given to the client are the rule's server, so anything the client asks
        // for is answered there.
        PushManager.init(stub.app, stub.app.getPackageName(), "1.0", stub.server.url(), stub.server.url());
        ARouter.getInstance().navigation(com.obvalia.talk.baseservice.service.PushService.class).init2(stub.app);
        // Popups show over the main screen, which makes itself the current activity.
        com.obvalia.baselogic.base.BaseApp.currentActivity = host;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedAutoAppointmentShowsDialogThatOpensTheAppointmentList() throws Exception {
        initPush();
        push(1001, "{\"mid\":42,\"type\":8003,\"data\":{\"items\":[{\"teaid\":7,\"teaname\":\"Teacher Ann\","
                + "\"firstschedule\":1765000000}]}}");
        // The broadcast is delivered through the main looper, so the test waits until the showing
        // dialog carries the teacher's name.
        StubServerRule.idleUntil(() -> dialogTexts().contains("Teacher Ann"));
        // the teacher, the time, the tip and Confirm read on the dialog's own panel, none over another
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.View confirm = dialog.findViewById(com.rendavel.app.common.R.id.tvConfirm);
        int[] words = {com.rendavel.app.common.R.id.tvTeacherName, com.rendavel.app.common.R.id.tvAppontmentTime,
                com.rendavel.app.common.R.id.tvTeacherTip, com.rendavel.app.common.R.id.tvConfirm};
        for (int id : words) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        ServedScreen.assertApart(dialog.findViewById(com.rendavel.app.common.R.id.ivTeacherAvatar), dialog.findViewById(words[0]),
                dialog.findViewById(words[1]), dialog.findViewById(words[2]), confirm);
        ServedScreen.assertTappable(confirm);
        // The appointment list is matched by the simple name at the end of the started component's
        // class name.
        ServedScreen.tap(confirm);
        assertTrue(started().getComponent().getClassName().endsWith(".JuniorAppointmentActivity"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedSeveralAutoAppointmentsListThemAndARepeatedMessageIsDropped() throws Exception {
        initPush();
        // Two items without a firstschedule; they are shown in a dialog with a list
        // (rvAppointment) rather than the single-teacher dialog above.
        String two = "{\"mid\":42,\"type\":8003,\"data\":{\"items\":[{\"teaid\":7,\"teaname\":\"Teacher Ann\"},"
                + "{\"teaid\":8,\"teaname\":\"Teacher Bo\"}]}}";
        push(1002, two);
        // The test waits for the second name and then checks the first, which shows that both
        // items reached the same dialog.
        StubServerRule.idleUntil(() -> dialogTexts().contains("Teacher Bo"));
        assertTrue(dialogTexts(), dialogTexts().contains("Teacher Ann"));
        Dialog list = ShadowDialog.getLatestDialog();
        // both teachers and both buttons read on the dialog's panel; the list leaves the buttons their room
        android.view.View root = list.getWindow().getDecorView();
        android.view.View cancel = list.findViewById(com.rendavel.app.common.R.id.tvDialogueButtonCancel);
        android.view.View check = list.findViewById(com.rendavel.app.common.R.id.tvDialogueButtonNormal);
        androidx.recyclerview.widget.RecyclerView teachers = list.findViewById(com.rendavel.app.common.R.id.rvAppointment);
        for (android.view.View word : new android.view.View[]{ServedScreen.shown(root, "Teacher Ann"), cancel, check}) {
            ServedScreen.assertReads(word);
        }
        ServedScreen.assertApart(list.findViewById(com.rendavel.app.common.R.id.ivClose), teachers, cancel, check);
        // Teacher Bo can lie below the list's visible part, so the list scrolls to item 1 and
        // frames run until that row is laid out before it is checked.
        teachers.scrollToPosition(1);
        ServedScreen.framesUntil(() -> ServedScreen.shown(root, "Teacher Bo") != null);
        ServedScreen.assertReads(ServedScreen.shown(root, "Teacher Bo"));
        ServedScreen.assertTappable(cancel);
        ServedScreen.tap(cancel);
        // idleFor lets the dismissal and any work posted for it run before isShowing is read.
        StubServerRule.idleFor(300);
        assertFalse(list.isShowing());
        // The same message again (same ids) is not handled twice; one for another user is dropped.
        push(1002, two);
        push(1003, two.replace("\"mid\":42", "\"mid\":43"));
        StubServerRule.idleFor(300);
        // If either push had shown a dialog, ShadowDialog's latest dialog would be that new one;
        // it is still the dismissed list.
        assertEquals(list, ShadowDialog.getLatestDialog());
    }

    @Test
    public void screenShotShareShowsTheShotOverTheCode() throws Exception {
        // A blank 300 by 600 PNG, twice as high as it is wide, gives the share screen a real file
        // to decode.
        File shot = new File(stub.app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path of the shot and a QR code address go in as string extras, and route returns the
        // screen the postcard opens.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/app_common/activity/screen/shot")
                .withString("filepath", shot.getPath()).withString("qrCodeUrl", "https://m.service.example/qr.png"));
        assertTrue(screen instanceof ScreenShotShareActivity);
        ImageView share = screen.findViewById(com.rendavel.app.common.R.id.imgShare);
        Bitmap composed = ((BitmapDrawable) share.getDrawable()).getBitmap();
        // Integer division passes any image from twice up to just under three times as high as it
        // is wide: 1200 over 600 gives 2, 1190 over 600 gives 1 and fails.
        assertEquals(2, composed.getHeight() / composed.getWidth());
        screen.findViewById(com.rendavel.app.common.R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenShotShareWithoutItsFileCloses() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/app_common/activity/screen/shot")
                .withString("filepath", "/nonexistent/shot.png").withString("qrCodeUrl", "https://m.service.example/qr.png"));
        // A path with no file behind it makes the screen finish at once instead of showing a share
        // image.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openActivityServiceFollowsTheIntentsRoute() throws Exception {
        ((OpenActivityService) ARouter.getInstance().build("/app_common/service/open/activity").navigation())
                .openActivity(host, new Intent().putExtra("route", "/app_common/activity/screen/shot"));
        // The service takes the route extra from the intent and starts that route's screen from
        // the host.
        assertEquals(ScreenShotShareActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void appOpenServiceOpensTheSchemeOrFails() throws Exception {
        Param param = new Param();
        // The scheme is given percent-encoded; the opened intent must carry it decoded.
        param.put("scheme", "spokentest%3A%2F%2Fopen%3Fid%3D5");
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/app_common/service/open/app", param).isSuccess());
        Intent opened = started();
        // The app is opened with a view intent whose data is the decoded scheme.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("spokentest://open?id=5", opened.getDataString());
        // Neither a package nor a scheme: nothing to open.
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/app_common/service/open/app", new Param()).isSuccess());
    }

    @Test
    public void profileServiceRefreshLoadsTheServedProfile() throws Exception {
        // Served before the refresh so that the profile request gets this user.
        stub.write("klian/profile/stu/me.json", ServedScreen.ok("{\"user_info\":{\"id\":42,\"name\":\"Mia Test\"}}"));
        ProfileService profile = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        profile.refresh();
        // The wait ends only when the account profile's nickName gives the served name.
        StubServerRule.idleUntil(() -> "Mia Test".equals(((MemberInfo) profile.getAccountProfile()).nickName()));
    }

    @Test
    public void shareServiceShowsThePanelWithItsTitle() throws Exception {
        ShareService share = (ShareService) ARouter.getInstance().build("/app_common/service/share").navigation();
        share.openSharePanel(host, ViewModuleShare.WXMediaType.kWebPage, "Share with friends", "Title", "About",
                null, "https://m.service.example/page", null, null, null, null, false);
        // The expected label is read from resources, so the check follows whatever text the build
        // has for the WeChat friend option.
        String weChat = stub.app.getString(com.obvalia.talk.baselogic.R.string.wx_friend);
        StubServerRule.idleUntil(() -> {
            // Each round advances the main looper by 20 ms, so posted and delayed work that builds
            // the panel gets to run before the dialog text is read again.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return dialogTexts().contains(weChat);
        });
    }

    @Test
    public void weChatServicesHandTheirRequestsToWeChat() throws Exception {
        android.os.Bundle mini = new android.os.Bundle();
        mini.putString("id", "gh_123");
        mini.putString("path", "pages/index");
        // The SDK starts WeChat's entry screen with the request: sent.
        assertTrue(provider("/weixin/miniprogram").startService(host, mini).isSuccess());
        android.os.Bundle corp = new android.os.Bundle();
        corp.putString("corpId", "ww1");
        assertTrue(provider("/weixin/corp/work").startService(host, corp).isSuccess());
        android.os.Bundle sub = new android.os.Bundle();
        sub.putInt("scene", 3);
        // No subscription template id is configured in this build: WeChat's SDK refuses the request.
        assertFalse(provider("/weixin/subscription").startService(host, sub).isSuccess());
    }

    /**
     * Resolves a route to the provider interface, whose startService returns a result that the
     * test checks with isSuccess.
     */
    private static com.obvalia.talk.baseservice.service.RendaVelProvider provider(String path) {
        return (com.obvalia.talk.baseservice.service.RendaVelProvider) ARouter.getInstance().build(path).navigation();
    }

    @Test
    public void applicationInitServiceRunsOnlyItsMethods() throws Exception {
        Param init = new Param();
        init.put("method", "init");
        // The service's behaviour is selected by the method parameter; init succeeds, while start
        // is refused.
        assertTrue(RouterConstants.INSTANCE.navigate(host, "/app_common/application/init", init).isSuccess());
        Param other = new Param();
        other.put("method", "start");
        assertFalse(RouterConstants.INSTANCE.navigate(host, "/app_common/application/init", other).isSuccess());
    }

    @Test
    public void courseTabAsksForBadgesAndOpensOnTheAppointmentPage() throws Exception {
        Fragment course = (Fragment) ARouter.getInstance().build("/main/global").navigation();
        // commitNow attaches the fragment at once, so its view exists when the next lines look for
        // the pager.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, course).commitNow();
        // ServedScreen.request waits for the badge request and returns it; its JSON body must
        // carry the signed-in student's id.
        JSONObject asked = new JSONObject(ServedScreen.request(stub, "/klian/kidapi/kidachievement/achievement/hasnew").body);
        assertEquals(42, asked.getLong("stuid"));
        ViewPager pager = course.getView().findViewById(cn.obvalia.main.R.id.viewPager);
        // The pager moves to page 1 of its three after it is created, hence the wait; with no
        // lessons bought, that page shows the empty text.
        StubServerRule.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(3, pager.getAdapter().getCount());
        ServedScreen.awaitText(host, "You have not bought any lessons yet");
    }

    @Test
    public void courseTabTakesABadgeAnswerWithoutEnt() throws Exception {
        // An answer with no ent field; the tab must still reach the same page text rather than
        // stop on the missing field.
        stub.write("klian/kidapi/kidachievement/achievement/hasnew.json", ServedScreen.ok("{}"));
        Fragment course = (Fragment) ARouter.getInstance().build("/main/global").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, course).commitNow();
        // Waiting for the request makes sure the empty answer was taken before the text is
        // checked.
        ServedScreen.request(stub, "/klian/kidapi/kidachievement/achievement/hasnew");
        ServedScreen.awaitText(host, "You have not bought any lessons yet");
    }
}
