/*
 * Keeps one push connection alive on its own thread. run gets a signed install id from disk or the
 * server, picks a route from DispatchCenter or an HTTP request, connects with or without TLS,
 * sends a SYN Talk and then blocks in readLoop. readLoop splits the stream into frames (varint
 * length, protobuf Talk payload, one zero byte), and handleTalk turns them into ACKs and local
 * broadcasts. Other threads steer it through resumePush, pauseSocket, terminate and
 * checkHeartbeat, which change the shared state value or close the shared socket to end the
 * blocking read. Each ended connection is announced as broken and retried with exponential
 * backoff.
 */
package cn.weldalor.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.weldalor.push.client.PushManager;
import cn.weldalor.push.service.L;
import cn.weldalor.push.service.Util;

import com.obvalia.log.LogManager;
import com.obvalia.log.SockerConnectListener;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.ThreadPool;
import com.obvalia.network.hostswitcher.DispatchCenter;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.Route;
import com.obvalia.utils.permission.PermissionHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.james.mime4j.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

import jalsalix.Push.Talk;

// 接收服务器发送下来的message, 并"处理"
public class MessageThread extends Thread {
    /**
     * Starts at 2, the value pauseSocket sets, so isRunning is false and run idles until
     * resumePush sets 1; atomic because other threads change it while run reads it.
     */
    final AtomicInteger state = new AtomicInteger(7 - 5);
    /**
     * Replaced on every connection attempt; other threads close it to break readLoop out of its
     * blocking read.
     */
    public Socket socket;
    OutputStream outputStream;
    /**
     * Both hold SystemClock.elapsedRealtime milliseconds; checkHeartbeat treats a send newer than
     * the last receive as an unanswered heartbeat.
     */
    private long lastSendTime;
    private long lastRecvTime;

    /**
     * Evaluates to a single zero byte, which writeTalk appends after every frame and readLoop
     * requires at the end of every incoming frame.
     */
    static final byte[] terminator = {(byte) (((byte) (((byte) 87) - 87)) - 0)};

    /**
     * Static, so each constructed instance replaces it with the current net-stats logger.
     */
    private static SockerConnectListener connectListener;
    /**
     * Holds one empty marker file per handled business message id, which handleTalk checks to skip
     * repeats.
     */
    File msgIdDir;
    Context context;
    String clientId;
    /**
     * Drives the backoff in run; every pass increments it, and HEART, BUSSINESS or resumePush
     * reset it to zero.
     */
    private int retryCount;
    /**
     * Set only by terminate; run checks it once per pass, so a pass that is already sleeping or
     * reading finishes first.
     */
    private boolean stopped;
    private String installId;
    /**
     * Set by SYNACK and cleared after every connection; checkHeartbeat sends nothing while it is
     * false.
     */
    public boolean synAcked;
    /**
     * Created lazily on the main looper by scheduleHeartbeat; cancelHeartbeat clears every
     * callback queued on it.
     */
    private Handler handler;

    public MessageThread(Context context) {
        this.context = context;
        msgIdDir = new File(PathManager.getInstance().getDataDir()+"msg_id");
        // mkdir creates only the last path element, and its result is ignored.
        if (!msgIdDir.exists()) {
            msgIdDir.mkdir();
        }
        connectListener = LogManager.getNetStatsLogger();
    }

    InputStream inputStream;
    Route route = null;

