package cn.obvalia.moments.dialog;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.create.MomentCreateActivity;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.profile.ProfileViewModel;

import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.profile.profile.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    private static Dialog shown() throws InterruptedException {
        StubServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void reportDialogNamesUserAndHandsOnTheChoice() throws Exception {
        Podcast podcast = new Podcast().parse(new JSONObject().put("uid", 7).put("lid", 501));
        podcast.setMemberInfo(new MemberInfo(7, "Lily Chen", "", "", 1));
        List<String> chosen = new ArrayList<>();
        ReportMomentDialog dialog = new ReportMomentDialog(host, podcast);
        dialog.setListener(new AbsMomentAdapter.OnReportListener() {
            public void onReport(Podcast p) { chosen.add("report " + p.podcastId()); }
            public void onDelete(Podcast p) { chosen.add("delete " + p.podcastId()); }
            public void onBlock(Podcast p) { chosen.add("block " + p.podcastId()); }
        });
        dialog.show();
        Dialog window = shown();
        assertTrue(((TextView) window.findViewById(R.id.tvShieldUser)).getText().toString().contains("Lily Chen"));
        window.findViewById(R.id.rlShieldUser).performClick();
        StubServerRule.idleUntil(() -> !window.isShowing());
        assertEquals("[report 501]", chosen.toString());
    }

    @Test
    public void addPodcastChoiceOpensCreateScreen() throws Exception {
        new AddMomentsTipsPodCastDlg(host, 1, 2).show();
        shown().findViewById(R.id.tvText).performClick();
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(stub.app);
        StubServerRule.idleUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MomentCreateActivity.class.getName(), next.getComponent().getClassName());
        MomentCreateActivity create = ServedScreen.open(MomentCreateActivity.class, next);
        assertFalse(create.isFinishing());
        assertNotNull(app);
    }

    @Test
    public void blockedStudentIsUnblockedOnlyWhenServerAgrees() throws Exception {
        UserInfo user = new UserInfo(new MemberInfo(7, "Lily Chen", "", "", 1));
        user.setBlocked(true);
        stub.write("klian/account/black/del.json", "{\"ret\":-1,\"msg\":\"try later\"}");
        new AddMomentsTipsDlg(host, user, new ProfileViewModel()).show();
        Dialog window = shown();
        TextView row = window.findViewById(R.id.tvVoice);
        assertEquals(host.getString(R.string.unblock), row.getText().toString());
        row.performClick();
        assertEquals(7, new JSONObject(request(stub, "/klian/account/black/del").body).optLong("bid"));
        StubServerRule.idleFor(300);
        assertTrue(user.isBlocked());

        stub.write("klian/account/black/del.json", ok("{}"));
        new AddMomentsTipsDlg(host, user, new ProfileViewModel()).show();
        shown().findViewById(R.id.tvVoice).performClick();
        StubServerRule.idleUntil(() -> !user.isBlocked());
    }

    @Test
    public void podcastAddedDialogSharesToMomentsAndCloses() throws Exception {
        Podcast podcast = new Podcast().parse(new JSONObject().put("uid", 42).put("lid", 777).put("ltype", 2).put("text", "Flowers in spring"));
        podcast.setMemberInfo(new MemberInfo(42, "Mia Test", "", "", 1));
        new AddPodcastSuccessDlg(host, podcast).show();
        Dialog window = shown();
        window.findViewById(R.id.tvShare).performClick();
        StubServerRule.idleUntil(() -> !window.isShowing());
    }
}
