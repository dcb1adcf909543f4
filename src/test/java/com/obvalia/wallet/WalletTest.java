/*
 * Routes to the wallet and salary account screens with ARouter after a signed-in start, serving
 * each answer from a file written into the stub server before the screen opens. Tests then wait
 * for a served text to appear or read the screen's joined texts, and some check which requests the
 * screen made. One test changes the static app type and puts it back in a finally block. Another
 * clears the shared location list so the picker has to ask the server.
 */
package com.obvalia.wallet;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.wallet.salary.model.AccountCreateLocation;
import com.obvalia.wallet.salary.model.AccountCreateLocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My wallet (balance and history) and the teacher's salary account screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * A bank account with China as its area; the certificate id here is the one the masking check
     * compares halves of.
     */
    private static final String BANK_ACCOUNT = ok("{\"ent\":{\"withdraw_account\":{\"account\":\"6222000011112222\","
            + "\"name\":\"Li Lei\",\"bankname\":\"Harbour Bank\",\"certid\":\"ABCDEFGH\",\"ptype\":\"bank\"},"
            + "\"extra\":{\"areaOfBank\":\"China\",\"currency\":\"RMB\",\"currencyTemplate\":2,\"country\":\"Chinese Mainland\"}}}");

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
    }

    @Test
    public void walletShowsBalanceAndHistory() throws Exception {
        // The balance 12345 is shown as 123.45 below, so amounts are counted in hundredths.
        stub.write("klian/trade/wallet/balance.json", ok("{\"ent\":{\"balance\":12345}}"));
        stub.write("klian/transaction/getusertransactiondetail/v2.json",
                ok("{\"ent\":{\"items\":[{\"title\":\"Lesson refund\",\"amount\":150,\"memo\":\"class 3\",\"ct\":1700000000}],\"more\":0}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/activity/my"));
        ServedScreen.awaitText(screen, "Lesson refund");
        ServedScreen.awaitText(screen, "\uffe5123.45");
        // The history item's positive amount is shown with a plus sign.
        assertTrue(texts(screen), texts(screen).contains("+"));
    }

    @Test
    public void failedBalanceAndEmptyHistoryShowNothingOwed() throws Exception {
        // Only the history is served; no answer file is written for the balance path.
        stub.write("klian/transaction/getusertransactiondetail/v2.json", ok("{\"ent\":{\"items\":[],\"more\":0}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/activity/my"));
        // These calls only confirm that both requests reached the stub server; they do not wait
        // for the screen to draw the answers.
        request(stub, "/klian/trade/wallet/balance");
        request(stub, "/klian/transaction/getusertransactiondetail/v2");
        // There is no new text to await, so the test idles a fixed 300 ms before it reads the
        // screen.
        StubServerRule.idleFor(300);
        String shown = texts(screen);
        // With no served balance the screen still shows a zero amount, and the empty history shows
        // no signed amount.
        assertTrue(shown, shown.contains("\uffe50.00"));
        assertFalse(shown, shown.contains("+"));
    }

    @Test
    public void salaryAccountShowsTheBankAccountMasked() throws Exception {
        stub.write("klian/trade/withdraw/account/get.json", BANK_ACCOUNT);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/view"));
        ServedScreen.awaitText(screen, "Li Lei");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("China|") && shown.contains("RMB|") && shown.contains("6222000011112222"));
        // Only the second half of the certificate id is shown.
        assertTrue(shown, shown.contains("EFGH") && !shown.contains("ABCD"));
    }

    @Test
    public void payoneerAccountIsShownAndAFailedAnswerShowsNoAccount() throws Exception {
        stub.write("klian/trade/withdraw/account/get.json", ok("{\"ent\":{\"withdraw_account\":{\"account\":\"lilei@mail.test\","
                + "\"name\":\"Li Lei\",\"ptype\":\"payoneer\"},\"extra\":{\"areaOfBank\":\"Others\",\"currency\":\"USD\","
                + "\"currencyTemplate\":3}}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/view"));
        ServedScreen.awaitText(screen, "Li Lei");
        String shown = texts(screen);
        // For a payoneer account the part of the address before the at sign is hidden and the
        // domain is shown.
        assertTrue(shown, shown.contains("@mail.test") && !shown.contains("lilei@"));

        // A non-zero ret with a message serves a failed answer; the screen opened next must not
        // show the account from the earlier answer.
        stub.write("klian/trade/withdraw/account/get.json", "{\"ret\":-1,\"msg\":\"later\"}");
        Activity failed = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/view"));
        StubServerRule.idleFor(300);
        assertFalse(texts(failed), texts(failed).contains("Li Lei"));
    }

    @Test
    public void locationPickerListsServedLocationsAndReturnsTheChoice() throws Exception {
        // The location manager is a shared singleton, so its list is cleared to make the picker
        // request the served locations and not reuse those left by another test.
        AccountCreateLocationManager.Companion.instance().getAccountCreateLocations().clear();
        stub.write("klian/finance/basepay/currencyconf/get.json", ok("{\"ent\":[{\"areaOfBank\":\"Singapore\","
                + "\"currency\":\"SGD\",\"currencyTemplate\":1,\"country\":\"Singapore\"},{\"areaOfBank\":\"China\","
                + "\"currency\":\"RMB\",\"currencyTemplate\":2,\"country\":\"Chinese Mainland\"}]}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/selectlocation"));
        ServedScreen.awaitText(screen, "Chinese Mainland");
        ListView list = screen.findViewById(com.obvalia.wallet.R.id.lvData);
        // Row 0 is the first served location, Singapore, so the returned choice carries SGD.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(com.obvalia.wallet.R.id.text_country).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        // The choice comes back in the result intent under account_create_location, the key
        // SalaryBankAccountTest uses to hand a location to the edit screen.
        AccountCreateLocation chosen = (AccountCreateLocation) org.robolectric.Shadows.shadowOf(screen)
                .getResultIntent().getSerializableExtra("account_create_location");
        assertEquals("SGD", chosen.getCurrency());
    }

    @Test
    public void airwallexAccountShowsItsServedFields() throws Exception {
        // This account holds only its type; the fields shown come from the separate airwallex
        // fill-info answer, listed by name.
        stub.write("klian/trade/withdraw/account/get.json", ok("{\"ent\":{\"withdraw_account\":{\"ptype\":\"airwallex\"},"
                + "\"extra\":{\"areaOfBank\":\"Singapore\",\"currency\":\"SGD\",\"currencyTemplate\":1}}}"));
        stub.write("klian/finance/basepay/airwallexfillinfo/get.json",
                ok("{\"ent\":[{\"id\":\"swift\",\"name\":\"SWIFT code\",\"value\":\"HBSGSGSG\"}]}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/view"));
        ServedScreen.awaitText(screen, "SWIFT code");
        assertTrue(texts(screen), texts(screen).contains("SGD|"));
    }

    @Test
    public void editingTheSalaryAccountAsksForTheCountryFirst() throws Exception {
        // Edit mode, with no country chosen yet.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/wallet/salary/account/edit").withBoolean("editMode", true));
        screen.findViewById(com.obvalia.wallet.R.id.tvCountry).performClick();
        ServedScreen.awaitText(screen, screen.getString(com.obvalia.wallet.R.string.settings_salary_account_country_check_msg));
        // The country tap shows the check message and does not request the location list.
        assertFalse(ServedScreen.asked(stub, "/klian/finance/basepay/currencyconf/get"));
    }

    @Test
    public void juniorBuildShowsTheJuniorWalletWithRecharge() throws Exception {
        // The junior build's app type, as its application sets it.
        com.obvalia.utils.helper.AppHelper.appType = 3;
        // appType is static, so the finally block restores 0 for the tests that run after this one
        // in the same process.
        try {
            stub.write("klian/trade/wallet/balance.json", ok("{\"ent\":{\"balance\":12345}}"));
            stub.write("klian/transaction/getusertransactiondetail/v2.json",
                    ok("{\"ent\":{\"items\":[{\"title\":\"Lesson fee\",\"amount\":-150,\"ct\":1700000000}],\"more\":0}}"));
            FragmentActivity screen = (FragmentActivity) ServedScreen.route(ARouter.getInstance().build("/wallet/activity/my"));
            ServedScreen.awaitText(screen, "Lesson fee");
            ServedScreen.awaitText(screen, "\uffe5123.45");
            // The fee of -150 is shown as -1.50.
            assertTrue(texts(screen), texts(screen).contains("-1.50"));
            // The screen's first fragment shows which wallet this app type chose.
            assertTrue(screen.getSupportFragmentManager().getFragments().get(0)
                    instanceof com.obvalia.wallet.wallet.JuniorMyWalletFragment);
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }
}
