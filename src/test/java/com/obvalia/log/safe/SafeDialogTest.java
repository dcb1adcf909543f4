/*
 * Robolectric tests of the crash handler's delete-data dialog and the bound service behind it. The
 * dialog test shows a SafeDialog over a bare FragmentActivity, wires its two buttons, and checks
 * that back leaves it open while cancel closes it. The service test binds DeleteDataService
 * directly, calls it through its AIDL stub, and checks that the given pid is killed and the listed
 * folder removed.
 */
package com.obvalia.log.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvalia.log.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crash handler's "delete data" dialog and the service that deletes the data once the app is killed. */
@RunWith(RobolectricTestRunner.class)
public class SafeDialogTest {
    @Test
    public void showsAndClosesOnlyByButtons() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SafeDialog dialog = new SafeDialog(activity);
        dialog.show();
        int[] confirmed = new int[1];
        dialog.setCancelListener(v -> dialog.dismiss());
        dialog.setConfirmListener(v -> confirmed[0]++);
        // Runs any work posted to the main looper by show() before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.delete_data), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.checkBox).getVisibility());
        // Back is pressed while showing; the next assertion requires it to be ignored, so only the
        // buttons close the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bnConfirm).performClick();
        assertEquals(1, confirmed[0]);
        dialog.findViewById(R.id.bnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteDataServiceKillsTheCallerThenDeletesItsFolders() throws Exception {
        java.io.File prefs = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shared_prefs");
        assertTrue(new java.io.File(prefs, "account").mkdirs());
        // onBind(null) hands back the binder without an Intent, after create() has run on the
        // service.
        android.os.IBinder binder = Robolectric.buildService(DeleteDataService.class).create().get().onBind(null);

        DeleteDataInterface.Stub.asInterface(binder).deleteData(4321, java.util.Collections.singletonList(prefs.getAbsolutePath()));

        // Robolectric's ShadowProcess records the pid passed to a kill instead of killing a
        // process, which wasKilled(4321) checks.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(4321));
        assertFalse(prefs.exists());
    }
}
