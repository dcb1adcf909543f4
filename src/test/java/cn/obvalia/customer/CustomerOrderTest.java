/*
 * Robolectric tests of the customer order screen, opened for owner 7 with lists served from a stub
 * server. Each test writes the answers first, opens CustomerOrderActivtiy and waits for a served
 * lesson title. It then checks the body of the request that produced the list and where the list
 * is laid out. The screen draws on two endpoints. getmylist/v2 answers with orders carrying their
 * own user_info. student/list/all answers the official tab, and its teachers are matched by teaid
 * to ext.userinfos.
 */
package cn.obvalia.customer;

import static com.obvalia.network.ServedScreen.awaitText;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static com.obvalia.network.ServedScreen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.obvalia.customer.afterclass.order.CustomerOfficialOrderFragment;
import cn.obvalia.customer.afterclass.order.CustomerOrderActivtiy;

import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A customer's orders: all orders of the owner, with their lessons and teachers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerOrderTest {
    /**
     * Serves the canned lists by path and records each request body.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
    }

    /**
     * Every test opens the screen through this method, so 7 is the owner expected in request
     * bodies.
     */
    private Activity open() {
        Intent intent = ServedScreen.intent(CustomerOrderActivtiy.class).putExtra("owner_id", 7L);
        return ServedScreen.open(CustomerOrderActivtiy.class, intent);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allOrdersShowServedLessons() throws Exception {
        // One order with a section title, a duration, a start stamp and its teacher in user_info.
        stub.write("klian/order/getmylist/v2.json", ok("{\"ent\":{\"items\":[{\"order_id\":3001,\"sectiontitle\":\"Unit 3 Colours\","
                + "\"duration\":1500,\"time_start\":1765000000,\"user_info\":{\"id\":21,\"name\":\"Ms Wang\"}}]}}"));
        Activity screen = open();
        awaitText(screen, "Unit 3 Colours");
        // The owner_id extra is sent to the list endpoint as touid.
        assertEquals(7, new JSONObject(request(stub, "/klian/order/getmylist/v2").body).optLong("touid"));
        // the chosen tab (Kids, where the screen opens) is in the app's yellow, which reads on the bar
        android.widget.TextView chosen = (android.widget.TextView) ServedScreen.withText(
                screen.findViewById(cn.obvalia.junior.afterclass.R.id.indicator), screen.getString(cn.obvalia.junior.afterclass.R.string.order_junior));
        // The chosen tab's text colour must equal the main_yellow resource.
        assertEquals(screen.getColor(cn.obvalia.junior.afterclass.R.color.main_yellow), chosen.getCurrentTextColor());
        ServedScreen.assertReadable(chosen);
    }

    @Test
    public void emptyOrderListShowsNoOrder() throws Exception {
        // An empty items array must leave the screen without any order text.
        stub.write("klian/order/getmylist/v2.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity screen = open();
        // Waits for the request first, then idles so the empty answer has had time to be bound.
        request(stub, "/klian/order/getmylist/v2");
        StubServerRule.idleFor(300);
        // The message carries all screen texts, to show what was drawn instead.
        assertFalse(texts(screen), texts(screen).contains("Unit 3"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void officialTabShowsTheUsersLessonsFirst() throws Exception {
        // One official order with offset 1 and more false. Its teaid of 9 matches the single entry
        // in userinfos.
        stub.write("klian/order/student/list/all.json", ok("{\"ent\":{\"offset\":1,\"more\":false,\"items\":[{\"orderid\":501,"
                + "\"lessonid\":61,\"stuid\":42,\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\",\"lessontitle\":\"Unit 2 Animals\","
                + "\"coursetitle\":\"Level 1\"}]},\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        // The other list is served empty, so any lesson text on screen comes from the official
        // list.
        stub.write("klian/order/getmylist/v2.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity screen = open();
        awaitText(screen, "Unit 2 Animals");
        // the back button, the All / Kids tabs and the lessons stand one under another
        ServedScreen.assertStacked(screen.findViewById(cn.obvalia.junior.afterclass.R.id.ivBack),
                screen.findViewById(cn.obvalia.junior.afterclass.R.id.indicator),
                screen.findViewById(cn.obvalia.junior.afterclass.R.id.viewPager));
        // The official list request must carry uid 42, the same id as the served order's stuid.
        assertEquals(42, new JSONObject(request(stub, "/klian/order/student/list/all").body).optLong("uid"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kidsTabListFillsTheRoomUnderTheTabs() throws Exception {
        // In the template, %<d reuses the previous argument. So format(order, 1) gives orderid
        // 501, lessonid 61 and the title Unit 1.
        String order = "{\"orderid\":50%d,\"lessonid\":6%<d,\"stuid\":42,\"teaid\":9,\"stamp\":1765000000,\"title\":\"Junior English\","
                + "\"lessontitle\":\"Unit %<d\",\"coursetitle\":\"Level 1\"}";
        stub.write("klian/order/student/list/all.json", ok("{\"ent\":{\"offset\":1,\"more\":false,\"items\":[" + String.format(order, 1)
                + "," + String.format(order, 2) + "," + String.format(order, 3) + "]},\"ext\":{\"userinfos\":[{\"id\":9,\"name\":\"Ms Lee\"}]}}"));
        stub.write("klian/order/getmylist/v2.json", ok("{\"ent\":{\"items\":[]}}"));
        Activity screen = open();
        awaitText(screen, "Unit 1");
        // the Kids tab's list reaches from under the tabs to the window's bottom and shows the three orders
        View list = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomerOfficialOrderFragment).findFirst().get().getView().findViewById(cn.obvalia.junior.afterclass.R.id.qvOrders);
        ServedScreen.assertStacked(screen.findViewById(cn.obvalia.junior.afterclass.R.id.indicator), list);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The list's top plus its height must equal the root height, so the list reaches the
        // window's bottom.
        assertEquals(list.getRootView().getHeight(), at[1] + list.getHeight());
        for (int i = 1; i <= 3; i++) {
            // Each of the three served titles must be visible on screen.
            ServedScreen.assertSeen(ServedScreen.withText(list, "Unit " + i), null);
        }
    }
}
