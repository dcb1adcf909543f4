package com.obvalia.junior.settings;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.assertSeen;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.junior.R;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The junior account screens: the account page and the nickname and sign editors. */
@RunWith(RobolectricTestRunner.class)
public class JuniorSettingsTest {
    /**
     * The rule gives the test application as stub.app. Its write(path, body) calls set what each
     * endpoint answers, and its requests() lists what the screens sent.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * Set by signIn before every test. Tests read its name after a save and update it directly to
     * change what the account page shows.
     */
    private AccountImpl account;

    @Before
    public void signIn() throws Exception {
        // Sign-in comes first because the seeding below writes into the account it returns.
        account = ServedScreen.startSignedIn(stub);
        // The app's toast helper is registered with the test application before any screen opens,
        // since the editors' messages are read back through toast().
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(stub.app);
        account.updateFromJson2(new JSONObject("{\"phone\":\"13800001234\",\"member_info\":{\"name\":\"Tommy\","
                + "\"sign\":\"I like cats\",\"gender\":1}}"));
        // Notifications are marked enabled on the shadow notification manager for the whole test.
        shadowOf((NotificationManager) stub.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
    }

    /**
     * Returns "" when no toast has been shown, so callers can call contains() straight away. A
     * toast with its own view is read through texts() over that view. Otherwise the shadow's
     * recorded text is used, and String.valueOf turns a null text into "null" instead of throwing.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Passes "Tommy" as keyName, the same value the account page puts in that extra (checked in
     * the first test), so the editor opens holding the current name.
     */
    private Activity nickNameScreen() throws InterruptedException {
        return ServedScreen.route(ARouter.getInstance().build("/junior_setting/nick/name").withString("keyName", "Tommy"));
    }

    @Test
    public void accountPageShowsTheAccountAndOpensTheNicknameEditor() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/junior/account/info"));
        awaitText(screen, "Tommy");
        assertTrue(texts(screen), texts(screen).contains("I like cats"));
        screen.findViewById(R.id.text_nick_name).performClick();
        // The click starts the editor asynchronously. peek waits without consuming the intent, so
        // getNextStartedActivity below still returns it.
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(stub.app).getNextStartedActivity();
        assertEquals(JuniorModifyNickNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tommy", next.getStringExtra("keyName"));
    }

    @Test
    public void accountPageOpensTheEnglishNameEditorWithTheShownName() throws Exception {
        // The English name comes from the profile answer, not from the seeded account.
        // refreshFromServer below fetches it after the page is open, and the page then shows
        // "Mia".
        stub.write("klian/profile/stu/me.json", ok("{\"user_info\":{\"id\":42,\"name\":\"Tommy\",\"enname\":\"Mia\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/junior/account/info"));
        com.obvalia.talk.profile.account.CustomerAccountProfile.getInstance().refreshFromServer();
        awaitText(screen, "Mia");
        screen.findViewById(R.id.text_english_name).performClick();
        StubServerRule.idleUntil(() -> shadowOf(stub.app).peekNextStartedActivity() != null);
        assertEquals("Mia", shadowOf(stub.app).getNextStartedActivity().getStringExtra("keyName"));
    }

    @Test
    public void theAccountPageShowsTheNicknameItsFragmentsEditorReturns() throws Exception {
        FragmentActivity screen = (FragmentActivity) ServedScreen.route(ARouter.getInstance().build("/junior_setting/junior/account/info"));
        awaitText(screen, "Tommy");
        Intent editor = ServedScreen.intent(JuniorModifyNickNameActivity.class);
        // The editor is started from the fragment at R.id.rootView with request code 1003, so the
        // result below is delivered through that fragment.
        screen.getSupportFragmentManager().findFragmentById(R.id.rootView).startActivityForResult(editor, 1003);
        // The account changes before the result arrives, as a completed edit would leave it. The
        // page is expected to show "Bobby" once RESULT_OK reaches it.
        account.updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Bobby\"}}"));
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, null);
        awaitText(screen, "Bobby");
    }

    @Test
    public void savingANicknamePostsItAndCloses() throws Exception {
        stub.write("klian/account/update_name.json", ok("{\"member_info\":{\"name\":\"Bobby\"}}"));
        Activity screen = nickNameScreen();
        // The editor's input is prefilled from the keyName extra.
        assertEquals("Tommy", ((EditText) screen.findViewById(R.id.etInput)).getText().toString());
        ((EditText) screen.findViewById(R.id.etInput)).setText(" Bobby ");
        screen.findViewById(R.id.bnNext).performClick();
        // The input was " Bobby " with spaces, yet the posted name is "Bobby", so the editor trims
        // before posting.
        assertEquals("Bobby", new JSONObject(request(stub, "/klian/account/update_name").body).getString("name"));
        StubServerRule.idleUntil(screen::isFinishing);
        // After the answer is handled, the account's name matches the posted "Bobby".
        assertEquals("Bobby", account.getName());
    }

    @Test
    public void aRefusedNicknameIsToldAndTheEditorStays() throws Exception {
        // Not wrapped by ok(). This answer carries ret -1, and its msg is what the editor must
        // show as a toast.
        stub.write("klian/account/update_name.json", "{\"ret\":-1,\"msg\":\"name taken\"}");
        Activity screen = nickNameScreen();
        ((EditText) screen.findViewById(R.id.etInput)).setText("Bobby");
        screen.findViewById(R.id.bnNext).performClick();
        // The post has to have gone out before the toast is awaited.
        request(stub, "/klian/account/update_name");
        StubServerRule.idleUntil(() -> toast().contains("name taken"));
        assertFalse(screen.isFinishing());
        // A refused save leaves the editor open and the account name unchanged.
        assertEquals("Tommy", account.getName());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        Activity screen = nickNameScreen();
        ((EditText) screen.findViewById(R.id.etInput)).setText("   ");
        screen.findViewById(R.id.bnNext).performClick();
        // A fixed idle is used instead of idleUntil because the check is that a request never
        // happens, which has no condition to wait for.
        StubServerRule.idleFor(200);
        // Three spaces count as empty, so the empty-name tip is shown and nothing is posted.
        assertTrue(toast(), toast().contains(screen.getString(R.string.tips_nickname_not_null)));
        assertFalse(asked(stub, "/klian/account/update_name"));
    }

    @Test
    public void signEditorShowsTheSignAndPostsAChangedOne() throws Exception {
        // The sign editor posts to the v2 sign endpoint.
        stub.write("klian/account/update_sign/v2.json", ok("{\"member_info\":{\"name\":\"Tommy\",\"sign\":\"I like dogs\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/text/intro"));
        EditText input = screen.findViewById(R.id.etSign);
        assertEquals("I like cats", input.getText().toString());
        // title, input and save button each shown, one under the other
        View title = screen.findViewById(R.id.text_page_title);
        View save = screen.findViewById(R.id.btnSave);
        assertSeen(title, screen.getString(R.string.account_info_sign));
        assertSeen(input, "I like cats");
        assertSeen(save, screen.getString(R.string.save));
        // Each view must end at or above the top of the next one, in window coordinates. For
        // example, a title at y 40 with height 60 ends at 100, so the input must start at 100 or
        // lower.
        assertTrue(bottom(title) <= top(input) && bottom(input) <= top(save));
        input.setText("I like dogs");
        screen.findViewById(R.id.btnSave).performClick();
        assertTrue(request(stub, "/klian/account/update_sign/v2").body.contains("I like dogs"));
    }

    @Test
    public void savingAnEnglishNamePostsItAndCloses() throws Exception {
        // The answer names the English name "Tom".
        stub.write("klian/account/update_enname.json", ok("{\"member_info\":{\"name\":\"Tommy\",\"enname\":\"Tom\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/english/name"));
        ((EditText) screen.findViewById(R.id.etInput)).setText("Tom ");
        screen.findViewById(R.id.bnNext).performClick();
        // Typed as "Tom " with a trailing space. Matching "Tom" only with contains holds whether
        // or not the space is trimmed.
        assertTrue(request(stub, "/klian/account/update_enname").body.contains("Tom"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void studentAccountPageShowsTheAccount() throws Exception {
        // The student account route is expected to show the same seeded name and sign as the
        // junior page.
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/student/account/info"));
        awaitText(screen, "Tommy");
        assertTrue(texts(screen), texts(screen).contains("I like cats"));
    }

    /**
     * Second slot of getLocationInWindow is the view's y in its window.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Adds the view's laid-out height to its window top. A view not yet laid out has height 0, so
     * its bottom equals its top.
     */
    private static int bottom(View view) {
        return top(view) + view.getHeight();
    }
}
