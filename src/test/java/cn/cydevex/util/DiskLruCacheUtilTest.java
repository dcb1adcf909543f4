package cn.cydevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTaskTest;
import com.obvalia.network.ServerAddress;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** URL contents prefetched from the server stand-in into the disk LRU cache, and read back as files. */
@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        PathManager.getInstance().init(app);
        File data = temp.newFolder("data");
        new File(data, "audio").mkdirs();
        Files.write(new File(data, "audio/a.mp3").toPath(), "sound bytes".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        DiskLruCacheUtil.getInstance().init(app, HttpEngine.getInstance(app));
    }

    @After
    public void tearDown() {
        ServerAddress.set(null);
        server.stop();
    }

    private void prefetch(String url) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DiskLruCacheUtil.getInstance().prefetchWithHandler(url, key -> done.countDown());
        HttpTaskTest.await(done);
    }

    /** A fetched URL is cached and read back without a new request; a failed fetch caches nothing. */
    @Test
    public void prefetchCachesContent() throws Exception {
        String url = "https://cdn.service.example/audio/a.mp3?v=" + System.nanoTime();
        prefetch(url);
        assertTrue(DiskLruCacheUtil.getInstance().isCached(url));
        File file = DiskLruCacheUtil.getInstance().getCachedFile(url);
        assertArrayEquals("sound bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        prefetch(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests().size());

        String missing = "https://cdn.service.example/audio/none.mp3?v=" + System.nanoTime();
        prefetch(missing);
        assertFalse(DiskLruCacheUtil.getInstance().isCached(missing));
        assertNull(DiskLruCacheUtil.getInstance().getCachedFile(missing));
    }
}
