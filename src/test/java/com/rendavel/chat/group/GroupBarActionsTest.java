/*
 * Drives the group screens of a signed-in app against the stub server, opening each screen from a
 * plain host activity and tapping a word on its nav bar, where the bar is found by its title. Each
 * step checks what the action visibly does: the activity started next, a toast, the request body
 * the stub server received, or a dialog fragment found by its tag. The three screens are opened
 * one after another in a single test.
 */
package com.rendavel.chat.group;

import static com.obvalia.network.ServedScreen.barWord;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.started;
import static com.obvalia.network.ServedScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.moments.create.MomentBarActionTest;
import cn.weldalor.im.base.Group;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.chat.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The group screens' nav bars: a title and the action's word, which runs the action. */
@RunWith(RobolectricTestRunner.class)
public class GroupBarActionsTest {
    /**
     * The stub server answers the app's requests from replies stored with write, and it records
     * the requests so that request can read a body back.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discoverCreateSignAndInfoRunTheirBarActions() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);

        // the messages tab opens discovery, whose Create opens the new group's form
        GroupDiscoverActivity.Companion.start(host);
        Activity discover = started();
        // Checks that the nav bar and the recommended groups list are stacked in that order on the
        // discovery screen.
        ServedScreen.assertStacked(discover.findViewById(R.id.navBar), discover.findViewById(R.id.qvRecommendGroups));
        tap(barWord(discover, discover.getString(R.string.groups), "Create"));
        Activity create = started();
        assertTrue(create instanceof GroupCreateActivity);
        // Create is tapped while the form is still empty, so it is refused and the toast asks for
        // a subject.
        tap(barWord(create, "New group", "Create"));
        assertTrue(ServedScreen.toast(), ServedScreen.toast().contains("Please add subject"));

        // the group info footer opens the intro's editor
        GroupModifySignActivity.start(host, 900, "Read every day");
        Activity sign = started();
        // The reply has to be stored before Save is tapped so the stub server can answer chgsign.
        // The body it records then carries the intro given to start, "Read every day", as sign.
        stub.write("klian/im/group/chgsign.json", ok("{}"));
        tap(barWord(sign, sign.getString(R.string.group_info_sign), "Save"));
        assertEquals("Read every day", new JSONObject(request(stub, "/klian/im/group/chgsign").body).optString("sign"));

        // the group chat opens the group's info, whose Share opens the share sheet
        GroupInfoActivity.start(host, new Group().mergeFromJson(new JSONObject(
                "{\"info\":{\"dialogid\":900,\"uid\":42,\"name\":\"Phonics Club\"},\"members\":[{\"id\":42,\"name\":\"Mia Test\"}],\"ismember\":true}")));
        FragmentActivity info = (FragmentActivity) started();
        tap(barWord(info, info.getString(R.string.im_group_info_title), "Share"));
        // The share sheet is added as a fragment under the tag BYdialogTag, so the test finds it
        // through the fragment manager rather than by its views.
        assertNotNull(info.getSupportFragmentManager().findFragmentByTag("BYdialogTag"));
    }
}
