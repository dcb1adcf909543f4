/*
 * Opens the remark screen for member 7, Lily Chen, with a remark already typed in by the setup
 * method, then checks both server answers. On success the screen must post uid and remark to the
 * remark endpoint, finish with RESULT_OK and hand the remark back in the result extra "remark". On
 * a ret -1 answer it must show the server's msg as a toast and stay open. The stub answer is
 * written before Save is pressed so that it is in place when the request arrives.
 */
package com.rendavel.profile.remark;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.profile.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting the remark name of a user: saved on the server, then handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class RemarkUserTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private RemarkUserActivity screen;

    @Before
    public void open() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // The MemberInfo id 7 is the uid that the save request must carry, and its name is the
        // text shown on screen.
        Intent intent = ServedScreen.intent(RemarkUserActivity.class).putExtra("member_info", new MemberInfo(7, "Lily Chen", "", "", 1));
        screen = ServedScreen.open(RemarkUserActivity.class, intent);
        ((EditText) screen.findViewById(R.id.etRemarkName)).setText("Lily from class 3");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void savedRemarkIsPostedAndReturned() throws Exception {
        // The name from the intent extra must be on screen before anything is saved, and the full
        // screen text is the failure message.
        assertTrue(ServedScreen.texts(screen), ServedScreen.texts(screen).contains("Lily Chen"));
        // the nav bar, with its title and Save, stands above the input
        ServedScreen.assertStacked(screen.findViewById(R.id.navBar), screen.findViewById(R.id.etRemarkName));
        stub.write("klian/account/remark/set.json", ok("{}"));
        // barWord picks out Save inside the bar titled with the set_alias string, so the tap goes
        // through the visible bar button.
        ServedScreen.tap(ServedScreen.barWord(screen, screen.getString(R.string.set_alias), "Save"));
        JSONObject body = new JSONObject(request(stub, "/klian/account/remark/set").body);
        assertEquals(7, body.optLong("uid"));
        assertEquals("Lily from class 3", body.optString("remark"));
        // The screen finishes only after the reply is handled, so the test idles until then before
        // reading the result.
        StubServerRule.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Lily from class 3", shadowOf(screen).getResultIntent().getStringExtra("remark"));
    }

    @Test
    public void refusedRemarkStaysOpenAndTellsWhy() throws Exception {
        // A raw body without ok(...) carries ret -1 and the msg that the toast must repeat.
        stub.write("klian/account/remark/set.json", "{\"ret\":-1,\"msg\":\"remark too long\"}");
        // Calls the bar's right-button handler directly, because the tap path is already covered
        // by the first test.
        screen.onNavBarRightViewClick();
        StubServerRule.idleUntil(() -> ServedScreen.toast().contains("remark too long"));
        assertFalse(screen.isFinishing());
    }
}
