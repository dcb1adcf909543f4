package tmpd2;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Looper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.ServerAddress;
import com.rendavel.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class D2NetCheckTest {
    private HttpTask run(HttpTask task) throws Exception {
        AtomicReference<HttpTask> done = new AtomicReference<>();
        task.startWithListener(t -> done.set(t));
        long end = System.currentTimeMillis() + 10000;
        int i = 0;
        while (done.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            if (i++ % 50 == 0) System.out.println("WAIT result=" + task.result + " looper=" + ShadowLooper.shadowMainLooper().isIdle());
        }
        return done.get();
    }

    @Test
    public void postGoesToStandIn() throws Exception {
        File dir = Files.createTempDirectory("d2data").toFile();
        new File(dir, "klian/test").mkdirs();
        Files.write(new File(dir, "klian/test/ping.json").toPath(), "{\"ret\":1,\"data\":{\"ent\":{\"v\":7}}}".getBytes());
        StubServer server = StubServer.start(dir, 0, false);
        try {
            ServerAddress.set(server.url());
            Application app = RuntimeEnvironment.getApplication();
            HttpEngine engine = HttpEngine.getInstance(app);
            engine.setBaseUrl("https://m.service.example/klian");
            final java.util.concurrent.CountDownLatch l = new java.util.concurrent.CountDownLatch(1);
            com.obvalia.network.ThreadPool.getExecutor().execute(() -> { System.out.println("EXEC ran"); l.countDown(); });
            System.out.println("EXEC await " + l.await(3, java.util.concurrent.TimeUnit.SECONDS));
            HttpEngine.Result sync = engine.postJson("/test/ping", new JSONObject());
            System.out.println("SYNC: " + (sync == null ? null : sync.success + " " + sync.responseString + " " + sync.getErrorMessage() + " " + sync.getException()));
            HttpTask ok = run(new PostTask("/test/ping", engine, new JSONObject().put("a", 1), null));
            assertNotNull(ok);
            System.out.println("OK result: " + ok.result.success + " " + ok.result.responseString + " err=" + ok.result.getErrorMessage());
            assertTrue(ok.result.success);
            assertEquals(7, ok.result.data.optJSONObject("ent").optInt("v"));
            HttpTask missing = run(new PostTask("/test/none", engine, new JSONObject(), null));
            System.out.println("MISSING: " + missing.result.success + " code=" + missing.result.errorCode + " msg=" + missing.result.getErrorMessage());
            assertFalse(missing.result.success);
            System.out.println("REQUESTS: " + server.requests());
        } finally {
            server.stop();
            ServerAddress.set(null);
        }
    }
}
