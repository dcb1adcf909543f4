/*
 * Tests GrayManager and FunctionGray against StubServerRule. A caller that asks for a switch
 * before init gets an immediate error and then a later answer. Listed switches can be read once
 * the list is fetched, and a missing switch falls back to the caller's default. After a second
 * fetch finds no answer file, both the switches and the cache file still hold the first values.
 */
package cn.cydevex.gray;

import static com.obvalia.network.StubServerRule.idleFor;
import static com.obvalia.network.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvalia.network.StubServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feature switches fetched from the server stand-in, answered to waiting callers and kept on a failed refresh. */
@RunWith(RobolectricTestRunner.class)
public class GrayManagerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void switchesArriveAndSurviveFailedRefresh() throws Exception {
        // The answer lists monitor_task_cache with status 1 and new_home with status 0. write
        // returns the file so it can be deleted later to make the next fetch fail.
        File answer = stub.write("klian/appconfig/feature_check/list.json", "{\"ret\":1,\"data\":{\"ent\":{\"featurelist\":["
                + "{\"featurename\":\"monitor_task_cache\",\"status\":1},{\"featurename\":\"new_home\",\"status\":0}]}}}");
        List<String> calls = new ArrayList<>();
        // The switch is asked for before init, so the expected order is onError first, then
        // onLaterSuccess once the list arrives.
        FunctionGray.getGrayValueAsync("monitor_task_cache", new IGrayValueGetter() {
            public void onSuccess(String name, boolean enabled) { calls.add("now " + enabled); }
            public void onError(String name) { calls.add("unknown"); }
            public void onLaterSuccess(String name, boolean enabled) { calls.add("later " + enabled); }
            public void onLaterError(String name) { calls.add("later unknown"); }
        });

        GrayManager.getInstance().init(stub.app);
        // Waits for both callbacks, the immediate one and the later one.
        idleUntil(() -> calls.size() == 2);
        assertEquals("[unknown, later true]", calls.toString());
        // The first request's JSON body names the product as the package name plus "_android".
        assertEquals(stub.app.getPackageName() + "_android", new JSONObject(stub.requests().get(0).body).getString("product"));
        assertTrue(FunctionGray.isGrayEnabled("monitor_task_cache"));
        assertFalse(FunctionGray.getGrayValue("new_home", true));
        // A switch that is not listed returns the given default of true, while new_home's status 0
        // overrides that same default.
        assertTrue(FunctionGray.getGrayValue("not_listed", true));
        File cache = new File(stub.app.getFilesDir(), "gray");
        // The cache is written asynchronously, so the test waits for a non-empty file before
        // removing the answer.
        idleUntil(() -> cache.length() > 0);

        answer.delete();
        GrayManager.getInstance().init(stub.app);
        // A second init sends a second request, which fails now that the answer file is deleted.
        idleUntil(() -> stub.requests().size() == 2);
        // The extra wait lets any clearing of switches or cache after the failure take effect
        // before the checks run.
        idleFor(500);
        assertTrue(FunctionGray.isGrayEnabled("monitor_task_cache"));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("monitor_task_cache"));
    }
}
