/*
 * Opens the country picker from the screens that use it and checks what it lists and what it hands
 * back. startApp runs the shared logged-out start, points the screens' toasts and router at this
 * test's application, and initialises the settings module; the salary test signs in afterwards.
 * picker waits for the caller's started-for-result intent, checks its request code and builds the
 * picker from that intent. rows reads each list item's text, and pick clicks a row, checks that
 * the picker finished with RESULT_OK and passes the result to the caller.
 */
package com.obvalia.baselogic.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.login.R;
import com.obvalia.login.activity.LoginScreensTest;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.app.common.component.SettingsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The country picker, opened as the app opens it: the phone-number view's country code (through
 * the "/select/region" route) and the salary account's country; the picked row goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The row text as the list shows it: the country name, two spaces, then the dialling code with
     * a plus; pick and the assertions compare against this exact string.
     */
    private static final String JAPAN = "Japan  +81";

    @Before
    public void startApp() throws Exception {
        LoginScreensTest.startLoggedOut(stub);
        // Runs after the logged-out start, so the router context and toasts end up on this test's
        // application.
        TestBaseApp.startScreens(stub.app);
        new SettingsModule().init();
    }

    /** The picker the screen started for a result (waits for it), created with that intent. */
    private static Activity picker(Activity caller, int requestCode) throws InterruptedException {
        ShadowActivity shadow = shadowOf(caller);
        // A one-element array lets the lambda keep the intent it polled, because a lambda can
        // capture only effectively final locals.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Starts are kept app-wide: the ones before the picker (the caller itself) are passed over.
        StubServerRule.idleUntil(() -> (next[0] = shadow.getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(SelectCountryActivity.class.getName()));
        ShadowActivity.IntentForResult started = next[0];
        // The request code tells which caller asked: 1000 for the phone-number view and 1007 for
        // the salary account screen in these tests.
        assertEquals(requestCode, started.requestCode);
        // The picker is built from the started intent, so it reads the same extras the caller put
        // in.
        return Robolectric.buildActivity(SelectCountryActivity.class, started.intent).setup().get();
    }

    private static List<String> rows(Activity picker) {
        ListView list = picker.findViewById(com.obvalia.talk.baselogic.R.id.lvCountry);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's text is the adapter item's toString, which is the "name  +code" form that
            // JAPAN matches.
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    /** Taps the row and hands the picker's result back to the caller, as the system does. */
    private static void pick(Activity picker, String row, Activity caller) {
        ListView list = picker.findViewById(com.obvalia.talk.baselogic.R.id.lvCountry);
        int position = rows(picker).indexOf(row);
        // performItemClick needs a child view, so one is made from the adapter for that position,
        // and the position is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        assertTrue(picker.isFinishing());
        ShadowActivity result = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The caller receives the picker's intent, result code and result intent, as
        // onActivityResult would.
        shadowOf(caller).receiveResult(picker.getIntent(), result.getResultCode(), result.getResultIntent());
    }

    @Test
    public void pickedCountryCodeShowsOnThePhoneNumber() throws Exception {
        // The junior register screen is opened through its route; tapping its country code starts
        // the picker with request code 1000.
        Activity register = ServedScreen.route(ARouter.getInstance().build("/login/register/junior"));
        register.findViewById(R.id.tvCountryCode).performClick();
        Activity picker = picker(register, 1000);
        assertTrue(ServedScreen.texts(picker), ServedScreen.texts(picker).contains(
                picker.getString(com.obvalia.talk.baselogic.R.string.base_select_country_title)));
        assertTrue(rows(picker).toString(), rows(picker).contains("China  +86"));

        pick(picker, JAPAN, register);
        // Picking Japan shows "+81" on the screen, while the view's country code holds "81"
        // without the plus.
        assertEquals("+81", ((TextView) register.findViewById(R.id.tvCountryCode)).getText().toString());
        assertEquals("81", ((InputPhoneNumberView) register.findViewById(R.id.ipnv_phone_number)).getCountryCode());
    }

    @Test
    public void excludeChinaLeavesChinaOut() throws Exception {
        Activity register = ServedScreen.route(ARouter.getInstance().build("/login/register/junior"));
        ((InputPhoneNumberView) register.findViewById(R.id.ipnv_phone_number)).setExcludeChina(true);
        register.findViewById(R.id.tvCountryCode).performClick();
        List<String> rows = rows(picker(register, 1000));
        assertFalse(rows.toString(), rows.stream().anyMatch(r -> r.endsWith("+86")));
        assertTrue(rows.toString(), rows.contains("Hong Kong  +852"));
    }

    @Test
    public void salaryAccountSendsThePickedCountry() throws Exception {
        ServedScreen.startSignedIn(stub);
        // Run again after signing in, so the router's context and the toasts stay on this test's
        // application.
        TestBaseApp.startScreens(stub.app);
        Activity edit = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/edit").withBoolean("editMode", true));
        edit.findViewById(com.obvalia.wallet.R.id.tvCountry).performClick();
        // The edit screen first shows its check message, and the picker is started only after
        // bnConfirm is pressed.
        ServedScreen.awaitText(edit, edit.getString(com.obvalia.wallet.R.string.settings_salary_account_country_check_msg));
        edit.findViewById(com.obvalia.wallet.R.id.bnConfirm).performClick();

        pick(picker(edit, 1007), JAPAN, edit);
        // The set-country endpoint must receive the two-letter code "JP", not the row text or the
        // dialling code.
        JSONObject sent = new JSONObject(ServedScreen.request(stub, "/klian/account/set/country").body);
        assertEquals("JP", sent.getString("country"));
    }
}
