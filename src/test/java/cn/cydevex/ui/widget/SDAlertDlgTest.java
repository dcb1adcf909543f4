package cn.cydevex.ui.widget;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.assertTappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.common_lib.R;

import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.ServerAddress;
import com.obvalia.network.StubServerRule;
import com.rendavel.spoken.AppStartTest;
import com.rendavel.spoken.StartApplication;
import com.rendavel.spoken.StartServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The alert laid over the screen that shows it: title, message, Cancel and OK; the app's update prompt on its main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDAlertDlgTest {
    @ClassRule
    public static final StartServer start = new StartServer();
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void wordsReadOnThePanelAndOkReportsTrue() throws Exception {
        ServedScreen.startSignedIn(stub);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        SDAlertDlg.show("Notice", "The lesson time changed.", activity, results::add);
        ServedScreen.framesUntil(() -> activity.findViewById(R.id.bnConfirm) != null && activity.findViewById(R.id.bnConfirm).isShown());
        View alert = activity.findViewById(R.id.view_alert_dlg);
        // every word reads on the white panel, OK and Cancel too, apart
        for (int id : new int[]{R.id.title, R.id.textMessage, R.id.bnCancel, R.id.bnConfirm}) {
            assertReads(alert.findViewById(id));
        }
        assertApart(alert.findViewById(R.id.title), alert.findViewById(R.id.textMessage), alert.findViewById(R.id.bnCancel), alert.findViewById(R.id.bnConfirm));
        ServedScreen.tap(alert.findViewById(R.id.bnConfirm));
        StubServerRule.idleFor(100);
        assertEquals(List.of(true), results);
    }

    /**
     * The server offers a newer version at the start ("alert"): with the main screen's pages holding
     * their rows (a bought course's row is a R.id.rootView), the update prompt shows over the screen,
     * read and tapped there, and is found there, not in a row, so it keeps its turn when the user
     * comes back to the app (the storage request waits behind it); the loading overlay too.
     */
    @Test
    @Config(application = StartApplication.class)
    public void updatePromptAndLoadingOverlayOnTheMainScreenShowOverItAndAreFoundThere() throws Exception {
        ServerAddress.set(null); // the start's server (StartServer), not this class's stand-in
        TestBaseApp.pointRouterAt(stub.app); // the router's screens start from this test's application
        AppStartTest.serve(start.data, "klian/appconfig/version_check.json", ServedScreen.ok("{\"update\":true,\"ver\":\"9.9.0\","
                + "\"detail\":\"Faster lessons\",\"link\":\"https://dl.example/app.apk\",\"action\":\"alert\"}"));
        AppStartTest.serve(start.data, "klian/ugc/curriculum/buylist.json", new String(Files.readAllBytes(
                Paths.get("src/test/resources/server-data/klian/ugc/curriculum/buylist.json")), StandardCharsets.UTF_8));
        Activity main = AppStartTest.startSignedIn(start.data);
        View window = main.getWindow().getDecorView();
        ServedScreen.framesUntil(() -> main.findViewById(R.id.rootView) != null && window.findViewById(R.id.view_alert_dlg) != null);
        View alert = window.findViewById(R.id.view_alert_dlg);
        assertSeen(alert.findViewById(R.id.title), "Version 9.9.0");
        assertSeen(alert.findViewById(R.id.textMessage), "Faster lessons");
        for (int id : new int[]{R.id.title, R.id.textMessage, R.id.bnCancel, R.id.bnConfirm}) {
            assertReads(alert.findViewById(id));
        }
        assertTappable(alert.findViewById(R.id.bnCancel), alert.findViewById(R.id.bnConfirm));
        assertTrue("the prompt shown is not found on the main screen", SDAlertDlg.isShowingIn(main));
        // the user leaves the app and comes back
        AppStartTest.opened.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStartTest.opened.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("asked for storage over the prompt", shadowOf(main).getLastRequestedPermission());
        assertTrue(alert.isShown() && SDAlertDlg.isShowingIn(main));
        // the loading overlay shows on the screen too, and goes when dismissed
        XCProgressHUD.show(main);
        ServedScreen.framesUntil(() -> window.findViewById(R.id.view_progress_hub).getWidth() > 0);
        assertSeen(window.findViewById(R.id.view_progress_hub), null);
        XCProgressHUD.dismiss(main);
        assertNull(window.findViewById(R.id.view_progress_hub));
    }
}
