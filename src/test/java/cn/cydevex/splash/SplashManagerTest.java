/*
 * Checks that SplashManager takes up the splash settings the server returns and then drops them
 * once the server has none. Both answers are written to the same served file under "klian" plus
 * the API path. The account has to be set before `init` sends the first request. Between the two
 * answers, `updateConfig` makes the manager fetch again, and each check waits with `idleUntil`
 * rather than reading right after the call.
 */
package cn.cydevex.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvalia.account.Account;
import com.obvalia.network.StubServerRule;
import com.obvalia.utils.AppInstanceHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash resources: the server's splash settings taken up, and dropped when the server has none. */
@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static final String API = "/appconfig/splashimage/talkkid/get";

    @Test
    public void splashFromServerIsKeptUntilTheServerHasNone() throws Exception {
        // The account, as the app's start-up makes it (nobody signed in).
        AppInstanceHelper.account = Account.getInstance(true);
        // This splash_action carries a splash_time of 3 and the route "/open/x", which
        // `getImageTimeOut` and `getImageRouter` are expected to return below.
        stub.write("klian" + API + ".json", "{\"ret\":1,\"data\":{\"ent\":{\"splash_action\":"
                + "{\"splash_time\":3,\"route\":\"/open/x\",\"expired_ts\":0}}}}");
        SplashManager splash = SplashManager.getInstance();
        splash.init(stub.app, API);
        // The route is polled until it matches, and only then are the time and the data flag read.
        StubServerRule.idleUntil(() -> "/open/x".equals(splash.getImageRouter()));
        assertEquals(3, splash.getImageTimeOut());
        assertTrue(splash.existSplashData());
        // The product field in the first recorded request body must be the app's package name
        // followed by "_android".
        assertEquals(stub.app.getPackageName() + "_android",
                new JSONObject(stub.requests().get(0).body).getString("product"));

        // The same file now answers with a null entity, so the next fetch finds no splash action
        // and `existSplashData` has to turn false.
        stub.write("klian" + API + ".json", "{\"ret\":1,\"data\":{\"ent\":null}}");
        splash.updateConfig();
        StubServerRule.idleUntil(() -> !splash.existSplashData());
    }
}
