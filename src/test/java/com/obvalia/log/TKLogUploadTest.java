package com.obvalia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.ServerAddress;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.rendavel.stubserver.StubServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The zipped log files the app leaves in its cache go to the server at start (TKLog.uploadZipLogs). */
@RunWith(RobolectricTestRunner.class)
public class TKLogUploadTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.init(app);
        PathManager.getInstance().init(app);
        File data = temp.newFolder("data");
        File answer = new File(data, "klian/upload/file.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "{\"ret\":1,\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(data, 0, false);
        ServerAddress.set(server.url());
        HttpEngine.getInstance(app).setBaseUrl("https://m.service.example/klian");
    }

    @After
    public void tearDown() {
        ServerAddress.set(null);
        server.stop();
    }

    /** A log zip is uploaded and then removed; one over the 10 MiB limit is neither sent nor removed. */
    @Test
    public void zippedLogsAreUploadedThenRemoved() throws Exception {
        File dir = new File(PathManager.getInstance().getCacheDir(), "zip_log_files");
        dir.mkdirs();
        File zip = new File(dir, "log-1.zip");
        Files.write(zip.toPath(), "zipped log lines".getBytes(StandardCharsets.UTF_8));
        File big = new File(dir, "log-2.zip");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(10 * 1024 * 1024 + 1);
        }

        TKLog.uploadZipLogs();
        long end = System.currentTimeMillis() + 10_000;
        while (zip.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, server.requests().size());
        StubServer.Request posted = server.requests().get(0);
        assertEquals("/klian/upload/file", posted.path);
        assertTrue(posted.body, posted.body.contains("filename=\"log-1.zip\""));
        assertTrue(posted.body, posted.body.contains("zipped log lines"));
        assertTrue(posted.body, posted.body.contains("\"busstype\":\"android_app_log\""));
        assertFalse("uploaded zip still there", zip.exists());
        assertTrue(big.exists());
    }
}
