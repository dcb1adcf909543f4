/*
 * Tests for the junior "my" page and the account profile objects behind it. The page fragment is
 * resolved from its ARouter path and added to a fresh host. Its study time and star count are then
 * read from the same view tree. The study time must follow the classinfo reply, or fall back to a
 * zero with its unit when no reply is written. The profile tests add a listener to a singleton,
 * call reload, and record the first value the listener sees. They remove the listener afterwards,
 * so it does not outlive the test.
 */
package com.rendavel.my;

import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "my" page of a signed-in student: study time from the server, or nothing learnt when it fails. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
    }

    /**
     * Opens a host, adds the my-page fragment and returns its study-time view. Other tests reach
     * sibling views through its root view.
     */
    private TextView studyTime() {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        Fragment my = (Fragment) ARouter.getInstance().build("/my/fragment/junior_my").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        return my.getView().findViewById(R.id.parent_tv_study_time);
    }

    @Test
    public void myPageShowsStudyMinutes() throws Exception {
        // A served class time of 345 must make the study time start with "345".
        stub.write("klian/ugc/curriculum/student/classinfo/get.json", ok("{\"ent\":{\"classcount\":12,\"classtime\":345}}"));
        TextView time = studyTime();
        request(stub, "/klian/ugc/curriculum/student/classinfo/get");
        StubServerRule.idleUntil(() -> time.getText().toString().startsWith("345"));
    }

    @Test
    public void failedStudyLengthShowsZero() throws Exception {
        // No reply is written for classinfo, so the request fails. The text must still start with
        // 0 and carry more than the bare digit.
        TextView time = studyTime();
        request(stub, "/klian/ugc/curriculum/student/classinfo/get");
        StubServerRule.idleUntil(() -> time.getText().toString().startsWith("0"));
        assertTrue(time.getText().length() > 1);
    }

    @Test
    public void anUnreadableSavedVoiceStillLetsThePageShowTheStarCount() throws Exception {
        // Puts unreadable content where the voice player keeps its playing file. The page must
        // still open and show 0 stars.
        java.io.File saved = new java.io.File(com.obvalia.talk.baseui.utils.voice.VoicePlayer.getPlayingFilePath());
        saved.getParentFile().mkdirs();
        java.nio.file.Files.write(saved.toPath(), "not json".getBytes());
        try {
            TextView stars = studyTime().getRootView().findViewById(R.id.parent_tv_star_num);
            assertEquals("0", stars.getText().toString());
        } finally {
            // Deleted in finally, so the bad file is not left for a later test to read.
            saved.delete();
        }
    }

    @Test
    public void reloadShowsNoStarsOfTheProfileBefore() throws Exception {
        // The profile reply gives 12 stars. The page must show them before the reload.
        stub.write("klian/profile/stu/me.json", ok("{\"leftcoincn\":12}"));
        TextView stars = studyTime().getRootView().findViewById(R.id.parent_tv_star_num);
        StubServerRule.idleUntil(() -> stars.getText().toString().equals("12"));
        com.obvalia.talk.profile.account.CustomerAccountProfile profile = com.obvalia.talk.profile.account.CustomerAccountProfile.getInstance();
        java.util.List<String> shown = new java.util.ArrayList<>();
        // Records the star text at each profile update. The first entry is taken at the
        // notification reload fires.
        com.obvalia.talk.profile.account.IAccountProfile.OnProfileUpdateListener seen = () -> shown.add(stars.getText().toString());
        profile.addOnProfileUpdateListener(seen);
        profile.reload();
        profile.removeOnProfileUpdateListener(seen);
        // The first update after reload must already show 0, not the 12 from the profile before.
        assertEquals("0", shown.get(0));
    }

    @Test
    public void reloadOfATeachersProfileTellsItsListenersOfTheReset() throws Exception {
        com.obvalia.talk.profile.account.ServerAccountProfile profile = com.obvalia.talk.profile.account.ServerAccountProfile.getInstance();
        // A teacher's account starting with balance 5. Reload must tell listeners with the balance
        // already reset to 0.
        profile.fromJson(new org.json.JSONObject("{\"balance\":5}"));
        java.util.List<Double> shown = new java.util.ArrayList<>();
        com.obvalia.talk.profile.account.IAccountProfile.OnProfileUpdateListener seen = () -> shown.add(profile.getBalance());
        profile.addOnProfileUpdateListener(seen);
        profile.reload();
        profile.removeOnProfileUpdateListener(seen);
        assertEquals(Double.valueOf(0), shown.get(0));
    }
}
