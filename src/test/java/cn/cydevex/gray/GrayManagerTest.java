package cn.cydevex.gray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.ServerAddress;
import com.obvalia.utils.ContextUtil;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feature switches fetched from the server stand-in, answered to waiting callers and kept on a failed refresh. */
@RunWith(RobolectricTestRunner.class)
public class GrayManagerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private StubServer server;
    private File answer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        File data = temp.newFolder("data");
        answer = new File(data, "klian/appconfig/feature_check/list.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"ret\":1,\"data\":{\"ent\":{\"featurelist\":["
                + "{\"featurename\":\"monitor_task_cache\",\"status\":1},{\"featurename\":\"new_home\",\"status\":0}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        HttpEngine.getInstance(app).setBaseUrl("https://m.service.example/klian");
    }

    @After
    public void tearDown() {
        ServerAddress.set(null);
        server.stop();
    }

    private void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void switchesArriveAndSurviveFailedRefresh() throws Exception {
        List<String> calls = new ArrayList<>();
        FunctionGray.getGrayValueAsync("monitor_task_cache", new IGrayValueGetter() {
            public void onSuccess(String name, boolean enabled) { calls.add("now " + enabled); }
            public void onError(String name) { calls.add("unknown"); }
            public void onLaterSuccess(String name, boolean enabled) { calls.add("later " + enabled); }
            public void onLaterError(String name) { calls.add("later unknown"); }
        });

        GrayManager.getInstance().init(app);
        idleUntil(() -> calls.size() == 2);
        assertEquals("[unknown, later true]", calls.toString());
        JSONObject body = new JSONObject(server.requests().get(0).body);
        assertEquals(app.getPackageName() + "_android", body.getString("product"));
        assertTrue(FunctionGray.isGrayEnabled("monitor_task_cache"));
        assertFalse(FunctionGray.getGrayValue("new_home", true));
        assertTrue(FunctionGray.getGrayValue("not_listed", true));
        File cache = new File(app.getFilesDir(), "gray");
        idleUntil(() -> cache.length() > 0);

        answer.delete();
        GrayManager.getInstance().init(app);
        idleUntil(() -> server.requests().size() == 2);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(FunctionGray.isGrayEnabled("monitor_task_cache"));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("monitor_task_cache"));
    }
}
