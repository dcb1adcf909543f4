package com.obvalia.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvalia.log.TKLog;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the start-up steps the core needs (context, paths, log manager), and the server
 * stand-in on a fresh folder as the app's server, with https://m.service.example/klian as the base
 * URL. Also the bounded waits the tests use: the main looper is idled while they wait.
 */
public class StubServerRule extends ExternalResource {
    public Application app;
    public StubServer server;
    private File data;

    @Override
    protected void before() throws Throwable {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        // A fresh PathManager, as a new process has: its folders are this test's, so nothing an
        // earlier test saved (a cached list) is read back.
        java.lang.reflect.Field paths = PathManager.class.getDeclaredField("instance");
        paths.setAccessible(true);
        paths.set(null, null);
        PathManager.getInstance().init(app);
        TKLog.init(app, "");
        data = Files.createTempDirectory("stub-data").toFile();
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        HttpEngine.getInstance(app).setBaseUrl("https://m.service.example/klian");
    }

    @Override
    protected void after() {
        // Answers still on their way reach their listeners in this test, not in the next one's set-up.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getExecutor();
        try {
            long end = System.currentTimeMillis() + 5_000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        } catch (InterruptedException ignored) {
        }
        ServerAddress.set(null);
        server.stop();
    }

    /** Puts a file the server answers with (path under the data folder). */
    public File write(String path, String text) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public List<StubServer.Request> requests() {
        return server.requests();
    }

    /** Starts the task and waits until its listener has run. */
    public static HttpTask run(HttpTask task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.startWithListener(t -> done.countDown());
        await(done);
        return task;
    }

    public static void await(CountDownLatch latch) throws InterruptedException {
        idleUntil(() -> latch.getCount() == 0);
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        boolean met = condition.getAsBoolean();
        while (!met && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out", met);
    }

    /** Idles the main looper for a while, for waits on something that must not happen. */
    public static void idleFor(long millis) throws InterruptedException {
        for (long i = 0; i < millis; i += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
