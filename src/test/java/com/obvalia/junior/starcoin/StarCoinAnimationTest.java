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

/** The star coin service's segmented animation (market popup): with no usable segment it ends at once. */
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
    public void segmentedAnimationWithoutSegmentsEndsAtOnce() throws Exception {
        ServedScreen.open(FragmentActivity.class);
        boolean[] ended = new boolean[1];
        inner().showStarCoinDialogWithCallback(new org.json.JSONArray("[1]"), 200, 200, "/x", "", "summer", () -> ended[0] = true);
        StubServerRule.idleUntil(() -> ended[0]);
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }
}
