/*
 * Checks the date picker dialog built through DateTimeDialog.Builder on a plain FragmentActivity.
 * show() builds the dialog with a listener that records both the Date and the text passed back. It
 * idles the main looper and returns the Dialog of the fragment found by its tag. The tests then
 * click confirm or cancel and check what the listener recorded.
 */
package com.obvalia.picker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.picker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date picker dialog: its title, the picked day handed back on confirm, nothing on cancel. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeDialogTest {
    /**
     * The rule backs ServedScreen.startSignedIn, which runs before each test opens the host
     * activity.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    private FragmentActivity host;
    /**
     * These lists are instance fields, and JUnit makes a new test instance per test method, so
     * each test starts with both lists empty.
     */
    private final List<String> picked = new ArrayList<>();
    private final List<Date> dates = new ArrayList<>();

    @Before
    public void startApp() {
        ServedScreen.startSignedIn(stub);
        host = ServedScreen.open(FragmentActivity.class);
    }

    private Dialog show(String title) {
        new DateTimeDialog.Builder(host).setTitle(title).setListener((date, text) -> {
            dates.add(date);
            picked.add(text);
        }).show();
        // Without this idle the fragment transaction from show() has not run, and
        // findFragmentByTag would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("BYdialogTag")).getDialog();
    }

    @Test
    public void confirmHandsBackPickedDay() {
        Dialog dialog = show("Birthday");
        assertEquals("Birthday", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvDialogueButtonNormal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        // The failure message is the picked text itself. A day picker hands back midnight, so the
        // text must end in " 00:00".
        assertTrue(picked.get(0), picked.get(0).endsWith(" 00:00"));
        // Formatting the returned Date with the same pattern must give the same text, so the Date
        // and the string describe one moment to the minute. For example, a date at midnight on the
        // fifth of March formats to "yyyy-MM-dd 00:00" with those fields filled in.
        assertEquals(picked.get(0), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dates.get(0)));
    }

    @Test
    public void emptyTitleFallsBackAndCancelHandsBackNothing() {
        Dialog dialog = show("");
        // An empty title makes the dialog fall back to the tv_date_time_title string.
        assertEquals(host.getString(R.string.tv_date_time_title), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.tvDialogueButtonCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must not call the listener at all, so nothing is recorded.
        assertTrue(picked.isEmpty());
    }
}
