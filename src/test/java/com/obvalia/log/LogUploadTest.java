package com.obvalia.log;

import static com.obvalia.network.StubServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.StubServerRule;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Log records written to file and uploaded in batches; zipped log files uploaded at start; the app's foreground and background. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    private static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The server's config makes the type immediate; a record goes to the immediate store, is sent
     * once the report delay has passed and leaves the store when the server accepts it.
     */
    @Test
    public void recordIsStoredThenUploadedAndRemoved() throws Exception {
        String config = "{\"ret\":1,\"data\":{\"ent\":{\"clientip\":\"10.0.0.1\",\"items\":["
                + "{\"logtype\":2,\"strategy\":1,\"networks\":3,\"samplerate\":100}]}}}";
        stub.write("klian/report/log/config.json", config);
        stub.write("klian/report/log/data.json", config);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(() -> LogManager.getLogger2().mConfig.getStrategy() == 1);
        assertEquals("/klian/report/log/config", stub.requests().get(0).path);

        LogManager.getInstance().setUserIdentity(42, "device-1");
        TKLog.doReportLogMessage("lesson", "hello log file");
        File store = new File(PathManager.getInstance().getFilesDirPath(), "logs/immediate/1");
        idleUntil(() -> read(store).contains("hello log file"));

        // the report is posted from the log thread, maybe after the record shows in the file
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            return !read(store).contains("hello log file");
        });
        StubServer.Request sent = stub.requests().get(stub.requests().size() - 1);
        assertEquals("POST /klian/report/log/data", sent.method + " " + sent.path);
    }

    /** A log zip is uploaded and then removed; one over the 10 MiB limit is neither sent nor removed. */
    @Test
    public void zippedLogsAreUploadedThenRemoved() throws Exception {
        stub.write("klian/upload/file.json", "{\"ret\":1,\"data\":{}}");
        File dir = new File(PathManager.getInstance().getCacheDir(), "zip_log_files");
        dir.mkdirs();
        File zip = new File(dir, "log-1.zip");
        Files.write(zip.toPath(), "zipped log lines".getBytes(StandardCharsets.UTF_8));
        File big = new File(dir, "log-2.zip");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(10 * 1024 * 1024 + 1);
        }

        TKLog.uploadZipLogs();
        idleUntil(() -> !zip.exists());

        assertEquals(1, stub.requests().size());
        StubServer.Request posted = stub.requests().get(0);
        assertEquals("/klian/upload/file", posted.path);
        for (String part : new String[] {"filename=\"log-1.zip\"", "zipped log lines", "\"busstype\":\"android_app_log\""}) {
            assertTrue(posted.body, posted.body.contains(part));
        }
        assertTrue(big.exists());
    }

    /** The app's state listeners hear onBackground when its screen stops and onForeground when it comes back. */
    @Test
    public void stateListenersHearBackgroundThenForeground() {
        AppLifeMgr.initialize(stub.app);
        List<String> heard = new ArrayList<>();
        AppLifeMgr.getInstance().addListener(new AppLifeMgr.FrontBackgroundListener() {
            @Override
            public void onForeground() {
                heard.add("foreground");
            }

            @Override
            public void onBackground() {
                heard.add("background");
            }
        });
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        screen.restart().resume();
        assertEquals(List.of("background", "foreground"), heard);
    }
}
