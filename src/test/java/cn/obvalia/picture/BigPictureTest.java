package cn.obvalia.picture;

import static com.obvalia.network.ServedScreen.assertReadable;
import static com.obvalia.network.ServedScreen.assertSeen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.obvalia.picture.model.SelectLocalPictureOption;
import cn.obvalia.picture.view.PictureView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.network.ServedScreen;
import com.obvalia.network.StubServerRule;
import com.obvalia.talk.baseservice.picture.Picture;
import com.obvalia.talk.baseservice.picture.ShowBigPictureOption;
import com.obvalia.utils.Event;

import java.io.File;
import java.io.FileOutputStream;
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
    @Rule
    public StubServerRule stub = new StubServerRule();

    /** What the chat reads from the gallery: the paths of the pictures chosen. */
    public static class Chat {
        public Object paths;

        public void onEventMainThread(Event event) {
            paths = event.getData();
        }
    }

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
        assertSeen(control, null);
        int[] at = new int[2];
        int[] under = new int[2];
        control.getLocationInWindow(at);
        pager.getLocationInWindow(under);
        assertTrue(at[1] + " in the pager's " + under[1] + ".." + (under[1] + pager.getHeight()),
                at[1] >= under[1] && at[1] + control.getHeight() <= under[1] + pager.getHeight());
        if (control instanceof TextView) {
            assertReadable((TextView) control);
            return;
        }
        Bitmap drawn = ServedScreen.drawn(control);
        int art = drawn.getPixel(at[0] + control.getWidth() / 2, at[1] + control.getHeight() / 2);
        int fill = drawn.getPixel(at[0] + 1, at[1] + 1);
        assertTrue(Integer.toHexString(art) + " on " + Integer.toHexString(fill), ServedScreen.contrast(art, fill) > 3);
    }

    /** Whether the check box's box is drawn green, as ticked. */
    private static boolean drawnTicked(android.widget.CompoundButton box) {
        int[] at = new int[2];
        box.getLocationInWindow(at);
        android.graphics.Rect button = box.getButtonDrawable().getBounds();
        int seen = ServedScreen.drawn(box).getPixel(at[0] + button.centerX(), at[1] + button.centerY());
        return Color.green(seen) > Color.red(seen) + 50 && Color.green(seen) > Color.blue(seen) + 50;
    }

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
        shadowOf(stub.app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SelectLocalPictureOption option = new SelectLocalPictureOption();
        option.mType = SelectLocalPictureOption.PictureSelectType.kChatImage;
        SelectLocalPicturesActivity.startSelect(ServedScreen.open(androidx.fragment.app.FragmentActivity.class), option, 1000);
        Activity gallery = ServedScreen.started();
        GridView grid = gallery.findViewById(R.id.viewPictures);
        List<View> cells = new ArrayList<>();
        StubServerRule.idleUntil(() -> {
            cells.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (grid.getChildAt(i) instanceof PictureView) {
                    cells.add(grid.getChildAt(i));
                }
            }
            return cells.size() == 2;
        });
        ServedScreen.tap(cells.get(0));
        Intent opened = ServedScreen.nextStarted();
        Activity select = Robolectric.buildActivity(ShowBigPictureActivity.class, opened).setup().get();
        View pager = select.findViewById(R.id.viewPager);
        assertFills(pager);
        assertOver(pager, select.findViewById(R.id.ivBack));
        android.widget.CheckBox tick = select.findViewById(R.id.checkBox);
        assertOver(pager, tick);
        ServedScreen.tap(tick);
        assertTrue(drawnTicked(tick));
        TextView send = select.findViewById(R.id.bnSend);
        assertEquals(select.getString(R.string.ok) + "(1/9)", send.getText().toString());
        assertOver(pager, send);

        swipeLeft(pager);
        StubServerRule.idleUntil(() -> {
            ServedScreen.drawn(pager);
            return pager.getScrollX() == pager.getWidth();
        });
        Chat chat = new Chat();
        EventBus.getDefault().register(chat);
        ServedScreen.tap(send);
        shadowOf(gallery).receiveResult(opened, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        StubServerRule.idleUntil(() -> chat.paths != null);
        assertEquals("[" + paths[0] + "]", chat.paths.toString());
    }
}
