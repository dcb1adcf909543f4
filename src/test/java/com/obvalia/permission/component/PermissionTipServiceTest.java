/*
 * Checks the permission notice that the router hands out for PermissionTipService. Each check
 * calls showPermissionTip, idles the main looper through shown() so the dialog fragment is
 * attached, and then reads the dialog's list and button. It then clicks confirm and reads the
 * boolean list that the callback fills. Type 1 and type 2 run one after the other on the same
 * activity and share that list, so the second part expects both answers in order.
 */
package com.obvalia.permission.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.baselogic.service.PermissionTipService;
import com.obvalia.baselogic.utils.permission.PermissionInfo;
import com.obvalia.network.StubServerRule;
import com.obvalia.permission.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission notice, shown through the routed PermissionTipService as the app finds it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTipServiceTest {
    /**
     * The rule supplies stub.app, which TestBaseApp.start receives before the router is asked for
     * the service.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Idling the main looper lets the pending fragment transaction run before the lookup. A null
     * result means no fragment holds the tag, which is how the test sees that the dialog has been
     * dismissed.
     */
    private static DialogFragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
    }

    @Test
    public void noticeListsPermissionsAndAnswersOnConfirm() {
        TestBaseApp.start(stub.app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionTipService service = ARouter.getInstance().navigation(PermissionTipService.class);
        // The instanceof check ties the routed service to this module's PermissionTipServiceImpl,
        // not to some other implementation of the interface.
        assertTrue(service instanceof PermissionTipServiceImpl);
        ObservableArrayList<PermissionInfo> infos = new ObservableArrayList<>();
        infos.add(new PermissionInfo("Camera", "to take photos"));
        // Each callback appends here in call order, so the list records both the value and the
        // number of times the callback fired.
        List<Boolean> answers = new ArrayList<>();

        // Type 1 only asks for acknowledgement.
        service.showPermissionTip(activity, 1, infos, answers::add);
        DialogFragment dialog = shown(activity);
        RecyclerView list = dialog.getDialog().findViewById(R.id.rvPermissionInfo);
        // One PermissionInfo goes in, so the list must hold exactly one row.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView confirm = dialog.getDialog().findViewById(R.id.btnConfirm);
        assertEquals(activity.getString(R.string.permission_btn_know), confirm.getText().toString());
        confirm.performClick();
        // After confirm, no fragment is left under the tag.
        assertNull(shown(activity));
        // Exactly one answer, true, shows the callback ran once for the type 1 notice.
        assertEquals(List.of(true), answers);

        // Other types send the user to the app's settings and answer "not granted".
        service.showPermissionTip(activity, 2, infos, answers::add);
        // The first dialog is gone, so the same tag now finds the type 2 dialog.
        confirm = shown(activity).getDialog().findViewById(R.id.btnConfirm);
        assertEquals(activity.getString(R.string.to_set), confirm.getText().toString());
        confirm.performClick();
        // The type 2 answer is appended after the earlier true, which gives [true, false].
        assertEquals(List.of(true, false), answers);
        // Confirming type 2 must start an activity, and Robolectric records it as the next one
        // started.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
