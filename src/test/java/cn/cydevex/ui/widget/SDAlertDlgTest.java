package cn.cydevex.ui.widget;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.common_lib.R;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The alert laid over the screen that shows it: title, message, Cancel and OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDAlertDlgTest {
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
}
