/*
 * Exercises the app's HTTP tasks and the network layer around them under Robolectric. Each test
 * builds a task, runs it through the rule's run helper, then checks task.result and the requests
 * the stub server recorded, in order. The before-method serves a ret 1 answer for
 * /klian/teacherapi/info, which most tests call. Tests that need answers the stub server cannot
 * give start their own HttpServer and point ServerAddress at it. Listeners registered on shared
 * singletons (EventBus, the stats listener, NetworkMonitor) and the connectivity state are
 * restored in finally blocks, so one test's state does not reach the next.
 */
package com.obvalia.network;

import static com.obvalia.network.StubServerRule.idleUntil;
import static com.obvalia.network.StubServerRule.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.CookieManager;

import com.obvalia.log.LogManager;
import com.obvalia.network.cookie.CookieHandler;
import com.obvalia.network.hostswitcher.DispatchCenter;
import com.obvalia.network.logger.NetStatsListener;
import com.obvalia.utils.Event;
import com.rendavel.stubserver.StubServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The HTTP task engine against the server stand-in, tasks started the way the app's callers start them. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Rule
    public StubServerRule stub = new StubServerRule();

    @Before
    public void setUp() throws Exception {
        // The app's relative path /teacherapi/info is served from this file, as the POST test's
        // check of /klian/teacherapi/info shows.
        stub.write("klian/teacherapi/info.json", "{\"ret\":1,\"data\":{\"name\":\"Ann\"}}");
    }

    /**
     * Gives the lower-case hex of the MD5 digest of the UTF-8 bytes, two digits per byte, so a
     * 16-byte digest gives 32 characters and a byte of 0x0a gives 0a.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void postSendsSignedJsonAndReadsData() throws Exception {
        HttpTask task = run(new PostTask("/teacherapi/info", null, new JSONObject().put("id", 7), null));

        assertTrue(task.result.success);
        assertEquals("Ann", task.result.data.getString("name"));
        StubServer.Request posted = stub.requests().get(0);
        assertEquals("POST /klian/teacherapi/info", posted.method + " " + posted.path);
        assertEquals(7, new JSONObject(posted.body).getInt("id"));
        // The signature is expected to cover the exact body text sent, so the test hashes what the
        // server received rather than re-serialising the JSON object.
        assertEquals("sign=" + md5(posted.body) + "&v=1", posted.query);
    }

    /**
     * EventBus delivers to the public onEvent method; the list is synchronised because events may
     * be posted from the thread that runs the request.
     */
    public static class EventRecorder {
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());

        public void onEvent(Event event) {
            events.add(event.getType());
        }
    }

    /** A missing path fails with the server's code; ret -11 fails and tells the app the login is gone. */
    @Test
    public void getFailuresAndAuthFailureEvent() throws Exception {
        stub.write("klian/user/me.json", "{\"ret\":-11,\"msg\":\"token expired\"}");
        EventRecorder recorder = new EventRecorder();
        EventBus.getDefault().register(recorder);
        try {
            HttpTask ok = run(new GetTask("/teacherapi/info", true, null, null));
            assertEquals("Ann", ok.result.data.getString("name"));
            assertEquals("GET", stub.requests().get(0).method);

            HttpTask missing = run(new GetTask("/no/such", true, null, null));
            assertFalse(missing.result.success);
            // A path with no file answers 404, which surfaces as the error code, and this ordinary
            // failure must post no event.
            assertEquals(404, missing.result.errorCode);
            assertEquals(Collections.emptyList(), recorder.events);

            HttpTask expired = run(new GetTask("/user/me", true, null, null));
            assertFalse(expired.result.success);
            assertEquals(-11, expired.result.errorCode);
            assertEquals("token expired", expired.result.getErrorMessage());
            // Exactly one event, the auth-fail one, is expected after the ret -11 answer, whose
            // msg becomes the error message.
            assertEquals(Collections.singletonList(NetlibEventType.kEventAuthFail), recorder.events);
        } finally {
            // Unregistering in finally keeps the recorder from hearing events in later tests, even
            // when an assertion fails.
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void uploadSendsFileAndJsonParts() throws Exception {
        stub.write("klian/upload/file.json", "{\"ret\":1,\"data\":{}}");
        // The same write helper that serves answers also gives back the file, reused here as the
        // upload source.
        File file = stub.write("note.txt", "file body");
        ArrayList<HttpEngine.UploadFile> files = new ArrayList<>();
        files.add(new HttpEngine.UploadFile(file, "data", "text/plain"));

        HttpTask task = run(new UploadTask("/upload/file", null, files, new JSONObject().put("busstype", "x"), null));

        assertTrue(task.result.success);
        StubServer.Request posted = stub.requests().get(0);
        assertEquals("/klian/upload/file", posted.path);
        // The multipart body should hold the file part named data with its filename and content,
        // and a part named json holding the extra fields.
        for (String part : new String[] {"name=\"data\"; filename=\"note.txt\"", "file body", "name=\"json\"", "\"busstype\":\"x\""}) {
            assertTrue(posted.body, posted.body.contains(part));
        }
    }

    /** A served answer counts as a success in the network statistics, not as a failure. */
    @Test
    public void servedAnswerCountsAsStatsSuccess() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // The stats listener is one global setting, so the test swaps it in and restores the app's
        // logger in finally.
        HttpEngine.setNetStatsListener(new NetStatsListener() {
            @Override public void onStatsSuccess(String url, String params, String resp) { heard.add("success"); }
            @Override public void onStatsFailure(String url, String params, String err) { heard.add("failure"); }
        });
        try {
            assertTrue(run(new PostTask("/teacherapi/info", null, new JSONObject(), null)).result.success);
        } finally {
            HttpEngine.setNetStatsListener(LogManager.getNetStatsLogger());
        }
        // One call gives one report: a single success and no failure for a ret 1 answer.
        assertEquals(Collections.singletonList("success"), heard);
    }

    /** A download writes the served bytes; a failed one leaves no file behind. */
    @Test
    public void downloadWritesFileOrNothing() throws Exception {
        stub.write("files/a.txt", "downloaded");
        // The out folder is not made here, unlike in the resume test, so the download is expected
        // to create it.
        File target = new File(stub.app.getCacheDir(), "out/a.txt");
        HttpTask task = run(new DownloadTask("https://cdn.service.example/files/a.txt", null, target.getPath(), null));
        assertTrue(task.result.success);
        assertArrayEquals("downloaded".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));

        File missing = new File(stub.app.getCacheDir(), "out/b.txt");
        HttpTask failed = run(new DownloadTask("https://cdn.service.example/files/b.txt", null, missing.getPath(), null));
        assertFalse(failed.result.success);
        // Only a.txt may remain in out: the 404 for b.txt must leave neither that file nor any
        // partial one beside it.
        assertEquals(Collections.singletonList("a.txt"), List.of(target.getParentFile().list()));
    }

    /** A server of the test's own at the app's server address, for answers the stand-in does not give. */
    private static HttpServer serve(HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back from the bound
        // address to build the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        // After this call the app's requests are expected to reach this server, until a test sets
        // another address.
        ServerAddress.set("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** A resumable download goes on from its partial file when the server sends the rest (206). */
    @Test
    public void resumedDownloadKeepsWholeFile() throws Exception {
        File target = new File(stub.app.getCacheDir(), "out/c.txt");
        target.getParentFile().mkdirs();
        // A four-byte partial file holding down sits at the target path plus .tmp, and the
        // download is expected to resume from it.
        Files.write(new File(target.getPath() + ".tmp").toPath(), "down".getBytes(StandardCharsets.UTF_8));
        HttpServer ranged = serve(exchange -> {
            // bytes 4-9/10 covers offsets 4 to 9 of a 10-byte file, the six bytes of loaded, so
            // down plus loaded must give the full downloaded text.
            exchange.getResponseHeaders().set("Content-Range", "bytes 4-9/10");
            exchange.sendResponseHeaders(206, 6);
            exchange.getResponseBody().write("loaded".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        try {
            // This longer constructor, with true, false and null added, is the form expected to
            // resume from the partial file.
            HttpTask task = run(new DownloadTask("https://cdn.service.example/files/c.txt", null, target.getPath(), null, true, false, null));
            // The error message is the assertion text, so a failure shows why it failed.
            assertTrue(task.result.getErrorMessage(), task.result.success);
            assertArrayEquals("downloaded".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
        } finally {
            ranged.stop(0);
        }
    }

    /** An answer cut off in its body still reaches the caller of an asynchronous request, as a failure. */
    @Test
    public void cutAnswerReachesAsyncCallback() throws Exception {
        HttpServer cut = serve(exchange -> {
            // Promises 100 bytes of body and closes without sending any, so the answer breaks off
            // mid-body.
            exchange.sendResponseHeaders(200, 100);
            exchange.close();
        });
        try {
            List<HttpEngine.Result> results = Collections.synchronizedList(new ArrayList<>());
            HttpEngine.requireInstance().postJsonAsync("/teacherapi/info", new JSONObject(), results::add);
            // The request is asynchronous, so the test polls until the callback has added a result
            // instead of reading a task result.
            idleUntil(() -> !results.isEmpty());
            assertFalse(results.get(0).success);
        } finally {
            cut.stop(0);
        }
    }

    /** A failing request is sent again retryCount times; a connectivity broadcast starts it over. */
    @Test
    public void retryTaskRetriesAndRestartsOnNetworkChange() throws Exception {
        // No file serves /report/device yet, so each try fails; a retry count of 1 gives one first
        // try and one retry, two requests in all.
        HttpTask task = run(new RetryTask.Builder().setUrl("/report/device").setBody(new JSONObject())
                .setRetryCount(1).build());
        assertFalse(task.result.success);
        assertEquals(2, stub.requests().size());

        stub.write("klian/report/device.json", "{\"ret\":1,\"data\":{}}");
        // With the answer now served, a connectivity broadcast should restart the failed task, and
        // one more request, the third, succeeds.
        stub.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> task.result.success);
        assertEquals(3, stub.requests().size());
    }

    /**
     * Sets Robolectric's active network to connected or disconnected Wi-Fi, broadcasts the change,
     * and idles the main looper so the receivers have run before the caller asserts.
     */
    private void broadcastNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) stub.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        stub.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's receiver tells listeners when the network goes and comes; offline failures say so. */
    @Test
    public void networkMonitorFollowsConnectivity() throws Exception {
        List<Boolean> heard = new ArrayList<>();
        NetworkMonitor.OnNetworkChange listener = (connected, type, subType) -> heard.add(connected);
        NetworkMonitor.addListener(listener);
        try {
            broadcastNetwork(false);
            assertEquals(Collections.singletonList(false), heard);
            assertFalse(NetworkMonitor.isConnected());
            // While disconnected, even a path that would answer 404 fails with 1001 instead of the
            // server's code.
            assertEquals(1001, run(new GetTask("/no/such", true, null, null)).result.errorCode);
        } finally {
            // Restoring the network in finally keeps later tests online; this broadcast is also
            // why the list ends with true.
            broadcastNetwork(true);
            NetworkMonitor.removeListener(listener);
        }
        assertEquals(List.of(false, true), heard);
        assertTrue(NetworkMonitor.isConnected());
    }

    /**
     * Dispatch replaces the hosts with the server's list; a host whose request fails is moved back
     * and the next one becomes the base of every later request.
     */
    @Test
    public void dispatchSwitchesHostAfterFailure() throws Exception {
        stub.write("klian/base/dispatch/domain/get.json",
                "{\"ret\":1,\"data\":{\"ent\":{\"connectiontype\":1,\"domains\":[\"a.service.example\",\"b.service.example\"]}}}");
        // Starts dispatch with m.service.example as its only starting host; the served list is
        // expected to replace it, with a first.
        DispatchCenter.init(stub.app, new String[] {"m.service.example"}, new String[0], false);
        idleUntil(() -> "a.service.example".equals(DispatchCenter.getCurrentHost()));
        // Relative paths are expected to resolve to https on the current host, with the /klian
        // prefix.
        assertEquals("https://a.service.example/klian/x", HttpEngine.requireInstance().resolveUrl("/x"));

        int deadPort;
        // Binding port 0 and closing the socket at once yields a local port that nothing listens
        // on, so the next request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        ServerAddress.set("http://127.0.0.1:" + deadPort);
        HttpTask failed = run(new PostTask("/teacherapi/info", null, new JSONObject(), null));
        // A connection failure carries its exception, unlike the server-side failures above, which
        // carry only a code.
        assertNotNull(failed.result.getException());

        ServerAddress.set(stub.server.url());
        HttpTask next = run(new PostTask("/teacherapi/info", null, new JSONObject(), null));
        assertTrue(next.result.success);
        // requestUrl names host b although the connection itself went to the address just set;
        // after a's failure, b is the base for later requests.
        assertTrue(next.result.requestUrl, next.result.requestUrl.startsWith("https://b.service.example/klian/teacherapi/info"));
    }

    /** Self-signed certificates (base64 DER) naming primary.example and other.example. */
    private static final String PRIMARY_CERT = "MIIBaTCCAQ+gAwIBAgIIJKLdJQ5bkKUwCgYIKoZIzj0EAwIwGjEYMBYGA1UEAxMPcHJpbWFyeS5leGFtcGxlMCAX"
            + "DTI2MTIxODAzMjUyNloYDzIxMjYxMTI0MDMyNTI2WjAaMRgwFgYDVQQDEw9wcmltYXJ5LmV4YW1wbGUwWTATBgcq"
            + "hkjOPQIBBggqhkjOPQMBBwNCAAR+MYQJUnpattINE4fyQuu9rvW9yCKYrbzbaUO0jhn4+U3mW903ebLYiZgN5eWH"
            + "iIvS0uKwOU1oBmF9an18Yh8yoz0wOzAdBgNVHQ4EFgQUMni/MymwpgCq+N1LGI7uzgRsq9MwGgYDVR0RBBMwEYIP"
            + "cHJpbWFyeS5leGFtcGxlMAoGCCqGSM49BAMCA0gAMEUCIQCt/+JJoa1J5WOla3j8dG1462GXNrB96B6Bl6nxRttW"
            + "RgIgZmYPnnwc0YSmRrxPwlgP7xScALM14fCY38OP1LWLn5E=";
    /**
     * A second certificate, expected to be refused for the dispatch IP.
     */
    private static final String OTHER_CERT = "MIIBYjCCAQmgAwIBAgIIVchUR/YzgdMwCgYIKoZIzj0EAwIwGDEWMBQGA1UEAxMNb3RoZXIuZXhhbXBsZTAgFw0y"
            + "NjEyMTgwMzI1MjdaGA8yMTI2MTEyNDAzMjUyN1owGDEWMBQGA1UEAxMNb3RoZXIuZXhhbXBsZTBZMBMGByqGSM49"
            + "AgEGCCqGSM49AwEHA0IABNN2rsk88UawEtSjbojZDWx2K/iqqAHSgg9xYPgExw7EJZPUe9/C1yMJjsOr8k2Bb67s"
            + "PGrgNTEVlXr7SWcvEjOjOzA5MB0GA1UdDgQWBBRO/Z4w0jZVc3+Y05tefD6Gk2CF1jAYBgNVHREEETAPgg1vdGhl"
            + "ci5leGFtcGxlMAoGCCqGSM49BAMCA0cAMEQCIC9dz2696tSIMMlBVZBD5ot3RoWsH5cs1moT3kbmf2CkAiBslUVn"
            + "ugDLVNxOue8yQ+nVykRgYg1hAL0hEaUItqJJkg==";

    /** A TLS session whose peer shows the given certificate. */
    private static SSLSession session(String base64) throws Exception {
        // Decodes the base64 text to DER bytes and parses them as one X.509 certificate.
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
        // A dynamic proxy answers as the session: only getPeerCertificates answers, and every
        // other method returns null, which would throw on unboxing for any method with a primitive
        // return type.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[] {cert} : null);
    }

    /** A dispatch IP is taken for the API domain only with that domain's certificate. */
    @Test
    public void knownIpNeedsTheApiDomainsCertificate() throws Exception {
        HostnameVerifier verifier = SSLSocketClient.hostnameVerifier();
        // The same IP passes with PRIMARY_CERT and fails with OTHER_CERT, so the verdict rests on
        // the peer certificate alone.
        assertTrue(verifier.verify(DispatchCenter.IP_ADDRESSES[0], session(PRIMARY_CERT)));
        assertFalse(verifier.verify(DispatchCenter.IP_ADDRESSES[0], session(OTHER_CERT)));
    }

    /** Cookies a response sets reach the WebView store; none are added to the app's own requests. */
    @Test
    public void cookiesGoToWebViewStore() {
        HttpUrl url = HttpUrl.get("https://m.service.example/klian/login");
        CookieHandler jar = new CookieHandler();
        // Path=/ makes the cookie apply to the whole host, which is why the root URL's cookie
        // string below holds it.
        jar.saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "sid=abc; Path=/")));

        assertTrue(CookieManager.getInstance().getCookie("https://m.service.example/").contains("sid=abc"));
        // The handler hands back nothing for the app's own requests, even for the URL that set the
        // cookie.
        assertTrue(jar.loadForRequest(url).isEmpty());
    }
}
