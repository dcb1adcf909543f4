/*
 * Displays remote images through the ImageLoaderImpl singleton, with the image bytes served from a
 * file written under the URL's path. The first display downloads the image and sets it on the
 * view. The second display reuses the same Bitmap object without another request. A URL with no
 * served file reports failure and leaves its view without a drawable.
 */
package cn.cydevex.webimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvalia.network.StubServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Remote images are downloaded from the server stand-in, shown in the view and kept in memory. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderImplTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Wraps the asynchronous `displayImage` in a latch with a count of one and returns the success
     * flag the callback reported. The one-element array lets the lambda write that flag.
     */
    private boolean display(String url, ImageView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        ImageLoaderImpl.getInstance().displayImage(url, view, (success, bitmap, u) -> {
            ok[0] = success;
            done.countDown();
        });
        StubServerRule.await(done);
        return ok[0];
    }

    /** Shown once downloaded; shown again from memory without a request; a missing image leaves the view empty. */
    @Test
    public void displaysDownloadedImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Writing empty content only creates the file. The PNG of the 4 x 6 red bitmap is then
        // written into it, and only the width and height are checked below.
        File png = stub.write("img/a.png", "");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The `nanoTime` query makes a URL the loader has not yet seen; the recorded request path
        // keeps only "/img/a.png", without host or query.
        String url = "https://img.service.example/img/a.png?t=" + System.nanoTime();
        ImageView view = new ImageView(stub.app);
        assertTrue(display(url, view));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(6, shown.getHeight());
        assertEquals("/img/a.png", stub.requests().get(0).path);

        ImageView second = new ImageView(stub.app);
        assertTrue(display(url, second));
        // `assertSame` requires the very same Bitmap object in the second view, and the request
        // count staying at 1 shows it came from memory.
        assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, stub.requests().size());

        ImageView missing = new ImageView(stub.app);
        // With nothing served at none.png, the callback must report false and the view must get no
        // drawable.
        assertFalse(display("https://img.service.example/img/none.png?t=" + System.nanoTime(), missing));
        assertNull(missing.getDrawable());
    }
}
