package com.rendavel.profile.remark;

import static com.obvalia.network.ServedScreen.barWord;
import static com.obvalia.network.ServedScreen.ok;
import static com.obvalia.network.ServedScreen.request;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.rendavel.profile.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The remark screen's nav bar: back, its title and Save, which saves the remark. */
@RunWith(RobolectricTestRunner.class)
public class RemarkBarTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveInTheBarSavesTheRemark() throws Exception {
        ServedScreen.startSignedIn(stub);
        com.obvalia.baselogic.base.TestBaseApp.startScreens(stub.app);
        Activity screen = ServedScreen.route(ARouter.getInstance().build("/profile/activity/remark/user")
                .withSerializable("member_info", new MemberInfo(7, "Lily Chen", "", "", 1)));
        ServedScreen.assertStacked(screen.findViewById(R.id.navBar), screen.findViewById(R.id.etRemarkName));
        ((EditText) screen.findViewById(R.id.etRemarkName)).setText("Lily from class 3");
        stub.write("klian/account/remark/set.json", ok("{}"));
        ServedScreen.tap(barWord(screen, screen.getString(R.string.set_alias), "Save"));
        assertEquals("Lily from class 3", new JSONObject(request(stub, "/klian/account/remark/set").body).optString("remark"));
    }
}
