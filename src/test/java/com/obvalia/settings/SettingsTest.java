/*
 * Drives the settings screens under Robolectric with a signed-in account and canned server
 * answers, which are written into the stub server before each screen opens. Screens are reached by
 * ARouter path or opened directly, then driven by clicks. They are judged by shown texts, recorded
 * requests, preferences, activity results and the account's login state. Dialogs are found by the
 * fragment tag BYdialogTag, a lookup that dialogTexts shares with the deletion tests. One test
 * sets AppHelper.appType and restores it in finally, and the permission tests grant and deny
 * permissions on the application shadow before opening their screen.
 */
package com.obvalia.settings;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.AccountImpl;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.settings.inviter.SetInviterActivity;
import com.obvalia.talk.baseservice.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: the settings page, inviter code, translation language, permissions, player, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Returned by the sign-in helper. Tests read isLogin() on it to see whether logout or deletion
     * took effect.
     */
    private AccountImpl account;

    @Before
    public void signIn() {
        account = ServedScreen.startSignedIn(stub);
    }

    /**
     * Fails with a message when no dialog is attached, so a caller must first wait for the dialog
     * to be added.
     */
    private static String dialogTexts(FragmentActivity screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        assertNotNull("no dialog shown", dialog);
        return texts(dialog.requireDialog().getWindow().getDecorView());
    }

    @Test
    public void settingsShowInviterAndLogoutSignsOut() throws Exception {
        // The reply sets ent.uid to 5 and lists user 5 in ext.users, and the test waits for that
        // user's name on the page.
        stub.write("klian/specialoffer/user/refer.json",
                ok("{\"ent\":{\"uid\":5},\"ext\":{\"users\":[{\"id\":5,\"name\":\"Teacher Ann\"}]}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/set/activity"));
        ServedScreen.awaitText(screen, "Teacher Ann");

        screen.findViewById(R.id.bnLogout).performClick();
        // The confirm button is searched from the decor view rather than the content. The test
        // waits until it exists before tapping it.
        StubServerRule.idleUntil(() -> screen.getWindow().getDecorView().findViewById(R.id.bnConfirm) != null);
        screen.getWindow().getDecorView().findViewById(R.id.bnConfirm).performClick();
        // Logout is judged only by the account's state, polled until it is signed out.
        StubServerRule.idleUntil(() -> !account.isLogin());
    }

    @Test
    public void noInviterShowsNoName() throws Exception {
        // uid 0 with no users. The field may then read either the none text or the invitation tip,
        // and the account must stay signed in.
        stub.write("klian/specialoffer/user/refer.json", ok("{\"ent\":{\"uid\":0},\"ext\":{}}"));
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/set/activity"));
        // request returns the recorded call to this path, so the field is polled only once the
        // screen has asked for the inviter.
        request(stub, "/klian/specialoffer/user/refer");
        StubServerRule.idleUntil(() -> {
            String inviter = ((TextView) screen.findViewById(R.id.tvInvitation)).getText().toString();
            return inviter.equals(screen.getString(R.string.none))
                    || inviter.equals(screen.getString(R.string.setting_activity_invitation_tip));
        });
        assertTrue(account.isLogin());
    }

    @Test
    public void inviterCodeIsSentAndTheInviterReturned() throws Exception {
        stub.write("klian/specialoffer/set/refer.json",
                ok("{\"ent\":{\"uid\":5},\"ext\":{\"users\":[{\"id\":5,\"name\":\"Teacher Ann\"}]}}"));
        // The screen is started for a result from a bare host. Its recorded intent is then used to
        // open it, so getResultCode and getResultIntent can be read later.
        Activity from = ServedScreen.open(FragmentActivity.class);
        SetInviterActivity.startForResult(from, 1000);
        SetInviterActivity screen = (SetInviterActivity) ServedScreen.open(SetInviterActivity.class,
                shadowOf(from).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.etInput)).setText("  ANN5 ");
        screen.findViewById(R.id.bnNext).performClick();

        // The typed text was "  ANN5 " with spaces around it. The posted body's code must be
        // exactly ANN5.
        assertEquals("ANN5", new JSONObject(request(stub, "/klian/specialoffer/set/refer").body).getString("code"));
        // Result code and intent are read only after the screen is finishing. The member_info
        // extra must hold the inviter from the reply.
        StubServerRule.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        MemberInfo inviter = (MemberInfo) shadowOf(screen).getResultIntent().getSerializableExtra("member_info");
        assertEquals("Teacher Ann", inviter.getName());
    }

    @Test
    public void refusedInviterCodeKeepsTheScreenOpen() throws Exception {
        // This reply is written raw with ret -1 rather than through ok.
        stub.write("klian/specialoffer/set/refer.json", "{\"ret\":-1,\"msg\":\"unknown code\"}");
        SetInviterActivity screen = ServedScreen.open(SetInviterActivity.class);
        ((EditText) screen.findViewById(R.id.etInput)).setText("NOPE");
        screen.findViewById(R.id.bnNext).performClick();
        request(stub, "/klian/specialoffer/set/refer");
        // After the request is recorded, 300 ms of idling gives the reply time to arrive; the
        // screen must still be open.
        StubServerRule.idleFor(300);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void translationLanguagePickedInSettingsIsSavedAndShown() throws Exception {
        // Three languages are served, and Spanish, code es, is the one picked.
        stub.write("klian/trans/lans.json", ok("{\"lans\":[{\"lan\":\"en\",\"name\":\"English\"},"
                + "{\"lan\":\"ja\",\"name\":\"Japanese\"},{\"lan\":\"es\",\"name\":\"Spanish\"}]}"));
        // as the chat's text message opens it
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/trans/language"));
        ServedScreen.awaitText(screen, "Spanish");
        ServedScreen.tapText(screen.getWindow().getDecorView(), "Spanish");
        // Save is looked for only inside the nav bar. If it is missing or hidden, the screen's
        // texts become the failure message.
        View save = ServedScreen.withText(screen.findViewById(R.id.navBar), "Save");
        assertTrue(texts(screen), save != null && save.isShown());
        save.performClick();
        assertTrue(screen.isFinishing());
        // Saving must finish the screen at once and store es. A new settings page must then show
        // Spanish, so the choice outlives the screen that made it.
        assertEquals("es", com.obvalia.talk.baseservice.lanugage.Language.loadSaved().getCode());
        ServedScreen.awaitText(ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/set/activity")), "Spanish");
    }

    @Test
    public void permissionsPageTellsGrantedFromMissing() {
        // Camera is granted and microphone denied before the page opens, so one row must read as
        // granted and the other as to set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = ServedScreen.open(com.obvalia.settings.universal.UniversalActivity.class);
        assertEquals(screen.getString(R.string.universal_permissions_has),
                ((TextView) screen.findViewById(R.id.universal_tv_camera)).getText().toString());
        assertEquals(screen.getString(R.string.to_set),
                ((TextView) screen.findViewById(R.id.universal_tv_microphone)).getText().toString());
    }

    @Test
    public void playerChoiceIsStored() throws Exception {
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/rendavel_settings/activity/media/player/select"));
        screen.findViewById(R.id.tvMediaPlayer).performClick();
        // Each read passes the default opposite to the expected value, so the assert fails if the
        // tap wrote nothing.
        assertFalse(SPUtil.getBoolean("play_media_use_exoplayer", true));
        screen.findViewById(R.id.tvExoPlayer).performClick();
        assertTrue(SPUtil.getBoolean("play_media_use_exoplayer", false));
    }

    @Test
    public void accountDeletionListsWhyItCannotGoAhead() throws Exception {
        // Parent check off, so the test reaches the server's logoff check rather than the parent
        // dialog.
        SPUtil.putBoolean("open_parent_check", false);
        stub.write("klian/baseapi/base/account/logoff/check.json",
                ok("{\"ent\":{\"pass\":false,\"canforcelogoff\":false,\"reasons\":[\"Lessons still booked\",\"\",\"Balance left\"]}}"));
        FragmentActivity screen = (FragmentActivity) ServedScreen.route(
                ARouter.getInstance().build("/rendavel_settings/cancelaccount"));
        // Waits for the operator info request the screen makes after opening, before tapping
        // confirm.
        request(stub, "/klian/teacherapi/teachermg/official/teacher/opreator/info/get");
        screen.findViewById(R.id.text_confirm).performClick();
        request(stub, "/klian/baseapi/base/account/logoff/check");
        StubServerRule.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
        String shown = dialogTexts(screen);
        // Three reasons are served, the middle one empty. The dialog must number only the two
        // non-empty ones, 1 and 2, one per line.
        assertTrue(shown, shown.contains("1. Lessons still booked\n2. Balance left"));

        // Its one button only closes it: nothing is deleted.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        dialog.requireDialog().findViewById(R.id.text_check_confirm).performClick();
        StubServerRule.idleFor(300);
        // After the button tap and 300 ms of idling, no logoff request may have been made and the
        // account must still be signed in.
        assertFalse(ServedScreen.asked(stub, "/klian/baseapi/base/account/logoff"));
        assertTrue(account.isLogin());
    }

    @Test
    public void passedCheckDeletesTheAccountOnConfirm() throws Exception {
        SPUtil.putBoolean("open_parent_check", false);
        // The check passes and logoff is answered with an empty ok.
        stub.write("klian/baseapi/base/account/logoff/check.json", ok("{\"ent\":{\"pass\":true}}"));
        stub.write("klian/baseapi/base/account/logoff.json", ok("{}"));
        FragmentActivity screen = (FragmentActivity) ServedScreen.route(
                ARouter.getInstance().build("/rendavel_settings/cancelaccount"));
        screen.findViewById(R.id.text_confirm).performClick();
        StubServerRule.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag") != null);
        assertTrue(dialogTexts(screen).contains(screen.getString(R.string.cancel_account_check_success_tip)));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        dialog.requireDialog().findViewById(R.id.text_check_confirm).performClick();

        // Confirming must post logofftype 0, and the account must then end up signed out.
        assertEquals(0, new JSONObject(request(stub, "/klian/baseapi/base/account/logoff").body).getInt("logofftype"));
        StubServerRule.idleUntil(() -> !account.isLogin());
    }

    @Test
    public void aClosedSettingsScreenNoLongerHearsTheProfileOfAGlobalBuild() {
        // appType 2 holds only for this test and is reset to 0 in finally.
        com.obvalia.utils.helper.AppHelper.appType = 2;
        try {
            androidx.lifecycle.ViewModelStore store = new androidx.lifecycle.ViewModelStore();
            SettingViewModel model = com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel.Companion
                    .obtain(stub.app, () -> store, SettingViewModel.class, null);
            // Clearing the store ends the model, as closing the screen would. A profile change
            // after that must leave freeTalkVisible null.
            store.clear();
            com.obvalia.talk.profile.account.ServerAccountProfile.getInstance().onMemberInfoChanged();
            assertNull(model.getFreeTalkVisible().getValue());
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }

    @Test
    public void permissionsFragmentTellsGrantedFromMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        // The fragment comes from its ARouter path and is committed at once into a plain host, so
        // its view exists when the asserts run.
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment)
                ARouter.getInstance().build("/rendavel_settings/universal/fragment").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(host.getString(R.string.universal_permissions_has),
                ((TextView) fragment.getView().findViewById(R.id.universal_tv_storage)).getText().toString());
        assertEquals(host.getString(R.string.to_set),
                ((TextView) fragment.getView().findViewById(R.id.universal_tv_calendar)).getText().toString());
    }
}
