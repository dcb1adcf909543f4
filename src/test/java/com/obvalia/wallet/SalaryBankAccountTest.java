/*
 * Drives the salary account edit screen through its bank step with Robolectric. Setup picks China
 * as the location. Each test then taps a field, opens the bundled-list picker from the intent the
 * screen started, and hands the picker's result back by hand. startedFor waits in the stub
 * server's idle loop for the screen started with a given request code, and pick chains the click,
 * the picker's row taps and the result. The saving test then reads the body the screen sent to the
 * stub server.
 */
package com.obvalia.wallet;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.wallet.salary.AccountBankInfoSelectActivity;
import com.obvalia.wallet.salary.model.AccountCreateLocation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The salary account's bank step: the bank and its city picked from the bundled lists, then saved. */
@RunWith(RobolectricTestRunner.class)
public class SalaryBankAccountTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * The edit screen from setup; every helper starts from it and every result is delivered to it.
     */
    private Activity edit;

    /** The edit screen with China chosen in the location picker, which shows the bank step. */
    @Before
    public void chooseChina() throws Exception {
        ServedScreen.startSignedIn(stub);
        edit = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/edit"));
        // The location picker as the screen starts it, answering China.
        ARouter.getInstance().build("/wallet/salary/account/selectlocation").navigation(edit, 1006);
        // receiveResult is given the intent the screen really started, since Robolectric pairs a
        // result with the request code it recorded for that intent.
        shadowOf(edit).receiveResult(startedFor(1006).intent, Activity.RESULT_OK,
                new Intent().putExtra("account_create_location", new AccountCreateLocation("China", "RMB", 2, "Chinese Mainland")));
        ShadowLooper.idleMainLooper();
    }

    /** The screen the edit screen started for the request code (waits for it). */
    private ShadowActivity.IntentForResult startedFor(int request) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        StubServerRule.idleUntil(() -> {
            // Each poll takes the next started-for-result entry off Robolectric's queue, so
            // entries with other request codes are passed over and dropped.
            found[0] = shadowOf(edit).getNextStartedActivityForResult();
            return found[0] != null && found[0].requestCode == request;
        });
        return found[0];
    }

    /** Taps the field, opens the picker the screen started, taps the rows, and hands its result back. */
    private Activity pick(int field, int request, int... rows) throws InterruptedException {
        edit.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = startedFor(request);
        // The picker is built from the started intent, so it sees the extras the edit screen put
        // in.
        Activity picker = Robolectric.buildActivity(AccountBankInfoSelectActivity.class, started.intent).setup().get();
        for (int row : rows) {
            // The list is looked up again on each pass, so the second tap reads the rows shown
            // after the first, a province and then its cities.
            ListView list = picker.findViewById(R.id.lvData);
            // A fresh row view from the adapter goes with the click, with the row index as both
            // position and id.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            ShadowLooper.idleMainLooper();
        }
        // The picker has finished by the last tap, leaving its result code and intent on its
        // shadow for the hand-off below.
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void pickedBankAndCityFillTheFormAndSaveSendsTheAccount() throws Exception {
        stub.write("klian/trade/withdraw/account/set.json", ok("{}"));
        pick(R.id.tvBankName, 1000, 1);
        assertEquals("China Construction Bank", ((TextView) edit.findViewById(R.id.tvBankName)).getText().toString());
        // Province, then one of its cities.
        pick(R.id.tvBankCity, 1001, 1, 1);
        // Province row 1 and city row 1 are joined with an underscore in this field, and the save
        // below sends them as separate province and city values.
        assertEquals("Guangdong_Shenzhen", ((TextView) edit.findViewById(R.id.tvBankCity)).getText().toString());

        ((EditText) edit.findViewById(R.id.etAccountName)).setText("Li Lei");
        ((EditText) edit.findViewById(R.id.etAccountNumber)).setText("6222000011112222");
        edit.findViewById(R.id.btnSave).performClick();
        // request reads the call the stub server got for this path; its body is the form the
        // screen sent.
        JSONObject saved = new JSONObject(request(stub, "/klian/trade/withdraw/account/set").body);
        assertEquals("China Construction Bank", saved.getString("bankname"));
        assertEquals("Guangdong", saved.getString("province"));
        assertEquals("Shenzhen", saved.getString("city"));
        assertEquals("6222000011112222", saved.getString("account"));
        // The screen finishes after the save answer arrives, and the wait keeps the test from
        // ending before that.
        StubServerRule.idleUntil(edit::isFinishing);
    }

    @Test
    public void cityPickerListsOnlyMainlandProvinces() throws Exception {
        edit.findViewById(R.id.tvBankCity).performClick();
        Intent started = startedFor(1001).intent;
        // No row is tapped, so only the list the picker shows at start is read.
        Activity picker = Robolectric.buildActivity(AccountBankInfoSelectActivity.class, started).setup().get();
        String shown = ServedScreen.texts(picker);
        assertTrue(shown, shown.contains("Guangdong|"));
        assertFalse(shown, shown.contains("Hong Kong"));
    }
}
