/*
 * Checks the Norm dialogue dialog built through its Builder, the teletext dialog's dismiss
 * listener, and the common toast, each on a Robolectric activity. The dialogue test reads the
 * shown dialog's views and checks that its texts render and stay clear of the close button. It
 * also records listener calls in a list to check their order. shown is the shared lookup, and it
 * idles the main looper first so pending fragment work has run.
 */
package com.obvalia.talk.baseui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.toast.NormCommonToast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The talk part's Norm dialogue dialog and common toast. */
@RunWith(RobolectricTestRunner.class)
public class NormDialogTest {
    /**
     * Returns null when no dialog tagged BYdialogTag is attached, which lets a test check that the
     * dialog has gone.
     */
    private static View shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Native graphics mode gives the real layout bounds that assertReads and assertApart check.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void dialogueShowsItsTextsAndReportsItsButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        // build() is followed by no show call, so the test expects building alone to put the
        // dialog on screen.
        new NormDialogueDialog.Builder(activity, () -> { events.add("cancelled"); return null; })
                .title("Title").content("Body").normalContent("OK")
                .normalListener(d -> { events.add("ok"); return null; })
                .build();
        View view = shown(activity);
        assertEquals("Title", ((TextView) view.findViewById(R.id.tvDialogueTitle)).getText().toString());
        assertEquals("Body", ((TextView) view.findViewById(R.id.tvDialogueContent)).getText().toString());
        // No cancel text: no cancel button, and no subtitle.
        assertEquals(View.GONE, view.findViewById(R.id.tvDialogueButtonCancel).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvDialogueSubhead).getVisibility());

        // The title, the body and OK read on the panel, apart from the close button.
        for (int id : new int[]{R.id.tvDialogueTitle, R.id.tvDialogueContent, R.id.tvDialogueButtonNormal}) {
            // Each of the title, body and OK views is checked one by one.
            com.obvalia.network.ServedScreen.assertReads(view.findViewById(id));
        }
        com.obvalia.network.ServedScreen.assertApart(view.findViewById(R.id.flDialogueX), view.findViewById(R.id.tvDialogueTitle),
                view.findViewById(R.id.tvDialogueContent), view.findViewById(R.id.tvDialogueButtonNormal));
        // The normal button leaves closing to its listener; the close button cancels.
        com.obvalia.network.ServedScreen.tap(view.findViewById(R.id.tvDialogueButtonNormal));
        // Tapping OK records only ok, and the dialog stays, so the close button is still there to
        // tap next.
        assertEquals(List.of("ok"), events);
        com.obvalia.network.ServedScreen.tap(view.findViewById(R.id.flDialogueX));
        // The close tap removes the dialog and calls the cancel listener after ok.
        assertNull(shown(activity));
        assertEquals(List.of("ok", "cancelled"), events);
    }

    @Test
    public void teletextDialogIsMadeAndReportsItsDismissal() {
        List<String> events = new ArrayList<>();
        NormTeletextDialogDismissListener listener = new NormTeletextDialogDismissListener();
        listener.setOnDismissCallback(() -> { events.add("dismissed"); return null; });
        // The dialog is never shown: dismiss(true) by itself must reach the callback exactly once.
        NormTeletextDialog dialog = new NormTeletextDialog();
        dialog.setOnPopupDismissListener(listener);
        dialog.dismiss(true);
        assertEquals(List.of("dismissed"), events);
    }

    @Test
    public void commonToastShowsItsText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new NormCommonToast(activity, "Saved", Toast.LENGTH_SHORT).show();
        // The toast appears only after the looper idles. Its text is read from the latest toast's
        // custom view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastCommon);
        assertEquals("Saved", text.getText().toString());
    }
}
