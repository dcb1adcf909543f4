package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.main.JuniorMainActivity;
import com.obvalia.main.JuniorSplashActivity;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.util.SPUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The app's start as a returning user has it (privacy accepted, signed in): the launcher goes to
 * the main screen with its tabs, showing what the server stand-in serves, and the app's own empty state
 * where an answer fails. The application is the manifest's (StartApplication), so the
 * server address is set before it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class AppStartTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    public static void serve(File data, String path, String json) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Accepts the privacy policy, signs in through the stand-in, launches the launcher, follows. */
    public static Activity startSignedIn(File data) throws Exception {
        serve(data, "klian/account/login.json", ServedScreen.ok(
                "{\"mid\":10001,\"token\":\"tok-10001\",\"member_info\":{\"name\":\"Mia Test\"}}"));
        serve(data, "klian/profile/stu/me.json", ServedScreen.ok(
                "{\"user_info\":{\"id\":10001,\"name\":\"Mia Test\"},\"curriculumbuy\":0}"));
        ((StartApplication) RuntimeEnvironment.getApplication()).pushService().create();
        SPUtil.putInt("junior_code_privacy_policy", 1);
        BaseApp.getInstance().initServices();
        CountDownLatch done = new CountDownLatch(1);
        AccountImpl.getCurrentInstance().getTask().loginByPassword("86", "13900000000", "pw", false,
                (success, code, msg, ext) -> done.countDown());
        StubServerRule.await(done);
        return follow(Robolectric.buildActivity(JuniorSplashActivity.class).setup().get(), JuniorMainActivity.class);
    }

    /** The last screen that follow opened, to move it through its life as the system would. */
    public static org.robolectric.android.controller.ActivityController<? extends Activity> opened;

    /** Opens each screen that the current one starts, as the system would, until the target shows. */
    static Activity follow(Activity current, Class<?> target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20_000;
        while (current.getClass() != target && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                opened = Robolectric.buildActivity(cls, next).setup();
                current = opened.get();
            }
        }
        return current;
    }

    static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void launcherOpensMainScreenWithTabsServedDataAndEmptyCourseTab() throws Exception {
        serve(start.data, "klian/kidapi/homepage/topcard/get.json", ServedScreen.ok("{\"ent\":{\"title\":"
                + "\"Mia, 3 lessons left\",\"subtitle\":\"Book the next one\",\"buttontext\":\"Book\","
                + "\"route\":\"/junior_appointment/list/junior\",\"cardtype\":1}}"));
        serve(start.data, "klian/ugc/curriculum/excellent/student/get.json", ServedScreen.ok("{\"ent\":{\"userinfos\":["
                + "{\"name\":\"Leo Sample\",\"lid\":501},{\"name\":\"Ada Sample\",\"lid\":502}]}}"));
        Activity main = startSignedIn(start.data);

        assertEquals(JuniorMainActivity.class, main.getClass());
        assertEquals(5, ((BottomNavigationView) main.findViewById(id("bottomNavigaion"))).getMenu().size());
        ServedScreen.awaitText(main, "Mia, 3 lessons left");
        ServedScreen.awaitText(main, "Book the next one");
        ServedScreen.awaitText(main, "Leo Sample");
        // The home nav bar greets the signed-in user by the profile's name.
        ServedScreen.awaitText(main, "Mia Test");

        // The course tab opens on its appointment page; the bought-lessons answer fails (404).
        main.findViewById(id("junior_course")).performClick();
        ServedScreen.awaitText(main, "You have not bought any lessons yet");
    }
}
