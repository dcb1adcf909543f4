/*
 * Checks BYDialog's builder against a plain activity: building shows the dialog, inflates the
 * given layout and hands its view to the build listener. A second built dialog replaces the first
 * under the same fragment tag, and the first's dismiss listener fires. Dismissing the second
 * removes the fragment. Both dialogs add to one dismissed list, so its order records which dismiss
 * came first.
 */
package com.obvalia.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.utils.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BYDialog built from an activity: its layout is bound, a new one replaces the shown one, dismiss reports back. */
@RunWith(RobolectricTestRunner.class)
public class BYDialogTest {
    @Test
    public void showReplaceAndDismiss() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> built = new ArrayList<>();
        List<IDialog> dismissed = new ArrayList<>();

        BYDialog first = new BYDialog.Builder(activity).setLayoutRes(R.layout.dlg_simple)
                .setOnBuildListener((dialog, view, layout) -> built.add(view))
                .setOnDismissListener(dismissed::add).build();
        // Runs the work the show left queued on the main looper, so the build listener has run
        // before its count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, built.size());
        assertNotNull(built.get(0).findViewById(R.id.bnConfirm));
        assertTrue(first.getDialog().isShowing());

        BYDialog second = new BYDialog.Builder(activity).setLayoutRes(R.layout.dlg_simple)
                .setOnDismissListener(dismissed::add).build();
        shadowOf(Looper.getMainLooper()).idle();
        // Building the second dialog dismissed the first, so only the first has reported so far.
        assertEquals(List.of(first), dismissed);
        assertSame(second, activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag"));

        second.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(first, second), dismissed);
        // Once the second is dismissed, no fragment is left under the tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag"));
    }
}
