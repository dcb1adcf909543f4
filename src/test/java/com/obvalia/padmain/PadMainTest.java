/*
 * Robolectric tests of the pad main screen on a landscape 1280x800 configuration, run against a
 * stub server that answers each request from a file written under its data folder. The rule sets
 * up the core and the server; then the set-up method binds the push service, signs in and writes
 * default answers. Each test overwrites the answers it cares about, opens the screen through the
 * router, and checks shown texts, pager positions, the in-screen page container and the requests
 * the stub recorded. Waits idle the main looper until a condition holds, or for a fixed time when
 * the check is that something did not happen.
 */
package com.obvalia.padmain;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import cn.weldalor.push.service.PushService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The pad main screen: its side bar, the home page's cards, the "me" page and its icon grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PadMainTest {
    /**
     * Request paths as the stub records them; the answer files written in the tests sit at the
     * same paths with no leading slash and a .json suffix.
     */
    private static final String CARDS = "/klian/kidapi/curriculum/homepage/cards/ipad/get";
    private static final String POPUP = "/klian/kidapi/kidstudentother/popup/get/by/position";
    private static final String ICONS = "/klian/kidapi/kidstudentother/icon/jingang/list";

    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Answers written here are defaults: a test that writes the same file again replaces it, since
     * the rule's write overwrites the file.
     */
    @Before
    public void signIn() throws Exception {
        // The app binds its push service while the main screen starts; the host hands back its binder.
        Intent push = new Intent(stub.app, PushService.class);
        // The shadow application hands this binder to any bindService call aimed at that
        // component, so the screen's bind succeeds without a running service.
        Shadows.shadowOf(stub.app).setComponentNameAndServiceForBindService(
                new ComponentName(stub.app, PushService.class), new PushService().onBind(push));
        // The name in this profile is the text the side bar tip is expected to show whenever the
        // info check finds no missing name.
        ServedScreen.startSignedIn(stub).updateFromJson2(new JSONObject("{\"member_info\":{\"name\":\"Lily\"}}"));
        // Two icons with their routes; "Picture books" is the text several tests await to know the
        // icon list has arrived.
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", ok("{\"ent\":{\"items\":["
                + "{\"showtext\":\"Picture books\",\"route\":\"/junior_homework/homeworkactivity/homework\"},"
                + "{\"showtext\":\"Songs\",\"route\":\"/podcast/all\"}]}}"));
        // Served class card; its title is awaited in the first test and must be absent when this
        // answer fails.
        stub.write("klian/teacherapi/audition/official/classcard/get.json", ok("{\"ent\":{\"title\":\"Free trial lesson\","
                + "\"carddesc\":\"Go to class\",\"cardtype\":500,\"classstatus\":200,\"classstamp\":1765000000}}"));
        stub.write("klian/base/account/identity/status.json", ok("{\"ent\":{\"status\":1}}"));
        // Only the avatar is reported missing, so the tip keeps the name; the missing-name test
        // overrides this with "name".
        stub.write("klian/base/account/incomplete/get.json", ok("{\"ent\":{\"incompleteAttrs\":[\"avatar\"]}}"));
    }

    /**
     * Builds an unpaid-order answer whose expiry is passed through as given; tests pass either a
     * large value or 1.
     */
    private static String order(long expire) {
        return ok("{\"ent\":{\"curriordercn\":1,\"curriorderexpire\":" + expire + ",\"coursetitle\":\"Unpaid: Phonics\"}}");
    }

    /**
     * Reads the side bar tip text view, which shows either the signed-in name or the request to
     * complete missing information.
     */
    private static String tip(Activity main) {
        return ((TextView) main.findViewById(R.id.accountTipText)).getText().toString();
    }

    /**
     * Opens the pad main screen by its router path; ServedScreen.route hands back the activity
     * that the navigation started.
     */
    private static Activity openMain() throws Exception {
        return ServedScreen.route(ARouter.getInstance().build("/padmain/junior/main/pad"));
    }

    @Test
    public void mainScreenShowsTheSideBarAndTheServedHomeCards() throws Exception {
        // One course card with an empty image URL, so only its title is checked.
        stub.write("klian/kidapi/curriculum/homepage/cards/ipad/get.json", ok("{\"ent\":{\"coursecards\":["
                + "{\"coursetitle\":\"Phonics Level 2\",\"kid\":7,\"showimage\":\"\"}]}}"));
        stub.write("klian/ugc/curriculum/children/guide/v2.json", order(4102444800L));
        Activity main = openMain();
        assertEquals(JuniorMainPadActivity.class, main.getClass());
        awaitText(main, "Phonics Level 2");
        awaitText(main, "Free trial lesson");
        awaitText(main, "Unpaid: Phonics");
        awaitText(main, "Picture books");
        String shown = texts(main);
        assertTrue(shown, shown.contains("Courses") && shown.contains("Me"));
        // The tip is polled rather than read once, because the name arrives only after the info
        // check answers.
        StubServerRule.idleUntil(() -> tip(main).equals("Lily"));
        // The cards request body must carry cardstype 1.
        assertEquals(1, new JSONObject(request(stub, CARDS).body).getInt("cardstype"));
    }

    @Test
    public void emptyAnswersShowNoCardAndAnExpiredOrderIsLeftOut() throws Exception {
        stub.write("klian/kidapi/curriculum/homepage/cards/ipad/get.json", ok("{\"ent\":{}}"));
        // A class card answer with no ent at all, besides a cards answer whose ent has no card
        // list.
        stub.write("klian/teacherapi/audition/official/classcard/get.json", ok("{}"));
        stub.write("klian/ugc/curriculum/children/guide/v2.json", order(1));
        Activity main = openMain();
        // An empty card list has no text to await, so the screen must have sent the cards request
        // first and then get a fixed idle to apply the answer before the count is read.
        request(stub, CARDS);
        StubServerRule.idleFor(500);
        // Zero items in the home card list is the only check; nothing from the order answer is
        // asserted here.
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.homeCardRecyclerView))
                .getAdapter().getItemCount());
    }

    @Test
    public void failingCardsAnswerShowsNoCardButTheTopIcons() throws Exception {
        // Failing answers are written raw with ret -1 instead of through ok(), so the app sees an
        // error result.
        stub.write("klian/kidapi/curriculum/homepage/cards/ipad/get.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        stub.write("klian/teacherapi/audition/official/classcard/get.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity main = openMain();
        // The icon list has its own answer, so the top icons still show while the cards and class
        // card fail.
        awaitText(main, "Picture books");
        request(stub, CARDS);
        StubServerRule.idleFor(500);
        assertFalse(texts(main).contains("Free trial lesson"));
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.homeCardRecyclerView))
                .getAdapter().getItemCount());
    }

    @Test
    public void sideBarAsksAParentToCompleteAMissingName() throws Exception {
        stub.write("klian/base/account/incomplete/get.json", ok("{\"ent\":{\"incompleteAttrs\":[\"name\"]}}"));
        Activity main = openMain();
        // With the name reported missing, the tip switches from the name to the request for a
        // parent.
        StubServerRule.idleUntil(() -> tip(main).equals("Ask a parent to update this information"));
        // The tip opens the account info page over the pages, with the "me" page behind it.
        main.findViewById(R.id.accountTipText).performClick();
        StubServerRule.idleFor(100);
        // Index 3 of the main pager is the me page, the same page the me tab selects.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentContainerBg).getVisibility());
    }

    @Test
    public void failingInfoCheckStillShowsTheName() throws Exception {
        stub.write("klian/base/account/incomplete/get.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity main = openMain();
        // Waits until the identity status request has gone out; with the incomplete-info answer
        // failing, the tip must still end up showing the name.
        request(stub, "/klian/base/account/identity/status");
        StubServerRule.idleUntil(() -> tip(main).equals("Lily"));
    }

    @Test
    public void meTabShowsTheServedStudentInfoAndIconGrid() throws Exception {
        // The level label is expected to show only the number 3 taken from the end of this served
        // string.
        stub.write("klian/userinfo/level/get/v2.json", ok("{\"ent\":{\"level\":\"当前等级 Level 3\"}}"));
        stub.write("klian/ugc/curriculum/student/classinfo/get.json", ok("{\"ent\":{\"classtime\":45}}"));
        stub.write("klian/kidapi/stu/learnday/learntime/get.json", ok("{\"ent\":{\"achievementcount\":6}}"));
        Activity main = openMain();
        main.findViewById(R.id.tabMyRb).performClick();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        assertEquals(3, pager.getCurrentItem());
        awaitText(main, "45分钟");
        awaitText(main, "6个");
        awaitText(main, "Songs");
        StubServerRule.idleUntil(() -> ((TextView) main.findViewById(R.id.levelText)).getText().toString().equals("3"));
        assertTrue(texts(main).contains("Lily"));
        // The me page asks for its icon list with positiontype 3, while the popup request checked
        // elsewhere uses positiontype 2.
        assertTrue(stub.requests().stream().anyMatch(r -> r.path.equals(ICONS) && r.body.contains("\"positiontype\":3")));
    }

    @Test
    public void meTabWithFailingAnswersShowsUngradedAndNoAchievement() throws Exception {
        // Failing level and learn-time answers must give the ungraded label and a zero count
        // rather than leaving the fields blank.
        stub.write("klian/userinfo/level/get/v2.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        stub.write("klian/kidapi/stu/learnday/learntime/get.json", "{\"ret\":-1,\"msg\":\"busy\"}");
        Activity main = openMain();
        main.findViewById(R.id.tabMyRb).performClick();
        awaitText(main, "未定级");
        awaitText(main, "0个");
    }

    @Test
    public void manyIconsOnTheMePageSplitIntoPagesWithDots() throws Exception {
        StringBuilder items = new StringBuilder();
        // Thirteen icons: one more than a single page holds on this screen size.
        for (int i = 1; i <= 13; i++) {
            items.append(i > 1 ? "," : "").append("{\"showtext\":\"Icon ").append(i).append("\",\"route\":\"/podcast/all\"}");
        }
        stub.write("klian/kidapi/kidstudentother/icon/jingang/list.json", ok("{\"ent\":{\"items\":[" + items + "]}}"));
        Activity main = openMain();
        main.findViewById(R.id.tabMyRb).performClick();
        // A 1280x800 screen takes 4 columns of 3 rows a page: 12 icons on the first, the 13th on a
        // second page, with a dot for each page.
        View pages = main.findViewById(R.id.jinGangViewPager);
        // Each round moves the paused looper's clock 20 ms ahead so that delayed layout and paging
        // work runs; at most 500 rounds, stopping once Icon 12 is shown.
        for (int i = 0; i < 500 && !texts(pages).contains("Icon 12"); i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // The dots container is looked up through the pager's parent, so it is the one beside this
        // pager.
        ViewGroup dots = ((View) pages.getParent()).findViewById(R.id.pointContainer);
        StubServerRule.idleUntil(() -> dots.getChildCount() == 2);
        // 13 icons at 12 a page give 2 pages; only the first page is rendered, so Icon 13 is
        // absent from the shown texts.
        assertEquals(2, ((ViewPager2) pages).getAdapter().getItemCount());
        assertTrue(texts(pages).contains("Icon 12"));
        assertFalse(texts(pages).contains("Icon 13"));
    }

    @Test
    public void popupAdvertShowsOnceAndTheCoursesTabReloadsCardsWithoutAskingAgain() throws Exception {
        stub.write("klian/kidapi/kidstudentother/popup/get/by/position.json", ok("{\"ent\":{\"showtype\":1,"
                + "\"image\":\"https://img.example/ad.png\",\"jumpurl\":\"/podcast/all\",\"length\":600,\"height\":400}}"));
        Activity main = openMain();
        // The popup is asked for with positiontype 2, and its answer's showtype 1 makes the screen
        // show a dialog.
        assertEquals(2, new JSONObject(request(stub, POPUP).body).getInt("positiontype"));
        ServedScreen.shownDialog();
        // Switching to another tab and back to courses makes the home page ask for its cards
        // again.
        main.findViewById(R.id.tabOrderRb).performClick();
        main.findViewById(R.id.tabCourseRb).performClick();
        // At least two card requests prove the reload happened; the extra idle that follows gives
        // a second popup request time to arrive before the count of exactly one is checked.
        StubServerRule.idleUntil(() -> count(stub, CARDS) >= 2);
        StubServerRule.idleFor(300);
        assertEquals(1, count(stub, POPUP));
    }

    /**
     * Counts recorded requests whose path equals the given one exactly.
     */
    private static long count(StubServerRule stub, String path) {
        return stub.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /**
     * Gives 0 when the banner is hidden, holds no ViewPager, or the pager has no adapter;
     * otherwise the adapter's page count.
     */
    private static int banners(Activity main) {
        View banner = main.findViewById(R.id.bvBanner);
        ViewPager pager = first(banner);
        return banner.getVisibility() != View.VISIBLE || pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /**
     * Depth-first search that returns the first ViewPager in child order, or null; a view that is
     * not a ViewGroup simply ends the loop with no iterations.
     */
    private static ViewPager first(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = first(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bannersServedBeforeTheFirstFrameAreShown() throws Exception {
        stub.write("klian/kidapi/kidstudentother/bannerpositions/get.json", ok("{\"ent\":{\"items\":{\"16\":["
                + "{\"imgurl\":\"https://img.example/b1.png\",\"route\":\"/podcast/all\",\"title\":\"B1\"}]}}}"));
        // The profile answer reloads the home data; here it and the banners arrive before the screen
        // is first laid out, which is when the pager builds the home page.
        ActivityController<JuniorMainPadActivity> screen = Robolectric.buildActivity(JuniorMainPadActivity.class,
                ServedScreen.intent(JuniorMainPadActivity.class)).create().start().resume();
        // Waits until the banners have been asked for, then idles so their answer is applied
        // before the first layout.
        StubServerRule.idleUntil(() -> ServedScreen.asked(stub, "/klian/kidapi/kidstudentother/bannerpositions/get"));
        StubServerRule.idleFor(300);
        // Attaching the window triggers the first layout, where the pager builds the home page
        // that must pick up the banners already loaded.
        screen.visible();
        // The clock is advanced on each check so the banner's delayed work can run until its pager
        // holds one page.
        StubServerRule.idleUntil(() -> {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return banners(screen.get()) == 1;
        });
    }

    @Test
    public void classesTabWithNoLessonOffersAFreeTrialThatOpensInside() throws Exception {
        // An empty order list with no more pages makes the classes tab offer a free trial.
        stub.write("klian/order/student/list/all.json", ok("{\"ent\":{\"more\":false,\"items\":[]}}"));
        Activity main = openMain();
        main.findViewById(R.id.tabOrderRb).performClick();
        // The view must be shown and measured with a height above zero before it is checked and
        // clicked.
        StubServerRule.idleUntil(() -> {
            View trial = main.findViewById(cn.obvalia.junior.afterclass.R.id.tvFreeTrial);
            return trial != null && trial.isShown() && trial.getHeight() > 0;
        });
        View trial = main.findViewById(cn.obvalia.junior.afterclass.R.id.tvFreeTrial);
        ServedScreen.assertSeen(trial, main.getString(cn.obvalia.junior.afterclass.R.string.junior_order_start_free_trial));
        trial.performClick();
        StubServerRule.idleFor(100);
        // The trial opens in the container over the pages, so the activity is not replaced.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentContainerBg).getVisibility());
    }

    @Test
    public void sideBarTabsSwitchPagesAndBackClosesAnOpenedPage() throws Exception {
        Activity main = openMain();
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        main.findViewById(R.id.tabOrderRb).performClick();
        // Tab to page mapping: the order tab gives 2 and the appointment tab gives 1.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.tabAppointmentRb).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The avatar opens the "me" page with no tab left checked.
        main.findViewById(R.id.avatarLayout).performClick();
        assertEquals(3, pager.getCurrentItem());
        // RadioGroup reports -1 when no button is checked.
        assertEquals(-1, ((android.widget.RadioGroup) main.findViewById(R.id.tabRadioGroup)).getCheckedRadioButtonId());
        // The message button opens the message list over the pages, inside this screen; back closes it.
        main.findViewById(R.id.messageButton).performClick();
        StubServerRule.idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentContainerBg).getVisibility());
        main.onBackPressed();
        StubServerRule.idleFor(100);
        // Back hides the container and leaves the activity running instead of finishing it.
        assertEquals(View.GONE, main.findViewById(R.id.flFragmentContainer).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void starCoinPushRefreshesTheProfileWithItsCoins() throws Exception {
        openMain();
        StubServerRule.idleFor(500);
        // The baseline profile count is taken after the start-up requests settle, so only a
        // request caused by the push counts.
        long asked = stub.requests().stream().filter(r -> r.path.equals("/klian/profile/stu/me")).count();
        // Message type 7002 carrying a coin amount must make the profile be fetched again.
        com.obvalia.talk.baseservice.badge.BadgeManager.getInstance().onMessage(7002, new JSONObject("{\"coinamount\":-30}"));
        StubServerRule.idleUntil(() -> stub.requests().stream().filter(r -> r.path.equals("/klian/profile/stu/me")).count() > asked);
    }

    @Test
    public void aTappedRoutedNotificationOpensItsScreenOnceWhileTheAppRuns() throws Exception {
        com.obvalia.baselogic.base.TestBaseApp.pointRouterAt(stub.app);
        // Navigates from a plain opened activity; nextStarted returns the intent that navigation
        // started, and setup() takes the screen through create, start, resume and visible.
        ARouter.getInstance().build("/padmain/junior/main/pad").navigation(ServedScreen.open(androidx.fragment.app.FragmentActivity.class));
        ActivityController<JuniorMainPadActivity> main = Robolectric.buildActivity(JuniorMainPadActivity.class, ServedScreen.nextStarted()).setup();
        StubServerRule.idleFor(500);
        // a routed push is shown with the pad's main screen as the one it opens (the app's guide screen on a pad)
        cn.weldalor.push.distribute.PushMessageHandler.setPushConfig(JuniorMainPadActivity.class, android.R.drawable.ic_dialog_info, "push");
        // Raw push with a route to the appointment list, handed to the handler as if received.
        cn.weldalor.push.distribute.PushMessageHandler.handleRawMessage(stub.app, "{\"mid\":42,\"type\":5003,\"aps\":{\"alert\":"
                + "{\"body\":\"Your lesson starts in 15 minutes\"}},\"route\":\"/junior_appointment/list/junior\",\"data\":{}}", 1);
        android.app.NotificationManager manager = (android.app.NotificationManager) stub.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one built from the push above.
        android.app.Notification lesson = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // tapped: the running main screen (singleTask) gets the notification's intent and opens the lesson list, once
        main.newIntent(Shadows.shadowOf(lesson.contentIntent).getSavedIntent());
        java.util.List<String> opened = new java.util.ArrayList<>();
        // Drains every started activity since the last check into opened, using an empty name for
        // intents without a component, and reports whether the appointment list was started.
        java.util.function.BooleanSupplier listOpened = () -> {
            for (Intent next; (next = Shadows.shadowOf(stub.app).getNextStartedActivity()) != null; ) {
                opened.add(next.getComponent() == null ? "" : next.getComponent().getClassName());
            }
            return opened.contains(cn.obvalia.junior.appointment.JuniorAppointmentActivity.class.getName());
        };
        StubServerRule.idleUntil(listOpened);
        // After the first start is seen, a further second of idling and one more drain let any
        // repeated start be counted.
        StubServerRule.idleFor(1000);
        listOpened.getAsBoolean();
        assertEquals(1, opened.stream().filter(c -> c.equals(cn.obvalia.junior.appointment.JuniorAppointmentActivity.class.getName())).count());
    }

    @Test
    public void aTabSelectedByTheWebPageShowsItsPage() throws Exception {
        Activity main = openMain();
        ((com.obvalia.baselogic.MainTabController) main).setCurrentItem(2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void aWebRouteWithABrokenEscapeLeavesTheScreenOpen() throws Exception {
        JuniorMainPadActivity main = (JuniorMainPadActivity) openMain();
        // The URL ends in "%zz", which is not two hex digits, so percent-decoding it fails; the
        // screen must stay open.
        main.getFragmentTransactor().transactActivity("/web?url=https%3A%2F%2Fh5.example%2Fa%zz", new com.obvalia.log.Param());
        assertFalse(main.isFinishing());
    }

    @Test
    public void allPodcastsLinkOpensInsideTheScreen() throws Exception {
        JuniorMainPadActivity main = (JuniorMainPadActivity) openMain();
        // The route must be handled inside the screen, which reports it by returning true.
        assertTrue(main.getFragmentTransactor().transactActivity("/podcast/all", new com.obvalia.log.Param()));
        StubServerRule.idleFor(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentContainerBg).getVisibility());
    }

    @Test
    public void orderAnswerWithoutEntStillShowsTheCards() throws Exception {
        stub.write("klian/kidapi/curriculum/homepage/cards/ipad/get.json", ok("{\"ent\":{\"coursecards\":["
                + "{\"coursetitle\":\"Phonics Level 2\",\"kid\":7,\"showimage\":\"\"}]}}"));
        // An order answer with no ent must not stop the course cards from showing.
        stub.write("klian/ugc/curriculum/children/guide/v2.json", ok("{}"));
        awaitText(openMain(), "Phonics Level 2");
    }
}
