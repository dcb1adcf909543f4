/*
 * Checks that both coupon screens, the trade coupon picker and the combined coupon detail, draw a
 * nav bar whose "Rules" word opens the coupon rules web page. Each test signs in against the stub
 * server, brings up one screen, then hands it to tapRules, which finds the word on the rendered
 * bar, taps it and reads the next started intent. Native graphics mode is needed because the word
 * is found on the drawn bar, not in a view's text.
 */
package com.obvalia.pay.coupon;

import static com.obvalia.network.ServedScreen.ok;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.pay.R;
import com.obvalia.pay.coupon.model.Coupon;
import com.obvalia.talk.baseservice.coupon.TradeCouponType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The coupon screens' nav bar: its title and "Rules", which opens the coupon rules page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponNavBarTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() throws Exception {
        // Signs in against the stub server first, then starts the app's screens on the rule's app
        // instance; both tests route or open screens only after this.
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
    }

    private static Coupon coupon(long id, String brief) throws Exception {
        // Builds a coupon by parsing the server's JSON form. Usage 1001 is the value the coupon
        // tests treat as combinable, and the quota is derived from the id, so coupon(2, "Part B")
        // gets quota Q2.
        return new Coupon().parse(new JSONObject("{\"coupon\":" + id + ",\"usage\":1001,\"quota\":\"Q" + id
                + "\",\"brief\":\"" + brief + "\",\"balance\":300,\"ct\":1700000000,\"expire\":1800000000}"));
    }

    /** The bar's title and its word read on the drawn bar; a touch on the word opens the rules page. */
    private static void tapRules(Activity screen) throws InterruptedException {
        ServedScreen.tap(ServedScreen.barWord(screen, screen.getString(R.string.coupon_select_available_list), "Rules"));
        // The page is checked through the started intent's extras as one string, so any extra
        // carrying the /main/coupon/list path passes.
        String web = String.valueOf(ServedScreen.nextStarted().getExtras());
        assertTrue(web, web.contains("/main/coupon/list"));
    }

    @Test
    public void selectCouponBarOpensTheRules() throws Exception {
        // An empty item list is enough, since only the bar is checked.
        stub.write("klian/trade/wallet/coupon/fortrade/v2.json", ok("{\"ent\":{\"items\":[],\"more\":0}}"));
        tapRules(ServedScreen.route(ARouter.getInstance().build("/pay/coupon/select")
                .withInt("trade_type", 1).withFloat("price", 12.5f).withLong("course_owner", 9)));
    }

    @Test
    public void combinedCouponBarOpensTheRules() throws Exception {
        FragmentActivity host = ServedScreen.open(FragmentActivity.class);
        // Robolectric does not launch activities started from another, so the detail screen is
        // built below from the host's next started intent.
        CombinedCouponDetailActivity.startWithCoupons(host, TradeCouponType.BUY_COURSE,
                new ArrayList<>(List.of(coupon(1, "Part A"), coupon(2, "Part B"))));
        Activity detail = Robolectric.buildActivity(CombinedCouponDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for the second coupon's brief makes sure the detail screen has bound its list
        // before the bar is tapped.
        ServedScreen.awaitText(detail, "Part B");
        tapRules(detail);
    }
}
