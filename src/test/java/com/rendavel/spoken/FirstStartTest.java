package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.utils.PrivacyHelper;
import com.obvalia.main.JuniorSplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A first start on a new device: the splash asks for the privacy policy, sends the consent to the
 * server, then, with no account, opens login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class FirstStartTest {
    @ClassRule
    public static final StartServer start = new StartServer();

    /**
     * Returns the first recorded request to the consent path, or null while there is none yet.
     */
    private static com.rendavel.stubserver.StubServer.Request consent() {
        return start.server.requests().stream().filter(r -> r.path.endsWith("/baseapi/base/account/userprivacy/set"))
                .findFirst().orElse(null);
    }

    @Test
    public void splashAsksForPrivacyThenOpensLogin() throws Exception {
        ((StartApplication) RuntimeEnvironment.getApplication()).pushService().create();
        // Precondition: a fresh device still owes the privacy prompt.
        assertTrue(PrivacyHelper.shouldShowPrivacyDialog());
        Activity splash = Robolectric.buildActivity(JuniorSplashActivity.class).setup().get();
        // The splash shows the prompt during setup, so it is the latest dialog.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Nothing moves on before the user answers.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // peek leaves the intent queued, unlike get, which consumes it.
        org.junit.Assert.assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        privacy.findViewById(AppStartTest.id("text_confirm")).performClick();
        // Polls for up to ten real seconds, advancing the main looper 100 ms at a time, until a
        // started screen appears.
        Intent next = null;
        long end = System.currentTimeMillis() + 10_000;
        while (next == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Confirm has stored the acceptance.
        assertTrue(!PrivacyHelper.shouldShowPrivacyDialog());
        // The consent reaches the server once the services that Confirm starts have given it one.
        com.obvalia.network.StubServerRule.idleUntil(() -> consent() != null);
        // The body serves as the failure message.
        assertTrue(consent().body, consent().body.contains("\"pval\":1"));
        Postcard login = ARouter.getInstance().build(BaseAppHelper.INSTANCE.getMainPath());
        // completion fills in the postcard's destination class from ARouter's route table.
        LogisticsCenter.completion(login);
        assertEquals(login.getDestination().getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashStartsWithADataExtraThatIsNotJson() throws Exception {
        ((StartApplication) RuntimeEnvironment.getApplication()).pushService().create();
        // Stores the acceptance and starts the services, as AppStart does for a returning user.
        com.obvalia.talk.baseservice.util.SPUtil.putInt("junior_code_privacy_policy", 1);
        com.obvalia.baselogic.base.BaseApp.getInstance().initServices();
        // "hello" is not JSON.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), JuniorSplashActivity.class).putExtra("data", "hello");
        Robolectric.buildActivity(JuniorSplashActivity.class, launch).setup();
    }
}
