/*
 * Exercises the moment dialogs shown over a plain signed-in FragmentActivity host, reading each
 * one back through ServedScreen.shownDialog. The report dialog's choice is captured by a listener
 * that records which callback ran and for which podcast id. The add-podcast tip is checked through
 * the activity it starts for result, and the block dialog through the requests it sends and the
 * user's blocked flag. The last test runs the whole post flow from the moments home and checks the
 * dialog shown afterwards and what its share word does.
 */
package cn.obvalia.moments.dialog;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.create.MomentCreateActivity;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.profile.ProfileViewModel;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.EventTypePicture;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The moments dialogs: report a podcast, add a podcast, block or unblock a student. */
@RunWith(RobolectricTestRunner.class)
public class MomentDialogsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private FragmentActivity host;

    @Before
    public void start() {
        ServedScreen.startSignedIn(stub);
        host = ServedScreen.open(FragmentActivity.class);
    }

    /**
     * Shorthand for the dialog currently shown.
     */
    private static Dialog shown() throws InterruptedException {
        return ServedScreen.shownDialog();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportDialogNamesUserAndHandsOnTheChoice() throws Exception {
        // Podcast lid 501 by uid 7; its name is set through setMemberInfo because no users list is
        // parsed.
        Podcast podcast = new Podcast().parse(new JSONObject().put("uid", 7).put("lid", 501));
        podcast.setMemberInfo(new MemberInfo(7, "Lily Chen", "", "", 1));
        List<String> chosen = new ArrayList<>();
        ReportMomentDialog dialog = new ReportMomentDialog(host, podcast);
        // Each callback records its own name with the podcast id, so the final check shows both
        // which callback ran and for which podcast.
        dialog.setListener(new AbsMomentAdapter.OnReportListener() {
            public void onReport(Podcast p) { chosen.add("report " + p.podcastId()); }
            public void onDelete(Podcast p) { chosen.add("delete " + p.podcastId()); }
            public void onBlock(Podcast p) { chosen.add("block " + p.podcastId()); }
        });
        dialog.show();
        Dialog window = shown();
        // The tvShieldUser row's text includes the podcast author's name.
        assertTrue(((TextView) window.findViewById(R.id.tvShieldUser)).getText().toString().contains("Lily Chen"));
        // its rows read on its own panel, apart, each with room to be tapped
        View[] rows = {window.findViewById(R.id.rlIllegality), window.findViewById(R.id.rlShield),
                window.findViewById(R.id.rlShieldUser), window.findViewById(R.id.tvShieldUser)};
        for (View row : rows) {
            ServedScreen.assertReads(row);
        }
        ServedScreen.assertApart(rows);
        ServedScreen.assertTappable(rows[2]);
        // rows[2] is rlShieldUser; the test expects this tap to close the dialog and to call
        // onReport alone.
        ServedScreen.tap(rows[2]);
        StubServerRule.idleUntil(() -> !window.isShowing());
        // Exactly one callback, onReport, for podcast 501.
        assertEquals("[report 501]", chosen.toString());
    }

    @Test
    public void addPodcastChoiceOpensCreateScreen() throws Exception {
        new AddMomentsTipsPodCastDlg(host, 1, 2).show();
        // The tvText choice must start MomentCreateActivity for result from the host.
        shown().findViewById(R.id.tvText).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MomentCreateActivity.class.getName(), next.getComponent().getClassName());
        // Building the create screen from that very intent checks that it does not finish at once.
        MomentCreateActivity create = ServedScreen.open(MomentCreateActivity.class, next);
        assertFalse(create.isFinishing());
        assertNotNull(app);
    }

    @Test
    public void blockedStudentIsUnblockedOnlyWhenServerAgrees() throws Exception {
        UserInfo user = new UserInfo(new MemberInfo(7, "Lily Chen", "", "", 1));
        // The user starts out blocked, so the dialog offers unblock.
        user.setBlocked(true);
        // Written raw, not through ok, with ret -1 as the failing answer.
        stub.write("klian/account/black/del.json", "{\"ret\":-1,\"msg\":\"try later\"}");
        new AddMomentsTipsDlg(host, user, new ProfileViewModel()).show();
        Dialog window = shown();
        TextView row = window.findViewById(R.id.tvVoice);
        assertEquals(host.getString(R.string.unblock), row.getText().toString());
        row.performClick();
        // bid is the blocked user's id, 7.
        assertEquals(7, new JSONObject(request(stub, "/klian/account/black/del").body).optLong("bid"));
        StubServerRule.idleFor(300);
        // After the failing answer, the flag must still be set.
        assertTrue(user.isBlocked());

        // With a success answer, a new dialog's click must clear the flag.
        stub.write("klian/account/black/del.json", ok("{}"));
        new AddMomentsTipsDlg(host, user, new ProfileViewModel()).show();
        shown().findViewById(R.id.tvVoice).performClick();
        StubServerRule.idleUntil(() -> !user.isBlocked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postedMomentIsFollowedByADialogWhoseShareShares() throws Exception {
        // Starts the app's screens for the routed home; the other tests in this class need only
        // the host.
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        // a mainland app (the junior app's type) shows the dialog after a post
        com.obvalia.utils.helper.AppHelper.appType = 12;
        try {
            stub.write("klian/market/ba/event/user/canjoin.json", ok("{\"ent\":{\"ok\":false}}"));
            Activity moments = ServedScreen.route(ARouter.getInstance().build("/moments/main"));
            StubServerRule.idleUntil(moments.findViewById(R.id.floatMenu)::isShown);
            // (the screens started so far, this one among them, are not the post's)
            while (shadowOf(moments).getNextStartedActivityForResult() != null) {
                continue;
            }
            ServedScreen.tap(moments.findViewById(R.id.postIcon));
            ServedScreen.tap(ServedScreen.withText(shown().getWindow().getDecorView(), moments.getString(R.string.moments_create_title)));
            ServedScreen.framesUntil(() -> shadowOf(moments).peekNextStartedActivityForResult() != null);
            // The editor's intent is kept so that its result can be delivered to the home under
            // it.
            Intent asked = shadowOf(moments).getNextStartedActivityForResult().intent;
            Activity create = ServedScreen.open(MomentCreateActivity.class, asked);
            ((EditText) create.findViewById(R.id.etContent)).setText("Our class trip");
            java.io.File photo = new java.io.File(stub.app.getCacheDir(), "trip.jpg");
            // a real picture: drawn natively, the app makes its thumbnail from it
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            // List.of gives an immutable list, so the path is copied into an ArrayList for the
            // event.
            EventBus.getDefault().post(new Event(EventTypePicture.kInnerPhotoSelected, new ArrayList<>(List.of(photo.getPath()))));
            stub.write("klian/upload/photo.json", ok("{\"tiny\":{\"uri\":\"m/t.jpg\"},\"origin\":{\"uri\":\"m/o.jpg\"}}"));
            stub.write("klian/ugc/live/add.json", ok("{\"ent\":{\"info\":{\"uid\":42,\"lid\":777,\"ltype\":3,\"text\":\"Our class trip\"}},"
                    + "\"ext\":{\"users\":[{\"id\":42,\"name\":\"Mia Test\"}]}}"));
            create.findViewById(R.id.tvRight).performClick();
            // Waits for the add request before waiting for the editor to finish.
            request(stub, "/klian/ugc/live/add");
            StubServerRule.idleUntil(create::isFinishing);
            // Hands the editor's own result code and intent to the home under the original
            // request.
            shadowOf(moments).receiveResult(asked, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

            // the dialog that follows draws its words on its own panel, apart, each with room to be tapped
            StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvShare) != null);
            Dialog window = shown();
            // All three views are declared as TextView, so the layout must make each of them one,
            // or the test fails with a cast error.
            TextView close = window.findViewById(R.id.imgClose), posted = window.findViewById(R.id.rl_item_container),
                    share = window.findViewById(R.id.tvShare);
            ServedScreen.assertSeen(share, moments.getString(R.string.share));
            for (TextView word : new TextView[]{close, posted, share}) {
                ServedScreen.assertReads(word);
            }
            ServedScreen.assertApart(close, posted, share);
            ServedScreen.assertTappable(close, share);
            // Share shares the moment to WeChat Moments (here: no WeChat, so the app says so) and closes
            ServedScreen.tap(share);
            // With no sharing app present, the share tap must end in the toast and then close the
            // dialog.
            StubServerRule.idleUntil(() -> ServedScreen.toast().contains(moments.getString(R.string.no_weixin_available_share)));
            StubServerRule.idleUntil(() -> !window.isShowing());
        } finally {
            com.obvalia.utils.helper.AppHelper.appType = 0;
        }
    }
}