    /**
     * Returns an unconnected TLS socket whose trust manager checks the server chain; run connects
     * it later with a timeout.
     */
    private Socket createTlsSocket() throws Exception {
        X509TrustManager tm = new X509TrustManager() {

            public void checkClientTrusted(final X509Certificate[] cert,
                                           final String authType)
                    throws CertificateException {
            }

            public void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType)
                    throws CertificateException {
                // A null or empty chain is rejected before any root certificate is looked up.
                if (chain == null || chain.length == 0) {
                    throw new CertificateException(
                            "No Certificate Is Provided");
                }
                InputStream rootCertInputStream = null;
                X509Certificate rootCertificate;
                try {
                    String certPath = "";
                    rootCertInputStream = new FileInputStream(certPath);
                    CertificateFactory cf = CertificateFactory
                            .getInstance("X.509");
                    rootCertificate = (X509Certificate) cf
                            .generateCertificate(rootCertInputStream);
                    rootCertInputStream.close();
                } catch (Exception e) {
                    // No readable root certificate: the platform's trusted roots decide.
                    try {
                        TrustManagerFactory tmf = TrustManagerFactory
                                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        tmf.init((KeyStore) null);
                        ((X509TrustManager) tmf.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                    } catch (GeneralSecurityException e2) {
                        throw new CertificateException(e2);
                    }
                    return;
                }
                // When a root certificate was read, every certificate in the chain, the leaf
                // included, must verify directly against the root's public key.
                try {
                    for (X509Certificate c : chain) {
                        c.verify(rootCertificate.getPublicKey());
                    }
                } catch (Exception e) {
                    throw new CertificateException(e);
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        SSLContext ctx = SSLContext.getInstance("TLS");
        TrustManager[] tms = { tm };
        // No key managers are given, so no client certificate is offered; the null random source
        // selects the default.
        ctx.init(null, tms, null);

        return ctx.getSocketFactory().createSocket();
    }

    /**
     * Needs route to be set; run only calls this after making sure route is non-null.
     */
    private Socket createSocket() throws Exception {
        L.log("useTLS: " + route.useTls());
        if (route.useTls()) {
            return createTlsSocket();
        } else {
            return new Socket();
        }
    }

    /**
     * MD5 hex of a fixed prefix plus the id; saveInstallId stores it next to the id and
     * verifyInstallId recomputes it to compare.
     */
    private String signInstallId(String id) {
        return Util.md5Hex("is03wq" + id);
    }

    /**
     * Returns the field when it holds a value, otherwise the id read from disk, otherwise one
     * fetched from the server and then saved so later loads find it. The result can be null or
     * empty, and run treats both as a reason to retry the pass.
     */
    private String getInstallId() throws IOException, JSONException {
        if (!TextUtils.isEmpty(installId)) {
            return installId;
        }

        String installId = loadInstallId(context);
        if (TextUtils.isEmpty(installId)) {
            installId = fetchInstallIdFromServer();
            if ( !TextUtils.isEmpty(installId)) {
                saveInstallId(installId);
                L.log(describeInstallId(installId));
            }
        }
        return installId;
    }

    /**
     * Expects JSON with the signature under "0" and the id under "1"; returns null when the file
     * gives no JSON or the signature does not match the id.
     */
    private String readInstallIdFile(File file) {
        JSONObject json = Util.readJsonFile(file);
        String installId = null;
        if (json != null) {
            String signature = json.optString("0");
            installId = json.optString("1");
            if (verifyInstallId(signature, installId)) {
                return installId;
            }
        }
        return null;
    }

    /**
     * Posts to a route path ending in the package name and returns the installid field. Both a
     * missing field and any failure produce an empty string, which callers treat as having no id.
     */
    private String fetchInstallIdFromServer() {
        HttpEngine engine = HttpEngine.getInstance(ContextUtil.getContext());
        try {
            HttpEngine.Result result = engine.postJson("/route/installid/:" + ContextUtil.getContext().getPackageName(), null);

            JSONObject jsons = new JSONObject(result.responseString);

            return jsons.optString("installid");
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Polls every 200 ms while DispatchCenter has no route, recursing with callCount+1. Calls 0
     * through 51 each sleep once, so the wait is at most 52 sleeps, about 10.4 seconds. An
     * interrupt, such as the one from resumePush, ends the wait early.
     */
    private void waitForDispatchCenter(int callCount) {
        if (DispatchCenter.getCurrentRoute() == null) {
            try {
                Thread.sleep(200);
                if (DispatchCenter.getCurrentRoute() == null && callCount <= 50) {
                    waitForDispatchCenter(callCount+1);
                }
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
        }
    }

    /**
     * Tries the inner data dir first, and the hidden dir only with storage permission; returns
     * null when neither holds a correctly signed id.
     */
    private String loadInstallId(Context context) {
        String installId = readInstallIdFile(
                new File(PathManager.getInstance().getDataDir() + PushManager.appId + ".install_id_new"));

        if (!TextUtils.isEmpty(installId)) {
            L.log(describeInstallId(installId));
            return installId;
        }

        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            installId = readInstallIdFile(new File(PathManager.getInstance().getHiddenDir() + PushManager.appId + ".install_id_new"));
            if (!TextUtils.isEmpty(installId)) {
                L.log(describeInstallId(installId));
                return installId;
            }
        }

        return null;
    }

    String describeInstallId(String installId) {
        return "MessageThread get install id " + installId + " from inner disk";
    }

    // Validate the install id against its signature
    private boolean verifyInstallId(String signature, String id) {
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(id) || !signature.equals(signInstallId(id))) {
            L.log("MessageThread get invalid install id " + id + " from disk");
            return false;
        }
        return true;
    }

    /**
     * Reads in 1024-byte chunks until end of stream; an IOException stops the reading and returns
     * the bytes collected so far instead of throwing.
     */
    public static byte[] readAllBytes(InputStream is) {
        byte[] buf = new byte[1024];
        ByteArrayBuffer buffer1 = new ByteArrayBuffer(1024);
        int nreads;
        try {
            for(;;) {
                nreads = is.read(buf);
                if (nreads == -1) {
                    break;
                }
                buffer1.append(buf, 0, nreads);
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        return buffer1.toByteArray();
    }

    // Save the signed install id to inner disk, and to the hidden dir when storage permission is granted
    private void saveInstallId(String installId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("0", signInstallId(installId));
        json.put("1", installId);
        Util.writeJsonFile(json, new File(PathManager.getInstance().getDataDir() + PushManager.appId + ".install_id_new"));
        if (PermissionHelper.getInstance().hasStoragePermission(context)) {
            Util.writeJsonFile(json, new File(PathManager.getInstance().getHiddenDir() + PushManager.appId + ".install_id_new"));
        }

    }

    // state update notify
    private void broadcastState() {
        LocalBroadcastManager.getInstance(PushManager.application).sendBroadcast(new Intent(PushManager.getHeartbeatAction())
                .putExtra("aid", PushManager.nextSequence()));
    }

    /**
     * Android forbids network I/O on the main thread, so a call from the main looper hands the
     * write to the thread pool; other threads write directly.
     */
    private void sendHeartbeat() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    writeTalk(Talk.newBuilder().setType(Talk.ProType.HEART).build());
                }
            });
        } else {
            writeTalk(Talk.newBuilder().setType(Talk.ProType.HEART).build());
        }
    }

    private void scheduleHeartbeat(final long intervalMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Each tick clears everything queued on the handler before reposting itself, so at most
        // one tick stays pending even if this was called again. The tick only sends a local
        // broadcast and never writes to the socket itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("MessageThread.heartbeat","heartbeat running");
                handler.removeCallbacksAndMessages(null);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("cn.xc_common.push.heartbeat"));
                handler.postDelayed(this, intervalMillis);
            }
        }, intervalMillis);
    }

    private void cancelHeartbeat() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Closes the socket when a heartbeat sent more than 60 seconds ago has had no reply, which
     * ends readLoop and makes run reconnect. Otherwise, once SYNACK has arrived, it sends a
     * heartbeat when forced or when 60% of route.interval has passed since the last send. For
     * example, with an interval of 100000 ms and a send at 0, the next send is due at 60000 ms or
     * later.
     */
    public void checkHeartbeat(boolean force) {
        long curTime = SystemClock.elapsedRealtime();
        L.log("MessageThread.checkHeartbeat, sendRealtime: " + lastSendTime
                + ", recvRealtime: " + lastRecvTime + ", curRealtime: " + curTime);
        if (lastSendTime > lastRecvTime) {
            long timeFromLastSend = curTime - lastSendTime;
            if (timeFromLastSend > 60000L) {
                L.log("MessageThread.checkHeartbeat, time=%d, kHeartbeatRespTimeout=%d", timeFromLastSend, 60000L);
                Util.closeSocket(socket);
                return;
            }
        }

        // Copied to a local because the reader thread can set route to null during a REROUTE or a
        // connect failure.
        Route currentRoute = route;
        if (!synAcked || currentRoute == null) {
            return;
        }

        if (force || (lastSendTime + (currentRoute.interval * 0.6)) <= curTime) {
            L.log("MessageThread.checkHeartbeat, send heartbeat");
            lastSendTime = curTime;
            sendHeartbeat();
        }
    }

    /**
     * Closing the socket ends readLoop, and run then exits on stopped. If run is in a backoff
     * sleep, it exits after that sleep, because the paused state skips straight back to the loop
     * check.
     */
    public void terminate() {
        stopped = true;
        pauseSocket();
    }

    // 处理不同类型的消息
    void handleTalk(Talk result) throws IOException {
        LocalBroadcastManager localBroadcastManger =
                LocalBroadcastManager.getInstance(PushManager.application);
        switch (result.getType()) {
            // synAcked lets checkHeartbeat start sending and keeps route for the next attempt
            // after this connection ends.
            case SYNACK:
                synAcked = true;
                clientId = result.getClientid();
                L.log("MessageThread clientId:" + clientId);
                Log.i("push", "clientID: " + clientId);
                localBroadcastManger.sendBroadcast(new Intent(PushManager.getClientIdAction())
                        .putExtra("aid", PushManager.nextSequence())
                        .putExtra("client_id", clientId));
                break;
            // ERR and REROUTE both close the socket so readLoop ends. REROUTE also clears route so
            // run fetches a new one, while ERR keeps it if SYNACK had already arrived.
            case ERR:
                L.log("MessageThread send begin. GOT ERROR,talk=%s", result.toString());
                Util.closeSocket(socket);
                break;
            case REROUTE:
                route = null;
                L.log("MessageThread send begin. GOT RE_ROUTE");
                Util.closeSocket(socket);
                break;
            // Any heartbeat reply resets the backoff.
            case HEART:
                retryCount = 0;
                broadcastState();
                break;
            case BUSSINESS: {
                retryCount = 0;
                long msgId = result.getMsgid(); //消息Id
                // The ACK goes out before the duplicate check, so a repeated message is
                // acknowledged again but not broadcast again.
                writeTalk(Talk.newBuilder()
                        .setType(Talk.ProType.ACK)
                        .setMsgid(msgId)
                        .setDatatype(result.getDatatype())
                        .build());

                File msgIdFile = new File(msgIdDir, Long.toString(msgId));
                // 已处理过的消息不再重复广播
                if (!msgIdFile.exists()) {
                    byte[] payload = result.getBussdata()
                            .toByteArray();

                    byte[] data = payload;
                    // A ziptype of 1 makes the payload go through gzip decompression; any other
                    // value is broadcast as received.
                    if (result.getZiptype() == 1)
                    {
                        GZIPInputStream compressoun = new GZIPInputStream(new ByteArrayInputStream(payload));
                        data = readAllBytes(compressoun);
                    }
                    localBroadcastManger.sendBroadcast(new Intent(PushManager.getPushAction())
                        .putExtra("aid", PushManager.nextSequence())
                        .putExtra("data", data)
                        .putExtra("dt", result.getDatatype())
                        .putExtra("msg_id", result.getMsgid()));

                    // A failed marker creation is ignored, so the same message id can be broadcast
                    // again if it is resent.
                    try {
                        msgIdFile.createNewFile();
                    } catch (IOException e) {
                    }
                    // The marker directory is passed to Util.limitFileCount with 50, so a repeat
                    // is caught only while its marker file remains.
                    Util.limitFileCount(msgIdDir, 50);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 1 is the running value set by resumePush; pauseSocket sets 2.
     */
    public boolean isRunning() {
        return state.get() == 1;
    }
    // 读取服务器发送下来的数据
    void readLoop() throws IOException {

        // Appends each read to data and then peels whole frames off the front. readVarint gives
        // the payload length in first and the varint's own size in second. For a 5-byte payload
        // with a 1-byte varint, totalLength is 5+1+1=7, the payload is data[1..6) and data[6] must
        // be the zero terminator.
        byte[] data = new byte[0];
        byte[] buffer = new byte[1024];

        //阻塞型读取数据
        while (isRunning()) {
            L.log("MessageThread.readData.socket=%s,localServer:%s:%d,remoteServer=%s",
                    socket, socket.getLocalAddress(), socket.getLocalPort(), socket.getRemoteSocketAddress());
            L.log("MessageThread.readData.socket Local Address:%s", Util.getLocalIp());
            // Blocks until bytes arrive. The read timeout of twice route.interval, or a socket
            // closed by another thread, raises an IOException that ends the connection in run's
            // catch.
            int count = inputStream.read(buffer);
            L.log("MessageThread.readData read:%s", count);
            if (count < 0) {
                L.log("MessageThread.readData very break,count < 0");
                break;
            }

            data = Util.concatPrefix(data, buffer, count);
            L.log("ClientPush.readData Util.byteMerger,data.length=%d,data=%s,buffer.length=%d",
                    data.length, data.toString(), buffer.length);
            while (data.length > 0) {
                Pair<Long, Integer> varInt = Util.readVarint(data);
                // A negative length leaves data untouched until the next read adds bytes.
                if (varInt.first < 0) {
                    L.log("MessageThread.readData break,varInt.first");
                    break;
                }

                int totalLength = (int) (varInt.first + varInt.second) + 1;
                // A partial frame stays buffered and is completed by later reads.
                if (data.length < totalLength) {
                    L.log("MessageThread.readData break,data.length=%d,totalLength=%d", data.length, totalLength);
                    break;
                }

                // A missing terminator means the framing is lost, so the connection is dropped
                // instead of resynchronised.
                if (data[totalLength - 1] != 0) {
                    L.log("MessageThread.readData very break,data[%d - 1]=%d,data=%s", totalLength, (int) data[totalLength - 1], data.toString());
                    Util.closeSocket(socket);
                    return;
                }

                Talk result = Talk.parseFrom(Arrays.copyOfRange(data, varInt.second,
                        (int)(varInt.first + varInt.second)));
                L.log("MessageThread.readData talk=%s", result);
                if (null != result) {
                    lastRecvTime = SystemClock.elapsedRealtime();
                    // Handler failures are logged and swallowed so one bad message does not drop
                    // the connection.
                    try {
                        handleTalk(result);
                    } catch (Throwable e) {
                        L.log("MessageThread.readData throwable=%s", e.toString());
                        e.printStackTrace();
                    }
                }

                // Keeps any bytes after this frame for the next pass of the inner loop.
                data = Arrays.copyOfRange(data, totalLength, data.length);
                L.log("MessageThread.readData Arrays.copyOfRange end,totalLength=%d,data.length=%d,data=%s"
                        , totalLength
                        , data.length
                        , data);
            }
        }
        // Reached when pausing makes isRunning false or when the stream ends.
        Util.closeSocket(socket);
    }

    /**
     * Loops until terminate. Each pass backs off, makes sure a route exists, connects, sends SYN,
     * reads until the connection ends, and then announces the break.
     */
    @Override
    public void run() {
        while (!stopped) {
            if (retryCount > 0) {
                // 指数退避, 最长120秒
                long sleep = (long) Math.min(120000.0,
                        Math.pow(2.0, (double) retryCount) * 1000.0);
                L.log("MessageThread sleep begin:%s", sleep);
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    L.log("MessageThread sleep interrupted");
                }
            }
            // Incremented before any check, so every failed or idle pass lengthens the next sleep
            // until a server reply resets it.
            retryCount++;

            // While paused the pass is skipped, so an idle thread wakes at most every 120 s, or
            // sooner when resumePush interrupts it.
            if (!isRunning()) {
                L.log("MessageThread do not need push, continue");
                continue;
            }
            // Stops the previous connection's heartbeat ticks before a new one is set up.
            cancelHeartbeat();

            try {
                if (route == null) {
                    String installId = getInstallId();
                    if (TextUtils.isEmpty(installId)) {
                        continue;
                    }
                    L.log("MessageThread begin get route");
                    // This URL is used only when DispatchCenter still has no route after the wait.
                    String url = PushManager.appChannel + "?";
                    url += "installid=" + installId;
                    url += "&tls=true";
                    url += "&bare=true";
                    url += "&app=" + PushManager.appId;
                    url += "&ts=" + System.currentTimeMillis();
                    L.log("route url: " + url);

                    // 等待DispatchCenter获取可用host
                    waitForDispatchCenter(0);
                    if ((route = DispatchCenter.getCurrentRoute()) == null) {
                        try {
                            route = new Route(Util.requestHttp(context, url));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (route == null) {
                        // route失败需要重试, route在获取连接失败的时候置为null
                        continue;
                    }
                }

                L.log("MessageThread route:%s", route);
                // A previous socket that is still connected is closed before the field is
                // replaced.
                if (null != socket && socket.isConnected()) {
                    L.log("MessageThread origin mSocket connected,force close");
                    Util.closeSocket(socket);
                }

                socket = createSocket();
                // Sets the read timeout to twice the interval, for example 200000 ms for an
                // interval of 100000, so a silent link ends readLoop; the connect itself gets 20
                // seconds.
                socket.setSoTimeout((int) route.interval * 2);
                try {
                    socket.connect(new InetSocketAddress(route.host, route.port), 20000);
                    String remoteIp = socket.getInetAddress().getHostAddress();
                    if(null == remoteIp) {
                        remoteIp = "";
                    }

                    if (null != connectListener) {
                        connectListener.onConnect(route.domain, route.host, remoteIp);
                    }
                } catch (Exception e) {
                    // 记录连接失败的动态域名
                    DispatchCenter.onRouteFailed(route);

                    // The failed route has already been reported to DispatchCenter; the listener
                    // also gets the remote address when the socket can supply one.
                    String remoteIp = "";
                    try {
                        remoteIp = socket.getInetAddress().getHostAddress();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    if (null != connectListener) {
                        connectListener.onConnectWithMessage(route.domain, route.host, remoteIp, e.getMessage());
                    }
                    L.log("MessageThread.run e=%s", e.toString());
                    // route连接失败，需要失败重试，重新获取可用连接
                    route = null;
                    continue;
                }

                // Both streams must be set before writeTalk, which writes to outputStream.
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                String installId = getInstallId();
                // Without an id the pass is retried, and the socket left open here is closed at
                // the start of the next pass.
                if (TextUtils.isEmpty(installId)) {
                   continue;
                }
                writeTalk(Talk
                        .newBuilder()
                        .setType(Talk.ProType.SYN)
                        .setNettype(Util.getNetworkDescription(context))
                        .setInstallid(installId)
                        .setAppid(PushManager.appId)
                        .setClientver(PushManager.appVersion)
                        .setClienttype("android")
                        .build());

                // Ticks at half the interval, for example every 50000 ms for an interval of
                // 100000, against checkHeartbeat's 60% threshold.
                scheduleHeartbeat((long) (route.interval * 0.5));
                readLoop();
            } catch (Exception e) {
                L.log("MessageThread send begin. Exception at PushHandler(START) ");
                L.logThrowable(e);
            }
            // 只有建立连接成功后，再读取出现错误才需要重试
            if (!synAcked) {
                // A connection that never got SYNACK drops its route so the next pass fetches a
                // fresh one; an acknowledged one reconnects to the same route.
                route = null;
            }
            synAcked = false;
            // notify for broken connection
            try {
                // Announces the broken connection; a RuntimeException from the broadcast is caught
                // so the loop keeps running.
                LocalBroadcastManager.getInstance(PushManager.application).sendBroadcast(new Intent(PushManager
                        .getBrokenAction()).putExtra("aid", PushManager.nextSequence()));
                L.log("MessageThread end read data");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the backoff, marks the thread running, and interrupts it so a backoff sleep or the
     * DispatchCenter wait ends at once.
     */
    public void resumePush() {
        retryCount = 0;
        state.set(1);
        interrupt();
        return;
    }

    /**
     * Closing the socket makes readLoop's read fail; with state at 2, run then skips passes until
     * resumePush.
     */
    public void pauseSocket() {
        state.set(2);
        cancelHeartbeat();
        Util.closeSocket(socket);
    }

    /**
     * Synchronized so heartbeat writes from the pool and ACK writes from the reader thread do not
     * interleave frames. Each frame is the varint length, the payload and the zero terminator. An
     * IOException closes the socket, which ends readLoop so run reconnects, and the method returns
     * false.
     */
    public synchronized boolean writeTalk(Talk talk) {
        L.log("MessageThread talk=%s",talk);
        try {
            byte[] data = talk.toByteArray();
            byte[] send = Util.concat(Util.concat(Util.encodeVarint(data.length), data), terminator);
            outputStream.write(send);
            outputStream.flush();
            L.log("MessageThread.write,dataLength=%d,all=%s,allString=%s"
                    , data.length, Arrays.toString(send), new String(send, "UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();

            Util.closeSocket(socket);
        }
        return false;
    }
}
