package com.obvalia.baselogic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvalia.baselogic.advertise.AdvertisePopUpDlg;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baselogic.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base logic's dialogs: the magic-window notice and the advertising pop-up. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static View shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void magicWindowNoticeOpensSettingsOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> dismissed = new ArrayList<>();
        HwMagicDialog dialog = new HwMagicDialog(activity);
        dialog.setOnPopupDismissListener(dismissed::add);
        dialog.show();
        shown(activity).findViewById(R.id.tvConfirm).performClick();
        assertNull(shown(activity));
        assertEquals(List.of(true), dismissed);
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void advertiseReportsATapOnTheImageAndAClose() throws Exception {
        TestBaseApp.start(stub.app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Advertise advertise = new Advertise().parse(new JSONObject(
                "{\"url\":\"https://m.service.example/ad.png\",\"name\":\"spring\",\"length\":500,\"height\":400}"));
        List<Boolean> results = new ArrayList<>();
        new AdvertisePopUpDlg(activity, advertise, results::add).show();
        shown(activity).findViewById(R.id.img_advertise).performClick();
        assertNull(shown(activity));
        new AdvertisePopUpDlg(activity, advertise, results::add).show();
        shown(activity).findViewById(R.id.imgClose).performClick();
        assertNull(shown(activity));
        assertEquals(List.of(true, false), results);
    }
}
