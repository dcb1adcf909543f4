/*
 * Prefetches a URL into the DiskLruCacheUtil singleton and reads it back. The content comes from a
 * file written under the URL's path, so the host does not matter. The test checks that the cached
 * file holds the served bytes, that a second prefetch sends no new request, and that a URL with no
 * served file is neither reported as cached nor given a file.
 */
package cn.cydevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.StubServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** URL contents prefetched from the server stand-in into the disk LRU cache, and read back as files. */
@RunWith(RobolectricTestRunner.class)
public class DiskLruCacheUtilTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Blocks until the prefetch handler reports a key, using a latch with a count of one; the
     * missing-URL prefetch below waits on the same handler.
     */
    private void prefetch(String url) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        DiskLruCacheUtil.getInstance().prefetchWithHandler(url, key -> done.countDown());
        StubServerRule.await(done);
    }

    /** A fetched URL is cached and read back without a new request; a failed fetch caches nothing. */
    @Test
    public void prefetchCachesContent() throws Exception {
        stub.write("audio/a.mp3", "sound bytes");
        // The cache is given the application and the HttpEngine before any prefetch is made.
        DiskLruCacheUtil.getInstance().init(stub.app, HttpEngine.getInstance(stub.app));
        // The `nanoTime` query value gives the URL a key not seen before, so no earlier entry can
        // answer `isCached`.
        String url = "https://cdn.service.example/audio/a.mp3?v=" + System.nanoTime();
        prefetch(url);
        assertTrue(DiskLruCacheUtil.getInstance().isCached(url));
        File file = DiskLruCacheUtil.getInstance().getCachedFile(url);
        assertArrayEquals("sound bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        prefetch(url);
        // The request count is still 1 after the second prefetch, so the cached entry answered it
        // without a fetch.
        assertEquals(1, stub.requests().size());

        String missing = "https://cdn.service.example/audio/none.mp3?v=" + System.nanoTime();
        prefetch(missing);
        // Nothing is served for none.mp3, so the failed fetch must leave neither a cache entry nor
        // a file.
        assertFalse(DiskLruCacheUtil.getInstance().isCached(missing));
        assertNull(DiskLruCacheUtil.getInstance().getCachedFile(missing));
    }
}
