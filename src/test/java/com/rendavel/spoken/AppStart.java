package com.rendavel.spoken;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.PrivacyHelper;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.network.ServerAddress;
import com.rendavel.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * The README's start command, not a test of its own (surefire leaves it out unless -Dtest names it):
 * Robolectric creates the application from the manifest, this launches the launcher screen, follows
 * each screen it opens in turn, and prints what the last one shows (of a pager, the page in view).
 * -Dscreen=PATH_OR_CLASS then opens another screen from there, by its ARouter path or its class
 * name, as a tap would.
 * Before the application starts, the server stand-in (stubs/com/rendavel/stubserver) runs on
 * loopback with the data folder -Dserver.data (src/test/resources/server-data unless given), and
 * the app's server address points at it.
 * Before the launcher opens, the device is given what earlier starts leave on it: the privacy policy
 * accepted (the app's services then run, as BaseApp.initApp starts them when the acceptance is
 * stored) and a user signed in with a password through the stand-in (its answer to
 * /klian/account/login in the data folder). -Dsignin=false starts as on a new device instead: the
 * splash asks for the privacy policy. The application is StartApplication: ApplicationLike, with its
 * push service bound as the system would bind it.
 * A screen's permission request is answered as a user does: allowed. When the data folder holds
 * pushes (push/), the start waits until the app has acknowledged each to the stand-in's push end,
 * lets the push heartbeat run once, and prints the notifications shown and the push end's talk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AppStart {
    private static final int MAX_HOPS = 5;

    private static StubServer server;
    private static File data;
    private static final Set<ShadowActivity.PermissionsRequest> answered =
            Collections.newSetFromMap(new IdentityHashMap<>());

    @BeforeClass
    public static void startServer() throws Exception {
        data = new File(System.getProperty("server.data", "src/test/resources/server-data"));
        server = StubServer.start(data.getAbsoluteFile(), 0, false);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        System.out.println("server stand-in at " + server.url() + " with " + data);
    }

    @AfterClass
    public static void stopServer() {
        System.out.println("the app asked the server for:");
        for (StubServer.Request request : server.requests()) {
            System.out.println("  " + request);
        }
        if (!server.push().talks().isEmpty()) {
            System.out.println("the push end (" + server.push().host() + ":" + server.push().port() + ") had:");
            for (String talk : server.push().talks()) {
                System.out.println("  " + talk);
            }
        }
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest declares no launcher screen yet.");
            return;
        }
        ((StartApplication) RuntimeEnvironment.getApplication()).pushService().create();
        if (!"false".equals(System.getProperty("signin"))) {
            if (PrivacyHelper.needsPrivacyConsent()) {
                SPUtil.putInt("junior_code_privacy_policy", 1);
                BaseApp.getInstance().initServices();
                System.out.println("privacy policy accepted");
            }
            signIn();
        }
        Activity current = follow(open(Class.forName(found.get(0).activityInfo.name), null));
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            if (screen.startsWith("/")) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build(screen)
                        .navigation(current);
            } else {
                current.startActivity(new Intent(current, Class.forName(screen)));
            }
            idle();
            current = follow(current);
        }
        awaitPushes();
        print(current);
        // The app's push connection ends with the start, before the stand-in stops.
        ((StartApplication) RuntimeEnvironment.getApplication()).pushService().destroy();
    }

    /** Signs in with a password, as the login screen does; the stand-in's answer decides. */
    private static void signIn() throws InterruptedException {
        AccountImpl account = AccountImpl.getCurrentInstance();
        CountDownLatch done = new CountDownLatch(1);
        account.getTask().loginByPassword("86", "13900000000", "start-password", false,
                (success, code, msg, ext) -> {
                    System.out.println(success ? "signed in as user " + account.getUserId()
                            : "sign-in refused: " + code + " " + msg);
                    done.countDown();
                });
        long end = System.currentTimeMillis() + 10_000;
        while (done.getCount() > 0 && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Activity open(Class<?> cls, Intent intent) throws InterruptedException {
        Intent start = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, start).setup().get();
        System.out.println("opened " + cls.getName());
        idle();
        while (allowPermissions(activity)) {
            idle();
        }
        return activity;
    }

    /** Answers the screen's latest permission request, if not yet answered, as a user does: allows. */
    private static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return false;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        System.out.println("permission request allowed: " + Arrays.toString(request.requestedPermissions));
        return true;
    }

    /**
     * Signed in, with pushes in the data folder: waits (up to a minute) until the app has acknowledged each
     * to the push end, then runs the main looper's clock until the push heartbeat has gone out
     * (at half the route's interval, 60 s unless the route names one) and its answer came back.
     */
    private static void awaitPushes() throws InterruptedException {
        String[] pushes = new File(data, "push").list((dir, name) -> !name.startsWith("."));
        if (pushes == null || pushes.length == 0 || "false".equals(System.getProperty("signin"))) {
            return;
        }
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 60_000;
        while (count("<- ACK") < pushes.length && System.currentTimeMillis() < end) {
            looper.idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 120 && count("-> SYNACK") > 0 && count("-> HEART") == 0; i++) {
            looper.idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        Thread.sleep(500);
        looper.idleFor(Duration.ofSeconds(1));
    }

    private static long count(String talk) {
        return server.push().talks().stream().filter(line -> line.startsWith(talk)).count();
    }

    /** Opens each screen that the current one starts, as the system would, up to MAX_HOPS. */
    private static Activity follow(Activity current) throws Exception {
        for (int i = 0; i < MAX_HOPS; i++) {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = open(Class.forName(next.getComponent().getClassName()), next);
        }
        return current;
    }

    /**
     * Lets the screen run: five seconds of the main looper's clock, then real time while the
     * server stand-in is still being asked (answers arrive on other threads and post back), until
     * it has had no new request for a second.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(5));
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15_000;
        while (System.currentTimeMillis() < end) {
            int now = server.requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                break;
            }
            looper.idle();
            Thread.sleep(10);
        }
        looper.idleFor(Duration.ofSeconds(1));
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== over it, a dialog (" + dialog.getClass().getName() + ") shows:");
            print(dialog.getWindow().getDecorView(), "");
        }
        for (Notification notification : ServedPush.notifications()) {
            System.out.println("=== notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + ServedPush.text(notification));
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // An id made in code has no name.
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A pager shows the page at its scroll position; the others are off screen.
                if (view instanceof ViewPager && child.getWidth() > 0
                        && child.getLeft() != view.getScrollX()) {
                    continue;
                }
                print(child, indent + "  ");
            }
        }
    }
}
