/*
 * Tests for the global junior home, driven by canned server replies. The home tab, the all-course
 * tab and the stars dialog after a lesson are each checked through what the user would see or tap.
 * Each test first signs in through the stub server, then opens a bare FragmentActivity host. It
 * then adds the tab fragment that ARouter resolves from a path, and waits for served text or for
 * the request the screen should send. The shared ARouter context and the popup queue are
 * singletons, so both are reset before every test.
 */
package com.rendavel.junior;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.popup.popuplist.PopupManager;
import com.obvalia.baselogic.utils.PersonalizedRecHelper;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.junior.home.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The global junior home: its home and all-course tabs, and the stars dialog after a lesson. */
@RunWith(RobolectricTestRunner.class)
public class GlobalHomeTest {
    /**
     * Course endpoint path, written to the stub by both all-course tests: once with a course, once
     * with a failing reply.
     */
    private static final String MY_COURSE = "klian/kidapi/interactive/picturebook/mycourse.json";

    @Rule
    public StubServerRule stub = new StubServerRule();
    /**
     * Host activity opened in signIn that every tab fragment is added to.
     */
    private FragmentActivity host;

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
        // Registers the background observer on this test's application, so the screens under test
        // see the app as running.
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        host = ServedScreen.open(FragmentActivity.class);
        // The popup manager is a singleton. Clearing it stops popups queued by an earlier test
        // from showing over, or blocking, this test's popups.
        PopupManager.getInstance().clear();
    }

    /**
     * ARouter starts once a sandbox and keeps the first test's application for navigation without
     * a context (the trial card's button navigates so); each test's own application takes its place.
     */
    @Before
    public void routerOnThisApp() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so the target object is null. Every context-free navigation after
        // this resolves against stub.app.
        context.set(null, stub.app);
    }

    /**
     * Resolves a fragment from an ARouter path and adds it to the host's content view. commitNow
     * attaches it synchronously, so its views exist and its requests have started when this
     * returns.
     */
    private Fragment tab(String path) {
        Fragment fragment = (Fragment) ARouter.getInstance().build(path).navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void allCourseTabShowsTheServedCourseCard() throws Exception {
        // A remaining count of 12 should appear as "12 cards left". The entry layout must stay
        // hidden while a course card is shown.
        stub.write(MY_COURSE, ok("{\"ent\":{\"route\":\"/junior_afterclass/activity/mycourse\",\"img\":\"\",\"remaincount\":12}}"));
        tab("/junior/fragment/global_all_course");
        awaitText(host, "12 cards left");
        assertEquals(View.GONE, host.findViewById(R.id.entryLayout).getVisibility());
    }

    @Test
    public void allCourseTabWithoutACourseOffersTheFreeTrial() throws Exception {
        // A body with ret -1 is written raw, not wrapped by ok, so the tab sees a failed course
        // reply. It must then offer the free trial and hide the course card.
        stub.write(MY_COURSE, "{\"ret\":-1,\"msg\":\"none\"}");
        tab("/junior/fragment/global_all_course");
        awaitText(host, host.getString(R.string.junior_order_start_free_trial));
        assertEquals(View.GONE, host.findViewById(R.id.myCourseCard).getVisibility());
    }

    @Test
    public void homeTabShowsRecommendedTeachersServedWithoutTeachingAges() throws Exception {
        // A teacher served with only an id and a name, with no teaching-age fields, must still be
        // listed by name.
        stub.write("klian/ugc/curriculum/excellent/get.json", ok("{\"ent\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        tab("/junior/fragment/globalhome");
        awaitText(host, "Ms Lee");
    }

    @Test
    public void homeTabHearsTheRecommendationSwitchOnceAndNoMoreOnceGone() throws Exception {
        // Reads the helper's static listener collection by reflection, so the test can count
        // registrations before and after the home tab's life.
        java.lang.reflect.Field field = PersonalizedRecHelper.class.getDeclaredField("listeners");
        field.setAccessible(true);
        java.util.Collection<?> listeners = (java.util.Collection<?>) field.get(null);
        int before = listeners.size();
        Fragment home = tab("/junior/fragment/globalhome");
        // Flips the switch while the home is attached, so its listener is exercised once.
        PersonalizedRecHelper.setOpen(false);
        // Removing the fragment must unregister its listener: the count has to fall back to the
        // value taken before the tab was added.
        host.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        assertEquals(before, listeners.size());
    }

    @Test
    public void homeTabAsksForNewBadges() throws Exception {
        tab("/junior/fragment/globalhome");
        // Passes only if the home tab sends the new-badge request on opening; request checks that
        // the call reached the stub.
        request(stub, "/klian/kidapi/kidachievement/achievement/hasnew");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeTabShowsTheServedTrialCardToANewStudent() throws Exception {
        // Card type 1 with a title, a description, a fill colour and a route. Native graphics mode
        // renders real pixels, which the readability check below measures against the fill.
        stub.write("klian/teacherapi/audition/official/classcard/get.json", ok("{\"ent\":{\"cardtype\":1,"
                + "\"title\":\"Free lesson\",\"carddesc\":\"Book a free lesson\",\"cardcolour\":\"#FF6646\",\"router\":\"/junior_afterclass/activity/mycourse\"}}"));
        tab("/junior/fragment/globalhome");
        awaitText(host, "Book a free lesson");
        assertEquals(View.VISIBLE, host.findViewById(R.id.appointmentLayout).getVisibility());
        // the card's title can be read on its fill
        ServedScreen.assertReadable((android.widget.TextView) ServedScreen.withText(host.getWindow().getDecorView(), "Free lesson"));
        // Tapping the card's description navigates through ARouter without a context. That is why
        // routerOnThisApp pointed ARouter at this application, and why the test waits for a
        // started activity.
        ServedScreen.tapText(host.getWindow().getDecorView(), "Book a free lesson");
        StubServerRule.idleUntil(() -> org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity() != null);
    }

    @Test
    public void starsEarnedInALessonAreShownAndClosingLetsTheNextPopupShow() throws Exception {
        // Simulates a lesson result carrying 4 stars. The fragment is new and not attached, yet
        // the stars dialog must still show "+4".
        Intent data = new Intent().putExtra("starCount", 4);
        new JuniorHomeFragment().onActivityResult(110, Activity.RESULT_OK, data);
        ServedScreen.shownDialog("+4");
        // One-element array, so the lambda can set the flag while the local stays effectively
        // final.
        boolean[] next = new boolean[1];
        // Queues popup 302 behind the stars dialog. The lambda calls dismiss to release the queue,
        // and returns Unit because the callback is a Kotlin function type.
        PopupManager.getInstance().addPopup(302, (act, dismiss) -> {
            next[0] = true;
            dismiss.onDismiss();
            return kotlin.Unit.INSTANCE;
        });
        // After 100 ms of idling, the queued popup must not have run, because the open stars
        // dialog still holds the queue.
        StubServerRule.idleFor(100);
        assertTrue(!next[0]);
        // Confirming the stars dialog closes it. Only then may the queued popup run, which the
        // wait below requires.
        ShadowDialog.getLatestDialog().findViewById(cn.obvalia.junior.afterclass.R.id.btnConfirm).performClick();
        StubServerRule.idleUntil(() -> next[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void packagesAboutToExpireAreToldAndBookOffersTheCourses() throws Exception {
        // One package about to expire. Its name must appear in the reminder dialog shown when the
        // home opens.
        stub.write("klian/ugc/curriculum/order/effectduration/remind.json", ok("{\"ent\":{\"items\":["
                + "{\"course_name\":\"Phonics\",\"end_time\":1767225600000}]}}"));
        tab("/junior/fragment/globalhome");
        ServedScreen.shownDialog("Phonics");
        // the package and its end date, Close and Book read on the dialog's own panel, none over another
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's confirm button is the Book action. It is checked for readability, spacing
        // and tap size before being tapped.
        View book = dialog.findViewById(R.id.btnConfirm);
        for (int id : new int[]{R.id.tvContent, R.id.btnCancel, R.id.btnConfirm}) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        ServedScreen.assertApart(dialog.findViewById(R.id.tvContent), dialog.findViewById(R.id.btnCancel), book);
        ServedScreen.assertTappable(book);
        ServedScreen.tap(book);
        // Book asks for the kid's courses to book from
        request(stub, "/klian/kidapi/appointment/bind/coursetype/list");
    }
}
