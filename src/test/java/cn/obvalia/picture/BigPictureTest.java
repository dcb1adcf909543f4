/*
 * Robolectric tests, drawn with native graphics, that open the big-picture viewer as its callers
 * do and check what a user would see and get. The first test opens it in view mode through the
 * router, then in select mode through the gallery. It checks that the pager covers the window with
 * its bars readable over it, and that after a tick and a swipe the chat receives the ticked
 * picture, not the one in view. The second test serves two pictures from the stub server, one a QR
 * code, and checks that a long press offers to open the encoded address only for that one. The
 * helpers write pictures, read drawn pixels and send touches through the root view, so each touch
 * takes the normal dispatch path.
 */
package cn.obvalia.picture;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.assertSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.view.PictureView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.utils.Event;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The big picture viewer: the pager fills the window under its bars, in view mode and in the gallery's select mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigPictureTest {
    /**
     * The rule supplies the test application and the server that the pictures and sign-in are read
     * from.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** What the chat reads from the gallery: the paths of the pictures chosen. */
    public static class Chat {
        /**
         * Stays null until the gallery's result reaches the bus; the first test waits for it to be
         * set, then compares its toString with a one-element list.
         */
        public Object paths;

        /**
         * EventBus of this package finds subscriber methods by this name and calls them on the
         * main thread for each Event posted after registration.
         */
        public void onEventMainThread(Event event) {
            paths = event.getData();
        }
    }

    /**
     * Writes an 80x60 JPEG of one colour into the app's cache and returns its path, so the gallery
     * has a real file to decode and show.
     */
    private String photo(String name, int color) throws Exception {
        File file = new File(stub.app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Fails unless the pager covers the whole window. */
    private static void assertFills(View pager) {
        // The message carries the position and both sizes to show where the pager sits. The check
        // itself compares areas, so a 1080x1800 pager in a 1080x1920 window fails.
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        View window = pager.getRootView();
        assertEquals(at[0] + "," + at[1] + " " + pager.getWidth() + "x" + pager.getHeight() + " in " + window.getWidth() + "x" + window.getHeight(),
                window.getWidth() * window.getHeight(), pager.getWidth() * pager.getHeight());
    }

    /**
     * Fails unless the control is seen over the pager: its box inside the pager's, its word readable
     * or, for an image, its art drawn at its middle apart from the fill at its corner.
     */
    private static void assertOver(View pager, View control) {
        // Visibility is checked first; the box and pixel checks below mean nothing for a control
        // that is not shown.
        assertSeen(control, null);
        int[] at = new int[2];
        int[] under = new int[2];
        control.getLocationInWindow(at);
        pager.getLocationInWindow(under);
        // Only the vertical extent is checked: the control's top and bottom must lie within the
        // pager's, so a bar laid out above the pager fails.
        assertTrue(at[1] + " in the pager's " + under[1] + ".." + (under[1] + pager.getHeight()),
                at[1] >= under[1] && at[1] + control.getHeight() <= under[1] + pager.getHeight());
        if (control instanceof TextView) {
            assertReadable((TextView) control);
            return;
        }
        // Pixels are read in window coordinates. The middle stands for the icon's art and the
        // pixel one in from the top-left corner stands for its background, and a contrast above 3
        // between them means the art shows.
        Bitmap drawn = ServedScreen.drawn(control);
        int art = drawn.getPixel(at[0] + control.getWidth() / 2, at[1] + control.getHeight() / 2);
        int fill = drawn.getPixel(at[0] + 1, at[1] + 1);
        assertTrue(Integer.toHexString(art) + " on " + Integer.toHexString(fill), ServedScreen.contrast(art, fill) > 3);
    }

    /** Whether the check box's box is drawn green, as ticked. */
    private static boolean drawnTicked(android.widget.CompoundButton box) {
        int[] at = new int[2];
        box.getLocationInWindow(at);
        // The drawable's bounds are relative to the check box, so its centre is offset by the
        // box's window position before the pixel is read.
        android.graphics.Rect button = box.getButtonDrawable().getBounds();
        int seen = ServedScreen.drawn(box).getPixel(at[0] + button.centerX(), at[1] + button.centerY());
        // Ticked means clearly green: green must exceed both red and blue by more than 50. For
        // example, 0x4CAF50 gives 175 against 76 and 80.
        return Color.green(seen) > Color.red(seen) + 50 && Color.green(seen) > Color.blue(seen) + 50;
    }

    /**
     * Drags from 90% to 20% of the pager's width at its middle height through the root view, so
     * interception runs as it would for a finger. There are ten moves of 7% each, 10 ms apart: on
     * a 1000-wide pager x goes 900, 830 … 200, and the up comes at 110 ms.
     */
    private static void swipeLeft(View pager) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = pager.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - i * 0.07f), y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, pager.getWidth() * 0.2f, y, 0));
    }

    @Test
    public void pagerFillsWindowAndGalleryPicturesTickedInItAreSent() throws Exception {
        ServedScreen.startSignedIn(stub);
        String[] paths = {photo("red.jpg", Color.RED), photo("blue.jpg", Color.BLUE)};

        // a chat's picture, as the chat row opens it: view mode, the page count and close
        ArrayList<Picture> shown = new ArrayList<>();
        for (String path : paths) {
            shown.add(new Picture(path, true));
        }
        Activity viewer = ServedScreen.route(ARouter.getInstance().build("/image_select/picture/show/big")
                .withSerializable("options", new ShowBigPictureOption().setPosition(1)).withSerializable("pictures", shown));
        View shownPager = viewer.findViewById(R.id.viewPager);
        assertFills(shownPager);
        assertOver(shownPager, viewer.findViewById(R.id.tvCount));
        assertOver(shownPager, viewer.findViewById(R.id.imvClose));

        // the gallery as the chat's "+" → Photo opens it
        PictureTest.MediaProvider.paths = paths;
        Robolectric.setupContentProvider(PictureTest.MediaProvider.class, "media");
        // Storage is granted up front so that the gallery loads its pictures; PictureTest shows it
        // closing when storage is refused.
        shadowOf(stub.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
        SelectLocalPicturesActivity.startSelect(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), option, 1000);
        Activity gallery = ServedScreen.started();
        GridView grid = gallery.findViewById(R.id.viewPictures);
        List<View> cells = new ArrayList<>();
        // The grid fills asynchronously, so on each idle pass the photo cells are collected afresh
        // until both are present; children that are not PictureViews are skipped.
        StubServerRule.idleUntil(() -> {
            cells.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i) instanceof PictureView) {
                    cells.add(grid.getChildAt(i));
                }
            }
            return cells.size() == 2;
        });
        // Robolectric records started activities but does not start them itself, so the intent
        // from this tap is built into the select-mode screen by hand.
        ServedScreen.tap(cells.get(0));
        Intent opened = ServedScreen.nextStarted();
        Activity select = Robolectric.buildActivity(ShowBigPictureActivity.class, opened).setup().get();
        View pager = select.findViewById(R.id.viewPager);
        assertFills(pager);
        assertOver(pager, select.findViewById(R.id.ivBack));
        android.widget.CheckBox tick = select.findViewById(R.id.checkBox);
        assertOver(pager, tick);
        ServedScreen.tap(tick);
        // The tick must show on screen, not only in the check box's state.
        assertTrue(drawnTicked(tick));
        TextView send = select.findViewById(R.id.bnSend);
        // Reads as one ticked out of a limit of nine.
        assertEquals(select.getString(R.string.ok) + "(1/9)", send.getText().toString());
        assertOver(pager, send);

        // Moves to the second page so that the page in view differs from the ticked one.
        swipeLeft(pager);
        StubServerRule.idleUntil(() -> {
            // Drawing on each pass lets the pager's scroll advance. A scrollX equal to the width
            // means the second page has settled.
            ServedScreen.drawn(pager);
            return pager.getScrollX() == pager.getWidth();
        });
        Chat chat = new Chat();
        EventBus.getDefault().register(chat);
        ServedScreen.tap(send);
        // The select screen's result is not delivered by Robolectric, so it is handed to the
        // gallery, which must then pass the paths on to the registered chat.
        shadowOf(gallery).receiveResult(opened, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        StubServerRule.idleUntil(() -> chat.paths != null);
        // Only the ticked first photo is sent, not the second one left in view.
        assertEquals("[" + paths[0] + "]", chat.paths.toString());
    }

    /** Serves a 300x300 PNG at https://img.example/img/NAME: the QR code of text, or grey without one. */
    private String served(String name, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.LTGRAY);
        if (text != null) {
            // Every pixel is painted from the 300x300 matrix so the code is decodable. Without
            // text, the flat grey has nothing to decode.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The server's file is created empty and then overwritten with the PNG bytes, which the
        // server answers with.
        try (FileOutputStream out = new FileOutputStream(stub.write("img/" + name, ""))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "https://img.example/img/" + name;
    }

    /** The picture of the pager's page in view, once downloaded and shown. */
    private static View shownPicture(android.view.ViewGroup pager) throws InterruptedException {
        // A one-slot array, because the lambda can capture only effectively final locals.
        View[] shown = new View[1];
        StubServerRule.idleUntil(() -> {
            ServedScreen.drawn(pager);
            for (int i = 0; i < pager.getChildCount(); i++) {
                android.widget.ImageView picture = pager.getChildAt(i).findViewById(R.id.zoom_image_view);
                // The child whose left edge equals the scroll position is the page in view. Its
                // image counts only once it has a drawable, that is once it is downloaded and set.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX() && picture != null && picture.getDrawable() != null) {
                    shown[0] = picture;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** A finger held on the view's middle for 900 ms, then lifted, with the clock moving. */
    private static void hold(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs 900 ms with the finger down, so the long-press callback posted on down
        // runs before the up. The up's time is read afterwards, so it carries the moved clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets whatever the long press posted, such as a sheet, be laid out before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heldPictureWithQrCodeOffersToOpenItsAddressAndOneWithoutOffersNothing() throws Exception {
        ServedScreen.startSignedIn(stub);
        String address = "https://www.example.com/lesson/56";
        ArrayList<Picture> pages = new ArrayList<>();
        // The first page is the QR code of the address; the second is plain grey.
        pages.add(new Picture(served("qr.png", address), false));
        pages.add(new Picture(served("plain.png", null), false));
        // as an order row's Review > Preview opens its courseware pages
        ShowBigPictureActivity.start(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), pages, null,
                new ShowBigPictureOption().setShowIndex(true), 0);
        Activity viewer = ServedScreen.started();
        android.view.ViewGroup pager = viewer.findViewById(R.id.viewPager);
        hold(shownPicture(pager));
        TextView scan = ServedScreen.shown(viewer.getWindow().getDecorView(), viewer.getString(R.string.decode_qr));
        assertNotNull("no sheet after a hold: " + ServedScreen.texts(viewer), scan);
        assertReadable(scan);
        // The tappable row is the text's grandparent, so the tap lands where a finger would.
        View item = (View) scan.getParent().getParent();
        ServedScreen.assertTappable(item);
        ServedScreen.tap(item);
        Intent web = ServedScreen.nextStarted();
        assertEquals("com.obvalia.web.ui.WebViewActivity", web.getComponent().getClassName());
        // The address decoded from the picture is handed to the web screen as its url extra.
        assertEquals(address, web.getStringExtra("url"));

        swipeLeft(pager);
        StubServerRule.idleUntil(() -> {
            ServedScreen.drawn(pager);
            return pager.getScrollX() == pager.getWidth();
        });
        hold(shownPicture(pager));
        // Holding a picture without a code shows no scan entry, and the hold does not close the
        // viewer.
        assertNull(ServedScreen.withText(viewer.getWindow().getDecorView(), viewer.getString(R.string.decode_qr)));
        assertFalse(viewer.isFinishing());
    }
}
