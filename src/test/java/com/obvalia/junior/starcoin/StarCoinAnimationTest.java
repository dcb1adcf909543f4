package com.obvalia.junior.starcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The star coin service's segmented animation (market popup): shown once its segment is cached; with no usable segment it ends at once. */
@RunWith(RobolectricTestRunner.class)
public class StarCoinAnimationTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void signIn() {
        ServedScreen.startSignedIn(stub);
        com.obvalia.talk.baseui.utils.BackgroundObserver.getInstance().register(stub.app);
        com.obvalia.baselogic.popup.popuplist.PopupManager.getInstance().clear();
    }

    private static com.obvalia.talk.baseservice.service.StarCoinService inner() {
        return (com.obvalia.talk.baseservice.service.StarCoinService) ARouter.getInstance()
                .build("/junior_star_coin/my_starcoin/dialog/inner").navigation();
    }

    @Test
    public void segmentedAnimationShowsOnceItsSegmentIsCachedThenEnds() throws Exception {
        cn.cydevex.util.DiskLruCacheUtil.getInstance().init(stub.app, com.obvalia.network.HttpEngine.getInstance(stub.app));
        stub.write("static/market/summer.json", "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,\"layers\":[]}");
        ServedScreen.open(FragmentActivity.class);
        boolean[] ended = new boolean[1];
        inner().showStarCoinDialogWithCallback(new org.json.JSONArray("[{\"animationurl\":\"https://cdn.example/static/market/summer.json\","
                + "\"repeatedtimes\":1}]"), 200, 200, "/x", "", "summer", () -> ended[0] = true);
        // Shown from the cache's IO-thread callback (its fragment commit then runs on the main looper), and it may close
        // itself as soon as its one segment has played, so the shown list is asked rather than isShowing.
        StubServerRule.idleUntil(() -> !ShadowDialog.getShownDialogs().isEmpty());
        android.view.ViewGroup segment = ShadowDialog.getShownDialogs().get(0).findViewById(R.id.segmentAnimation);
        assertTrue(segment.getChildAt(0) instanceof com.airbnb.lottie.LottieAnimationView);
        StubServerRule.idleUntil(() -> ended[0]);
    }

    @Test
    public void segmentedAnimationWithoutSegmentsEndsAtOnce() throws Exception {
        ServedScreen.open(FragmentActivity.class);
        boolean[] ended = new boolean[1];
        inner().showStarCoinDialogWithCallback(new org.json.JSONArray("[1]"), 200, 200, "/x", "", "summer", () -> ended[0] = true);
        StubServerRule.idleUntil(() -> ended[0]);
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
