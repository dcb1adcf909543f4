package com.rendavel.spoken;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command, not a test of its own (surefire leaves it out unless -Dtest names it):
 * Robolectric creates the application from the manifest, this launches the launcher screen, follows
 * each screen it opens in turn, and prints what the last one shows. -Dscreen=PATH_OR_CLASS then
 * opens another screen from there, by its ARouter path or its class name, as a tap would.
 * Before the application starts, the server stand-in (stubs/com/rendavel/stubserver) runs on
 * loopback with the data folder -Dserver.data (src/test/resources/server-data unless given), and
 * the app's server address points at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int MAX_HOPS = 5;

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = new File(System.getProperty("server.data", "src/test/resources/server-data"));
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
        print(current);
    }

    private static Activity open(Class<?> cls, Intent intent) {
        Intent start = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls);
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, start).setup().get();
        System.out.println("opened " + cls.getName());
        idle();
        return activity;
    }

    /** Opens each screen that the current one starts, as the system would, up to MAX_HOPS. */
    private static Activity follow(Activity current) throws ClassNotFoundException {
        for (int i = 0; i < MAX_HOPS; i++) {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            current = open(Class.forName(next.getComponent().getClassName()), next);
        }
        return current;
    }

    private static void idle() {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(5));
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + " shows:");
        print(activity.getWindow().getDecorView(), "");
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
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
