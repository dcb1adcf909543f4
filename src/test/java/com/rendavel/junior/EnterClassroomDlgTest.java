/*
 * Drives the enter classroom dialog with one start time ten minutes ahead and one a minute past,
 * and records each choice the dialog reports through its callback. The start time decides the
 * text: the already-started line is expected only for the past time. Confirm should report true
 * and dismiss the dialog. Close should report false and never true.
 */
package com.rendavel.junior;

import static com.obvalia.network.ServedScreen.assertApart;
import static com.obvalia.network.ServedScreen.assertReads;
import static com.obvalia.network.ServedScreen.tap;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.junior.dialog.EnterClassroomDlg;
import com.rendavel.junior.home.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The junior home's prompt to enter the classroom of a lesson about to start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterClassroomDlgTest {
    @Rule
    public StubServerRule stub = new StubServerRule();
    private Activity host;
    /**
     * Collects each boolean the dialog passes to its callback, in order; JUnit makes a new
     * instance for each test, so each test starts with an empty list.
     */
    private final List<Boolean> choices = new ArrayList<>();

    @Before
    public void start() {
        ServedScreen.startSignedIn(stub);
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * Returns the dialog that ServedScreen reports as shown; it declares InterruptedException
     * because the lookup may wait.
     */
    private static Dialog shown() throws InterruptedException {
        return ServedScreen.shownDialog();
    }

    @Test
    public void aLessonStillToComeIsNamedByItsTimeAndConfirmEnters() throws Exception {
        // 600_000 ms is ten minutes after now, so the lesson has not started yet.
        EnterClassroomDlg.showClassroomDlg(host, System.currentTimeMillis() + 600_000, choices::add);
        Dialog dialog = shown();
        // texts gathers the text of the whole window's view tree, so the check covers every label,
        // not only tvContent.
        String content = texts(dialog.getWindow().getDecorView());
        assertFalse(content, content.contains(host.getString(R.string.enter_classroom_content_2)));
        // the question and Confirm read on the dialog's own panel, apart from the close icon; Confirm has room for a finger
        android.widget.TextView confirm = dialog.findViewById(R.id.btnConfirm);
        assertReads(dialog.findViewById(R.id.tvContent));
        assertReads(confirm);
        assertApart(dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.imvClose), confirm);
        ServedScreen.assertTappable(confirm);
        tap(confirm);
        // Gives the click's handling 100 ms to run before the list and the dialog state are
        // checked.
        StubServerRule.idleFor(100);
        assertTrue(choices.toString(), choices.contains(true));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLessonAlreadyStartedSaysSoAndCloseDoesNotEnter() throws Exception {
        // 60_000 ms before now puts the start time one minute in the past.
        EnterClassroomDlg.showClassroomDlg(host, System.currentTimeMillis() - 60_000, choices::add);
        Dialog dialog = shown();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(host.getString(R.string.enter_classroom_content_2)));
        assertReads(dialog.findViewById(R.id.tvContent));
        tap(dialog.findViewById(R.id.imvClose));
        StubServerRule.idleFor(100);
        assertFalse(choices.toString(), choices.contains(true));
        // Together with the line above, this requires close to report an explicit false rather
        // than nothing.
        assertTrue(choices.toString(), choices.contains(false));
    }
}
