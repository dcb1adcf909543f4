/*
 * Covers the junior account's security screens: setting a password after a phone code check,
 * checking the current phone before changing it, entering a new number, the voice brief recording
 * screen and the custom tags. Setup signs in and registers the app's toast helper. It loads phone,
 * area and member name into the account, enables notifications in the shadow notification manager
 * and points the router at the app. Tests type into fields, tap buttons and then read the JSON
 * request bodies sent to the stub server, the toasts shown and the intents started.
 */
package com.obvalia.junior.settings;

import static com.obvalia.network.ServedScreen.asked;
import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The account's security screens: password, phone check and change, the voice brief and the tags. */
@RunWith(RobolectricTestRunner.class)
public class JuniorSecurityTest {
    /**
     * Path of the phone code check; its answer carries the ticket that the following step must
     * send.
     */
    private static final String CHECK = "/klian/base/account/phone/code/security/check";

    @Rule
    public StubServerRule stub = new StubServerRule();
    private AccountImpl account;

    @Before
    public void signIn() throws Exception {
        account = ServedScreen.startSignedIn(stub);
        com.obvalia.talk.baseui.toast.RendavelToastUtils.Companion.register(stub.app);
        // Phone 13800001234 is the number the requests and screens below must send or show, and
        // area 86 is what the second test clears.
        account.updateFromJson2(new JSONObject("{\"phone\":\"13800001234\",\"area\":\"86\",\"member_info\":{\"name\":\"Tommy\"}}"));
        shadowOf((android.app.NotificationManager) stub.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(true);
        com.obvalia.baselogic.base.TestBaseApp.pointRouterAt(stub.app);
    }

    /**
     * Returns the latest toast's text, from its custom view when it has one, else from
     * ShadowToast. With no toast it returns an empty string, so the contains checks never run on
     * null.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        return toast.getView() != null ? texts(toast.getView()) : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search for the first EditText in v's tree, v itself first, returning null when
     * there is none. The new number test uses it to reach the field inside the phone input view.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newPasswordIsSetWithTheTicketOfTheCheckedCode() throws Exception {
        // The check answers with ticket tk-7, and the password set request must carry that ticket.
        stub.write("klian/base/account/phone/code/security/check.json", ok("{\"ent\":{\"ticket\":\"tk-7\"}}"));
        stub.write("klian/base/account/password/security/set.json", ok("{\"pw\":\"x\"}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/password"));
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("2468");
        // One tap sends the code check, with the typed code and the account phone, and then the
        // password set with the returned ticket.
        screen.findViewById(R.id.btnFinish).performClick();
        JSONObject check = new JSONObject(request(stub, CHECK).body);
        assertEquals("2468", check.getString("code"));
        assertEquals("13800001234", check.getString("phone"));
        assertEquals("tk-7", new JSONObject(request(stub, "/klian/base/account/password/security/set").body).getString("ticket"));
        // The screen must close once the password is set.
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void anAccountWithNoAreaAsksForACodeAndSetsItsPassword() throws Exception {
        // Signed in by an answer that carried no area.
        java.lang.reflect.Field area = AccountImpl.class.getDeclaredField("area");
        // Reflection sets the private area field to null after setup has filled it.
        area.setAccessible(true);
        area.set(account, null);
        stub.write("klian/base/account/auth/vcode/get.json", ok("{\"ent\":{\"status\":0}}"));
        stub.write("klian/base/account/phone/code/security/check.json", ok("{\"ent\":{\"ticket\":\"tk-8\"}}"));
        stub.write("klian/base/account/password/security/set.json", ok("{\"pw\":\"x\"}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/password"));
        // Even with no area, the code request goes out with the account phone.
        screen.findViewById(R.id.btnGetVerifyCode).performClick();
        assertEquals("13800001234", new JSONObject(request(stub, "/klian/base/account/auth/vcode/get").body).getString("phone"));
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("2468");
        screen.findViewById(R.id.btnFinish).performClick();
        assertEquals("tk-8", new JSONObject(request(stub, "/klian/base/account/password/security/set").body).getString("ticket"));
        StubServerRule.idleUntil(screen::isFinishing);
    }

    @Test
    public void aWrongCodeIsToldAndNoPasswordIsSet() throws Exception {
        // The check fails with msg 'code expired'. That message must reach a toast, no set request
        // may follow, and the screen stays open.
        stub.write("klian/base/account/phone/code/security/check.json", "{\"ret\":-1,\"msg\":\"code expired\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/password"));
        ((EditText) screen.findViewById(R.id.etNewPassword)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("2468");
        screen.findViewById(R.id.btnFinish).performClick();
        StubServerRule.idleUntil(() -> toast().contains("code expired"));
        assertFalse(asked(stub, "/klian/base/account/password/security/set"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void checkedPhoneCodeOpensTheNewNumberScreenWithTheTicket() throws Exception {
        stub.write("klian/base/account/phone/code/security/check.json", ok("{\"ent\":{\"ticket\":\"tk-9\"}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/phonenumber/vcode"));
        // The account phone must be shown before any code is typed.
        assertTrue(texts(screen), texts(screen).contains("13800001234"));
        ((EditText) screen.findViewById(R.id.etVerifyCode)).setText("1357");
        screen.findViewById(R.id.btnFinish).performClick();
        assertEquals("1357", new JSONObject(request(stub, CHECK).body).getString("code"));
        // The next screen may be started through the main looper after this one has finished.
        StubServerRule.idleUntil(() -> screen.isFinishing() && shadowOf(stub.app).peekNextStartedActivity() != null);
        Intent next = shadowOf(stub.app).getNextStartedActivity();
        assertEquals(JuniorModifyPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // The new number screen gets the check's ticket and the old number as string extras.
        assertEquals("tk-9", next.getStringExtra("ticket"));
        assertEquals("13800001234", next.getStringExtra("old_phone_number"));
    }

    /**
     * This test alone runs in Robolectric's native graphics mode, under which assertStacked checks
     * the layout.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPhoneNumberScreenAsksACodeForTheTypedNumber() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/phonenumber")
                .withString("old_phone_number", "13800001234").withString("ticket", "tk-9"));
        assertTrue(texts(screen), texts(screen).contains(screen.getString(R.string.tips_change_phone_number)));
        // the number, its description and the button stand one under another below the bar
        ServedScreen.assertStacked(screen.findViewById(R.id.clNavBar), screen.findViewById(R.id.vInputPhoneNumber),
                screen.findViewById(R.id.tvDesc), screen.findViewById(R.id.bnNext));
        // The typed number must turn up in some request body, and some request must mention
        // upphone.
        firstEdit(screen.findViewById(R.id.vInputPhoneNumber)).setText("13900005678");
        screen.findViewById(R.id.bnNext).performClick();
        StubServerRule.idleUntil(() -> stub.requests().stream().anyMatch(r -> r.body != null && r.body.contains("13900005678")));
        assertTrue(stub.requests().toString(), stub.requests().stream().anyMatch(r -> r.body.contains("upphone")));
    }

    @Test
    public void anEmptyNewNumberIsRefusedWithoutARequest() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/phonenumber")
                .withString("old_phone_number", "13800001234").withString("ticket", "tk-9"));
        // Request count before the tap. An empty number must show the invalid-phone toast and add
        // no request.
        int before = stub.requests().size();
        screen.findViewById(R.id.bnNext).performClick();
        StubServerRule.idleFor(200);
        assertTrue(toast(), toast().contains(screen.getString(R.string.tips_phone_invalid)));
        assertEquals(before, stub.requests().size());
    }

    @Test
    public void recordingScreenShowsTheTipsOrTheCurrentBrief() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/audio/record"));
        // The shown texts must include 30, and the brief view stays GONE because no brief is
        // served.
        assertTrue(texts(screen), texts(screen).contains("30"));
        assertEquals(View.GONE, screen.findViewById(R.id.briefView).getVisibility());
    }

    @Test
    public void customerTagsShowTheServedTagsAndAddATappedOne() throws Exception {
        // The user already has Sporty, and the recommendations are Sporty and Bookworm. Tapping
        // the second recommended child sends an add for book, after which the selected container
        // must hold two children.
        stub.write("klian/label/get.json", ok("{\"ent\":{\"ulabels\":[{\"name\":\"Sporty\",\"label\":\"sport\"}],"
                + "\"reclabels\":[{\"name\":\"Sporty\",\"label\":\"sport\"},{\"name\":\"Bookworm\",\"label\":\"book\"}]}}"));
        stub.write("klian/label/add.json", ok("{}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/setting/custom/tags"));
        awaitText(screen, "Bookworm");
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        android.view.ViewGroup recommended = screen.findViewById(R.id.recommendedContainer);
        recommended.getChildAt(1).performClick();
        assertTrue(request(stub, "/klian/label/add").body.contains("book"));
        android.view.ViewGroup selected = screen.findViewById(R.id.selectedContainer);
        StubServerRule.idleUntil(() -> selected.getChildCount() == 2);
    }

    @Test
    public void customerTagsWithAFailingAnswerShowNoTag() throws Exception {
        // The tags answer fails with ret -1. The test waits for the get request, idles 300 ms, and
        // expects no recommended tag views.
        stub.write("klian/label/get.json", "{\"ret\":-1,\"msg\":\"tags closed\"}");
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/junior_setting/setting/custom/tags"));
        request(stub, "/klian/label/get");
        StubServerRule.idleFor(300);
        assertEquals(0, ((android.view.ViewGroup) screen.findViewById(R.id.recommendedContainer)).getChildCount());
    }
}
