package cn.cydevex.webimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTaskTest;
import com.obvalia.network.ServerAddress;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Remote images are downloaded from the server stand-in, shown in the view and kept in memory. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderImplTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        PathManager.getInstance().init(app);
        File data = temp.newFolder("data");
        new File(data, "img").mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(data, "img/a.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        HttpEngine.getInstance(app);
    }

    @After
    public void tearDown() {
        ServerAddress.set(null);
        server.stop();
    }

    private boolean display(String url, ImageView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        boolean[] ok = new boolean[1];
        ImageLoaderImpl.getInstance().displayImage(url, view, (success, bitmap, u) -> {
            ok[0] = success;
            done.countDown();
        });
        HttpTaskTest.await(done);
        return ok[0];
    }

    /** Shown once downloaded; shown again from memory without a request; a missing image leaves the view empty. */
    @Test
    public void displaysDownloadedImage() throws Exception {
        String url = "https://img.service.example/img/a.png?t=" + System.nanoTime();
        ImageView view = new ImageView(app);
        assertTrue(display(url, view));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(6, shown.getHeight());
        assertEquals("/img/a.png", server.requests().get(0).path);

        ImageView second = new ImageView(app);
        assertTrue(display(url, second));
        assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
        assertEquals(1, server.requests().size());

        ImageView missing = new ImageView(app);
        assertFalse(display("https://img.service.example/img/none.png", missing));
        assertNull(missing.getDrawable());
    }
}
