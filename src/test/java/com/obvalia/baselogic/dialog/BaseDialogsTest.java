/*
 * Shows three dialogs on a plain FragmentActivity and checks their layout, drawing and callbacks.
 * shown finds the fragment-based dialogs by flushing the main looper and returning the decor view
 * of the fragment tagged "BYdialogTag", or null once it has been dismissed. The simple alert is
 * read through ServedScreen.shownDialog instead. The drawing tests run in native graphics mode so
 * that pixels can be read from the rendered views, and they start the app over the rule's
 * application first. middle turns a view's position in its window into the pixel at its centre.
 */
package com.obvalia.baselogic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvalia.baselogic.advertise.AdvertisePopUpDlg;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.base.TestBaseApp;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baselogic.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The base logic's dialogs: the magic-window notice, the advertising pop-up and the simple alert. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogsTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static View shown(FragmentActivity activity) {
        // Idling commits any pending show or dismiss, so a dialog that was just closed returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BYdialogTag");
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void magicWindowNoticeOpensSettingsOnConfirm() {
        // The magic-window notice needs no app start: confirm closes it, tells the dismiss
        // listener true once and starts the system settings action.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void advertiseReportsATapOnTheImageAndAClose() throws Exception {
        TestBaseApp.start(stub.app);
        // the served ad: a red picture, 500 x 400
        Bitmap picture = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The empty file made by stub.write is overwritten with the PNG at quality 100, so the
        // stub serves real image bytes at the ad's address.
        try (FileOutputStream out = new FileOutputStream(stub.write("ad.png", ""))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Advertise advertise = new Advertise().parse(new JSONObject(
                "{\"url\":\"https://m.service.example/ad.png\",\"name\":\"spring\",\"length\":500,\"height\":400}"));
        List<Boolean> results = new ArrayList<>();
        new AdvertisePopUpDlg(activity, advertise, results::add).show();
        ImageView image = shown(activity).findViewById(R.id.img_advertise);
        View close = shown(activity).findViewById(R.id.imgClose);
        // The image loads asynchronously, so frames are run until its drawable is set, before any
        // layout or pixel is checked.
        ServedScreen.framesUntil(() -> image.getDrawable() != null);
        // the picture and the close icon are drawn inside the window, apart, the close icon with room for a finger
        ServedScreen.assertApart(image, close);
        ServedScreen.assertTappable(close);
        Bitmap drawn = ServedScreen.drawn(image);
        // The pixel at the centre of the image view must be the served red.
        assertEquals(Color.RED, drawn.getPixel(middle(image)[0], middle(image)[1]));
        int icon = drawn.getPixel(middle(close)[0], middle(close)[1]);
        // The close icon's centre must be opaque and not red, so the icon itself is drawn there
        // and not the picture or a transparent gap; the hex value is the failure message.
        assertTrue(Integer.toHexString(icon), Color.alpha(icon) == 255 && icon != Color.RED);
        // Tapping the image reports true and closes the dialog; a second dialog, closed by its
        // icon, reports false, which gives [true, false].
        ServedScreen.tap(image);
        assertNull(shown(activity));
        new AdvertisePopUpDlg(activity, advertise, results::add).show();
        ServedScreen.tap(shown(activity).findViewById(R.id.imgClose));
        assertNull(shown(activity));
        assertEquals(List.of(true, false), results);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void simpleAlertReadsAndReportsConfirm() throws Exception {
        TestBaseApp.start(stub.app);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<SimpleAlert.SimpleAlertStatus> results = new ArrayList<>();
        new SimpleAlert.Builder(activity).setTitle("Notice").setMessage("The lesson time changed.").setShowClose(true)
                .setListener(results::add).show();
        View dialog = ServedScreen.shownDialog().getWindow().getDecorView();
        // every word reads on white, Cancel and Confirm too, apart; the close icon has room for a finger
        for (int id : new int[]{R.id.textTitle, R.id.textMessage, R.id.bnCancel, R.id.bnConfirm}) {
            ServedScreen.assertReads(dialog.findViewById(id));
        }
        ServedScreen.assertApart(dialog.findViewById(R.id.cancel), dialog.findViewById(R.id.textTitle), dialog.findViewById(R.id.bnCancel), dialog.findViewById(R.id.bnConfirm));
        ServedScreen.assertTappable(dialog.findViewById(R.id.cancel));
        ServedScreen.tap(dialog.findViewById(R.id.bnConfirm));
        // A short idle lets the confirm callback run before the single kConfirm status is checked.
        StubServerRule.idleFor(100);
        assertEquals(List.of(SimpleAlert.SimpleAlertStatus.kConfirm), results);
    }

    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For a view at (100, 40) in its window, sized 60 x 20, this gives (130, 50), the pixel
        // that is sampled.
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }
}
