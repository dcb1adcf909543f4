/*
 * Checks under Robolectric that a click tracked by AutoClickHelper is linked to the screen it
 * opens. It sets up the app context, the path manager and the tracking engine, then builds a first
 * activity holding a text view and a button. A second activity is built inside the button's click.
 * The test then reads the page stack's SPM chain for the opened screen and checks the entry
 * describing where it came from.
 */
package cn.cydevex.autoclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.autotracker.AutoTrackerEngine;
import com.obvalia.autotracker.PageStack;
import com.obvalia.autotracker.data.PageItemData;
import com.obvalia.log.model.SpmInfo;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tracked click: the screen the click opens records the clicked view of the screen it came from. */
@RunWith(RobolectricTestRunner.class)
public class AutoClickHelperTest {
    @Test
    public void openedScreenRefersToClickedView() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        PathManager.getInstance().init(RuntimeEnvironment.getApplication());
        AutoTrackerEngine.init(RuntimeEnvironment.getApplication(), 0L, 1, "", false);
        FragmentActivity first = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(first);
        root.addView(new TextView(first));
        Button button = new Button(first);
        root.addView(button);
        first.setContentView(root);
        // A one-element array lets the lambda hand back the opened activity, since a lambda can
        // capture only effectively final locals.
        FragmentActivity[] opened = new FragmentActivity[1];
        button.setOnClickListener(v -> {
            // trackClick is called before the second activity is built, within the same click.
            AutoClickHelper.trackClick(v);
            opened[0] = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        });

        button.performClick();

        SpmInfo[] chain = PageStack.getInstance().getSpmInfos(PageItemData.keyOf(opened[0]));
        // Index 1 of the opened screen's chain is read as the entry for the screen the click came
        // from.
        SpmInfo from = chain[1];
        // B may carry a dotted prefix, so only the text after the last dot is compared:
        // "a.b.FragmentActivity" gives "FragmentActivity".
        assertEquals(first.getClass().getSimpleName(), from.getB().substring(from.getB().lastIndexOf('.') + 1));
        // C must begin with the clicked view's class name, and D is "1", which matches the
        // button's child index in root, where the text view is index 0.
        assertTrue(from.getC(), from.getC().startsWith("Button("));
        assertEquals("1", from.getD());
    }
}
