/*
 * Checks that SyncCacheManager refuses to store until the monitor_task_cache feature is on, and
 * that it then keeps entries until they expire. The stub serves a feature list with that feature
 * at status 1. GrayManager is started, and the test waits for the flag before calling
 * HttpTaskCacheLauncher.init. putCache returns whether it stored, so the first call, made before
 * these steps, must return false.
 */
package com.obvalia.task_cache.launcher;

import static com.obvalia.network.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.cydevex.gray.FunctionGray;
import cn.cydevex.gray.GrayManager;

import com.obvalia.network.StubServerRule;
import com.obvalia.task_cache.SyncCacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTP response cache: off until the server's switch turns it on, then keeps answers until they expire. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskCacheLauncherTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void cacheFollowsSwitchAndExpiry() throws Exception {
        stub.write("klian/appconfig/feature_check/list.json",
                "{\"ret\":1,\"data\":{\"ent\":{\"featurelist\":[{\"featurename\":\"monitor_task_cache\",\"status\":1}]}}}");
        SyncCacheManager cache = SyncCacheManager.Companion.getInstance();
        // Made before GrayManager or the launcher is started, so this store must be refused.
        assertFalse(cache.putCache("lesson/1", "{\"a\":1}", 60_000));

        GrayManager.getInstance().init(stub.app);
        idleUntil(() -> FunctionGray.isGrayEnabled("monitor_task_cache"));
        HttpTaskCacheLauncher.init(stub.app);

        // A lifetime of 60000 ms keeps the entry alive when it is read back at once.
        assertTrue(cache.putCache("lesson/1", "{\"a\":1}", 60_000));
        assertEquals("{\"a\":1}", cache.getCache("lesson/1", String.class).getValue());
        // A lifetime of 1 ms followed by 20 ms of sleep puts the entry past its time, so getCache
        // must give a null value.
        assertTrue(cache.putCache("lesson/2", "{\"b\":2}", 1));
        Thread.sleep(20);
        assertNull(cache.getCache("lesson/2", String.class).getValue());
    }
}
