/*
 * Checks, under Robolectric against the stub server, that the account-deletion screen reached by
 * its route shows its condition and notice texts and a confirm button inside the window. It also
 * checks that tapping that button, with the parent-check preference on, opens a dialog with the
 * parent-permission tip and button. The app type is set to 3 for the run and put back to 0 in a
 * finally block, so later tests start from the default.
 */
package com.obvalia.settings;

import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.helper.AppHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Deleting the account: the screen tells its title, conditions and notices, and its button opens the parent check. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountScreenTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    @Test
    public void screenTellsConditionsAndItsButtonAsksForAParent() throws Exception {
        // The parent check belongs to the junior app.
        AppHelper.appType = 3;
        // The finally block puts the static appType back even when an assertion fails; otherwise
        // the value would carry into other tests in the same run.
        try {
            tellsConditionsAndAsksForAParent();
        } finally {
            AppHelper.appType = 0;
        }
    }

    private void tellsConditionsAndAsksForAParent() throws Exception {
        // Set before the screen opens. With it true, the test expects the confirm tap to show the
        // parent-check dialog.
        SPUtil.putBoolean("open_parent_check", true);
        FragmentActivity screen = (FragmentActivity) ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/cancelaccount"));
        // Each of the four strings is awaited in turn, so the test fails if any condition or
        // notice line never appears.
        for (int text : new int[]{R.string.cancel_account_condition_title, R.string.cancel_account_condition_1,
                R.string.cancel_account_notice_title, R.string.cancel_account_notice_1}) {
            awaitText(screen, screen.getString(text));
        }
        assertSeen(screen.findViewById(R.id.text_page_title), screen.getString(R.string.setting_cancel_account));
        View confirm = screen.findViewById(R.id.text_confirm);
        Rect window = new Rect();
        Rect shown = new Rect();
        // The decor view's visible rectangle stands for the window. The confirm button must lie
        // wholly inside it and have a height above 0, so a button pushed off screen or collapsed
        // fails.
        screen.getWindow().getDecorView().getGlobalVisibleRect(window);
        assertTrue(confirm.getGlobalVisibleRect(shown) && window.contains(shown) && shown.height() > 0);
        assertTrue(texts(confirm).contains(screen.getString(R.string.setting_cancel_account)));

        confirm.performClick();
        // The dialog is added after the click, so the test idles until a fragment tagged
        // BYdialogTag exists before reading it.
        StubServerRule.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
        DialogFragment check = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        assertNotNull(check);
        // All texts of the dialog window are joined into one string. That string is also the
        // failure message, so a mismatch shows what was on screen.
        String shownText = texts(check.requireDialog().getWindow().getDecorView());
        assertTrue(shownText, shownText.contains(screen.getString(R.string.parent_permission_tip_junior)));
        assertTrue(shownText, shownText.contains(screen.getString(R.string.parent_check_button)));
    }
}
