package com.obvalia.web.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.log.Param;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.utils.PathManager;
import com.obvalia.web.ui.WebViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebPageService, reached as the app reaches it: RouterConstants.navigate with a web address or a saved file. */
@RunWith(RobolectricTestRunner.class)
public class WebPageServiceTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void startApp() {
        TestBaseApp.start(stub.app);
    }

    @Test
    public void opensWebAddressesAndSavedFilesInsideTheSaveFolderOnly() throws Exception {
        assertTrue(ARouter.getInstance().build("/webview/service/open/web/page").navigation() instanceof WebPageService);
        assertTrue(RouterConstants.INSTANCE.navigate(null, "https://m.weldalor.com/a?b=1", new Param()).isSuccess());
        // With interceptors in the build, ARouter runs them on its pool before it starts the screen.
        // The wait only peeks: idleUntil checks its condition again after the loop.
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        Intent started = shadowOf(stub.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://m.weldalor.com/a?b=1", started.getStringExtra("url"));

        // A saved page (an offline web page) opens from the save folder, nothing outside it.
        String dir = PathManager.getInstance().getSaveDir();
        File page = new File(dir, "pkg/index.html");
        page.getParentFile().mkdirs();
        assertTrue(page.createNewFile());
        new File(dir).getParentFile().toPath().resolve("secret.html").toFile().createNewFile();

        Param param = new Param();
        param.put("file", "/pkg/index.html?x=1");
        assertTrue(RouterConstants.INSTANCE.navigate(null, "/offline_web", param).isSuccess());
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        started = shadowOf(stub.app).getNextStartedActivity();
        assertTrue(started.getStringExtra("url"), started.getStringExtra("url").endsWith("pkg/index.html?x=1"));

        param = new Param();
        param.put("file", "/../secret.html");
        assertFalse(RouterConstants.INSTANCE.navigate(null, "/offline_web", param).isSuccess());
        param = new Param();
        param.put("file", "/pkg/missing.html");
        assertFalse(RouterConstants.INSTANCE.navigate(null, "/offline_web", param).isSuccess());
        assertNull(shadowOf(stub.app).getNextStartedActivity());
    }
}
