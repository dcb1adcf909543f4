/*
 * Wraps one shared OkHttp client to send GET, JSON POST, raw-byte POST and multipart upload
 * requests, and file downloads, against a configurable base URL. Each answer becomes a Result
 * carrying the status, parsed JSON, a success flag and an error code and message. Callers get the
 * singleton through init or getInstance, whose constructor starts network monitoring, creates the
 * custom DNS resolver when requests are enabled and builds the client once. Request methods
 * resolve relative URLs, merge common fields from the HeaderWriter, sign JSON posts with an MD5
 * query value, then run through executeRequest or enqueueRequest. Static maps shared with
 * LoggingInterceptor record when each call starts, which remote IP it used and when an IP last
 * timed out.
 */
package com.obvalia.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obvalia.network.cookie.CookieHandler;
import com.obvalia.network.dns.CustomizeDns;
import com.obvalia.network.hostswitcher.DispatchCenter;
import com.obvalia.network.logger.LogManagerListener;
import com.obvalia.network.logger.NetStatsListener;
import com.obvalia.network.logger.NetWorkLoggerListener;
import com.obvalia.network.statistics.StatisticsManager;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.Hex;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.jni.StringKit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpEngine {
  private static final MediaType jsonMediaType = MediaType.parse("application/json");
  private static final MediaType octetStreamMediaType = MediaType.parse("application/octet-stream");
  /**
   * Installed as a network interceptor, so it runs once per network attempt and can see the live
   * connection and its socket.
   */
  private final static LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
  /**
   * Application interceptor that applies the current timeoutSeconds value to connect, read and
   * write on every call.
   */
  private static final DynamicConnectTimeout dynamicConnectTimeout = new DynamicConnectTimeout();

  /**
   * These three are volatile because they are created lazily with double-checked locking under the
   * HttpEngine class lock.
   */
  private static volatile CustomizeDns customizeDns = null;
  private static volatile HttpEngine instance = null;
  private static volatile OkHttpClient okHttpClient = null;
  /**
   * The listeners are set through static setters and read without locking; a listener that is
   * still null just skips its report.
   */
  private static NetStatsListener netStatsListener = null;
  private static NetWorkLoggerListener networkLoggerListener = null;
  private static FileCheckFailureCallback fileCheckFailureCallback = null;
  private static LogManagerListener logManagerListener = null;

  /**
   * Filled by the client's event listener when each call starts, keyed by the Call object.
   */
  public static Map<Call, Long> callStartTimes = new ConcurrentHashMap<>();
  /**
   * Remote IP of each call, written by LoggingInterceptor once a connection exists; executeRequest
   * and enqueueRequest remove the entry when the call completes.
   */
  public static Map<Call, String> callHostMap = new ConcurrentHashMap<>();
  /**
   * Maps a remote IP to the time of its last timeout; LoggingInterceptor drops an entry once 30
   * minutes have passed and the same IP is connected again.
   */
  public static Map<String, Long> failedHostTimes = new ConcurrentHashMap<>();
  /**
   * Written by executeRequest and enqueueRequest before they create a call, and read by
   * DynamicConnectTimeout as the call enters the chain; it is one process-wide value, not a
   * per-request setting.
   */
  private static int timeoutSeconds = 15;

  /**
   * Relative URLs ending in any of these suffixes count as uploads and may be sent to uploadHost;
   * for example "/v2/upload/photo" matches, but "/upload/photo?id=1" does not, because the match
   * is on the end of the string.
   */
  public static final String[] uploadPaths = new String[] {
          "/base/storage/upload/video/once",
          "/upload/picturebook/audio",
          "/upload/onceaudio",
          "/upload/oncepic",
          "/upload/once",
          "/upload/photo",
          "/upload/blockdata",
          "/upload/liveaudio",
          "/upload/file",
          "/upload/curriculum/cover",
          "/upload/avatar",
          "/upload/multiroom/audio",
          "/upload/base/report/crashfile",
          "/account/set_avatar",
  };

  /**
   * When true, resolveUploadUrl keeps the base URL's host for upload paths.
   */
  private static Boolean uploadHostDisabled = false;
  /**
   * When false, enqueueRequest drops requests and prepareParams returns null; executeRequest does
   * not read it.
   */
  private static boolean httpRequestEnabled = true;
  private static Boolean debugFlag = false;
  /**
   * When true, addHeaders adds "connection: close" to every request it builds.
   */
  private static Boolean connectionCloseEnabled = false;

  /**
   * Marker type accepted by addNetworkInterceptor, so only interceptors declared for this engine
   * can be added.
   */
  public interface NetworkInterceptor extends Interceptor {
  }

  private HeaderWriter headerWriter;
  /**
   * Starts empty, so until setBaseUrl is called, relative URLs are sent as they stand.
   */
  private String baseUrl = "";
  /**
   * Replaces the base URL's host for relative upload paths; see resolveUploadUrl.
   */
  private String uploadHost = "upload.service.example";
  /**
   * Read only by the constructor, where it becomes the resolver's checkProxy setting.
   */
  private boolean customDnsEnabled = true;

  /**
   * Runs once, under the init lock. NetworkMonitor comes first because Result.parseResult and
   * handleException ask it whether the device is connected. The DNS resolver is built before the
   * client so the builder can install it; if requests are disabled here, the client gets OkHttp's
   * default DNS until setHttpRequestEnabled swaps the resolver in.
   */
  private HttpEngine(Context context) {
    NetworkMonitor.init(context);

    if (httpRequestEnabled) {
      initCustomizeDns(context, customDnsEnabled);
    }
    initOkHttpClient();
  }

  private String getUrlProtocol(String url) {
    if (TextUtils.isEmpty(url)) {
      return "https";
    }

    try {
      return new URL(url).getProtocol();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return "https";
  }

  public static boolean getHttpRequestEnabled() {
    return httpRequestEnabled;
  }

  /**
   * Reads the same flag as getHttpRequestEnabled.
   */
  public static boolean isRequestEnabled() {
    return httpRequestEnabled;
  }

  /**
   * Fills params with the common request fields the HeaderWriter adds to every request body
   * (nothing while requests are disabled).
   */
  public void addExtraParams(JSONObject params) {
    if (params != null) {
      prepareParams(params);
    }
  }

  /**
   * Decides whether a response body should be parsed as API JSON in getAsync. It returns true for
   * relative URLs (no http: or https: prefix), for URLs that match the active DispatchCenter host,
   * and for URLs containing the internal domain suffix. It returns false for null.
   */
  private boolean isInternalUrl(String urlString) {
    if (urlString == null) {
      return false;
    }

    if (!urlString.startsWith("http:") && !urlString.startsWith("https:")) {
      return true;
    }

    if (DispatchCenter.matchesActiveHost(urlString)) {
      return true;
    }

    return urlString.contains(".service.example");
  }

  /**
   * Only codes 500 through 599 count; a null response is not a server error.
   */
  private boolean isServerError(Response response) {
    if (response == null) {
      return false;
    }

    int code = response.code();
    return code >= 500 && code <= 599;
  }

  public static boolean getUploadHostDisabled() {
    return uploadHostDisabled;
  }

  /**
   * Empty or null URLs never match; any single suffix match returns true, so the order of
   * uploadPaths does not matter.
   */
  private boolean isUploadPath(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    for (String p : uploadPaths) {
      if (!TextUtils.isEmpty(url) && url.endsWith(p)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds "k1=v1&k2=v2" with each value URL-encoded as UTF-8 and each key left as it is; for
   * example {"a":"x y"} gives "a=x+y". Any exception stops the loop and returns what was built so
   * far, and null data gives "".
   */
  private static String toQueryString(JSONObject data) {
    if (data == null) {
      return "";
    }

    Iterator<String> keys = data.keys();
    StringBuilder builder = new StringBuilder();

    try {
      while (keys.hasNext()) {
        String key = keys.next();
        Object value = data.opt(key);

        builder.append(key);

        builder.append('=');
        builder.append(URLEncoder.encode(value.toString(), "utf-8"));

        if (keys.hasNext()) {
          builder.append('&');
        }
      }
    } catch (Exception e) {
      // ignore
    }

    return builder.toString();
  }

  /**
   * Passes the scheme and host from the request URL plus the IP that LoggingInterceptor recorded
   * for the call, or "" if none was recorded. A null call, or no listener, reports nothing.
   */
  private void reportFailure(Call call) {
    if (call == null) {
      return;
    }

    if (netStatsListener != null) {
      String protocol = getUrlProtocol(call.request().url().toString());
      String host = getHost(call.request().url().toString());
      netStatsListener.onStatsFailure(protocol, host,
              callHostMap.containsKey(call) ? callHostMap.get(call) : "");
    }
  }

  /**
   * Same inputs as reportFailure, sent to onStatsSuccess instead.
   */
  private void reportSuccess(Call call) {
    if (call == null) {
      return;
    }

    if (netStatsListener != null) {
      String protocol = getUrlProtocol(call.request().url().toString());
      String host = getHost(call.request().url().toString());
      netStatsListener.onStatsSuccess(protocol, host,
              callHostMap.containsKey(call) ? callHostMap.get(call) : "");
    }
  }

  private void reportFileCheckFailure(String errorMsg) {
    // Reads the static field once so that a concurrent setter cannot clear it between the null
    // check and the call.
    FileCheckFailureCallback callback = fileCheckFailureCallback;
    if (callback != null) {
      callback.onFileCheckFailure(errorMsg);
    }
  }

  public interface FileCheckFailureCallback {
    void onFileCheckFailure(String msg);
  }

  /**
   * Reads the whole body into memory, decoding it with the Content-Type charset or UTF-8. With
   * parseResult, a body that is not JSON gets an empty json object and an error message, which
   * makes parseResult return early with success still false. An empty body leaves responseString
   * null and json empty. An IOException while reading is passed to the caller.
   */
  private static Result buildResult(Call call, Response response, boolean parseResult) throws IOException {
    Result result = new Result();
    result.statusCode = response.code();
    result.headers = response.headers();
    String errorMsg = null;
    int contentLength = -1;

    ResponseBody body = response.body();
    if (body != null) {
      byte[] bytes = body.bytes();
      contentLength = bytes.length;
      MediaType mediaType = body.contentType();
      Charset charset = StandardCharsets.UTF_8;
      if (mediaType != null) {
        charset = mediaType.charset(StandardCharsets.UTF_8);
      }
      // mediaType.charset already falls back to UTF-8; this line also covers a body with no media
      // type.
      charset = charset == null ? StandardCharsets.UTF_8 : charset;
      result.responseString = new String(bytes, charset.name());
      body.close();
    }

    if (!TextUtils.isEmpty(result.responseString)) {
      if (parseResult) {
        try {
          result.json = new JSONObject(result.responseString);
        } catch (JSONException e) {
          result.json = new JSONObject();
          LogEx.warn("json parse fail, _respondStr: " + result.responseString);
          errorMsg = "响应解析失败";
          result.setErrorMessage(errorMsg);
        }
      }
    }
    result.parseResult(parseResult);

    // The logger gets the number of body bytes, or -1 when the response had no body.
    if (!result.success) {
      NetWorkLoggerListener listener = networkLoggerListener;
      if (listener != null) {
        listener.onResponseError(call, response, contentLength, result.errorMessage);
      }
    }

    return result;
  }

  public static void setFileCheckFailureCallback(FileCheckFailureCallback callback) {
    fileCheckFailureCallback = callback;
  }

  private String buildRequestUrl(String url, boolean upload) {
    if (baseUrl == null) {
      return url;
    }

    if (url == null || url.length() == 0) {
      return baseUrl;
    }

    LogEx.debug("======mBaseUrl " + baseUrl);

    if (!url.startsWith("http:") && !url.startsWith("https:")) {
      if (upload) {
        return resolveUploadUrl(url);
      }

      if (baseUrl.endsWith("/") && url.startsWith("/")) {
        return baseUrl + url.substring(1);
      }

      url = baseUrl + url;
    }
    return url;
  }

  public static void setUploadHostDisabled(boolean disabled) {
    uploadHostDisabled = disabled;
  }

  public static void setLogManagerListener(LogManagerListener listener) {
    logManagerListener = listener;
  }

  public static void setNetStatsListener(NetStatsListener listener) {
    netStatsListener = listener;
  }

  /**
   * Also forwards the listener to a resolver that already exists; one created later gets the
   * listener current at that moment.
   */
  public static void setNetWorkLoggerListener(NetWorkLoggerListener listener) {
    networkLoggerListener = listener;
    if (customizeDns != null) {
      customizeDns.setLoggerListener(listener);
    }
  }

  /**
   * Only a switch from disabled to enabled creates the resolver (with proxy checking on) and
   * injects it into the existing client, which was built without it. The flag is set last, so
   * requests stay refused until the resolver is in place.
   */
  public static void setHttpRequestEnabled(Context context, boolean enabled) {
    if (!httpRequestEnabled && enabled) {
      initCustomizeDns(context.getApplicationContext(), true);
      replaceOkHttpDns();
    }
    httpRequestEnabled = enabled;
  }

  /**
   * Every request gets a "pfl-trace-id" made of a random UUID, a dash and the current
   * milliseconds, unless the caller already supplied one. A non-null caller map is changed in
   * place, and headers are added in the map's insertion order.
   */
  private static void addHeaders(Request.Builder builder, LinkedHashMap<String, String> headers) {
    if (headers == null) {
      headers = new LinkedHashMap<>();
      headers.put("pfl-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
    } else {
      if (!headers.containsKey("pfl-trace-id")) {
        headers.put("pfl-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
      }
    }

    if (connectionCloseEnabled) {
      headers.put("connection", "close");
    }

    for (Map.Entry<String, String> entry : headers.entrySet()) {
      builder.addHeader(entry.getKey(), entry.getValue());
    }
  }

  /**
   * OkHttpClient has no setter for its resolver, so this writes the private field named "dns" by
   * reflection. If that field cannot be found or set, the error is logged and the client keeps its
   * current resolver. The second null check under the lock covers a client being built at the same
   * time.
   */
  private static void replaceOkHttpDns() {
    if (okHttpClient == null) {
      return;
    }

    if (customizeDns == null) {
      return;
    }

    synchronized (HttpEngine.class) {
      if (okHttpClient == null) {
        return;
      }
      try {
        Class cls = okHttpClient.getClass();
        Field field = cls.getDeclaredField("dns");
        field.setAccessible(true);
        field.set(okHttpClient, customizeDns);
        LogEx.debug("replace dns sucess");
      } catch (Exception e) {
        e.printStackTrace();
        LogEx.debug("replace dns error");
      }
    }
  }

  /**
   * Resumable downloads always use this same path, so a later call finds the partial bytes and
   * resumes from them.
   */
  private static File getTempFile(String filepath) {
    return new File(filepath + ".tmp");
  }

  /**
   * Sends the request without blocking. It throws if no OkHttp request is set. When requests are
   * disabled, no call is made and the callback is never invoked. Callbacks always run on the main
   * thread: directly if the OkHttp callback already runs there, otherwise posted through a
   * main-looper Handler.
   */
  private void enqueueRequest(HttpRequest request, boolean parseResult, int timeoutSecond) {
    if (request.request == null) {
      throw new InvalidParameterException("should set mRawRequest for req parameter");
    }
    if (!httpRequestEnabled) {
      reportFailure(null);
      return;
    }

    timeoutSeconds = timeoutSecond;

    LogEx.debug("enqueueRequest enable");
    request.call = okHttpClient.newCall(request.request);

    // Taken before enqueueing, so the three-second slowness test in onResponse also counts time
    // spent waiting in the dispatcher queue.
    final long sendStamp = System.currentTimeMillis();
    request.call.enqueue(new okhttp3.Callback() {

      @Override
      public void onFailure(final Call call, IOException e) {
        // cancel() sets this flag before cancelling the call, so the IOException that a cancelled
        // call produces never reaches the callback.
        if (request.isCanceled()) {
          return;
        }

        if (e != null) {
          DispatchCenter.onHostFailed(call.request().url().toString());
          reportFailure(call);
        } else {
          reportSuccess(call);
        }

        // This Result has no response, so with parseResult it fails as follows while the device is
        // online: ret is 0, statusCode 0 is not 2xx and there is no body, so errorCode becomes 0
        // and the message is the generic server error ending in 0. getException stays null here,
        // unlike in executeRequest.
        final Result result = new Result();
        result.parseResult(parseResult);
        result.requestUrl = request.request.url().toString();
        if (request.callback != null) {
          if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            request.callback.onResult(result);
          } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
              @Override
              public void run() {
                request.callback.onResult(result);
              }
            });
          }
        }

        // A timed-out call marks the IP it was connected to, which LoggingInterceptor expires
        // after 30 minutes.
        if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
          if (callHostMap.containsKey(call)) {
            String host = callHostMap.get(call);
            if (!TextUtils.isEmpty(host)) {
              failedHostTimes.put(host, System.currentTimeMillis());
            }
          }
        }

        if (callHostMap.containsKey(call)) {
          callHostMap.remove(call);
        }
      }

      @Override
      public void onResponse(final Call call, Response response) throws IOException {
        // A response that took over 3000 ms, or any 5xx, is reported to DispatchCenter and the
        // stats listener as a host failure, even though its body is still parsed and delivered.
        if ((System.currentTimeMillis() - sendStamp) > 3000 || isServerError(response)) {
          DispatchCenter.onHostFailed(call.request().url().toString());
          reportFailure(call);
        } else {
          reportSuccess(call);
        }
        final Result result;
        try {
          // buildResult consumes and closes the body.
          result = buildResult(call, response, parseResult);
        } catch (IOException e) {
          // A body that breaks off midway fails the request, as a call that got no response does.
          onFailure(call, e);
          return;
        }

        if (request.callback != null) {
          result.requestUrl = request.request.url().toString();
          if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            request.callback.onResult(result);
          } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
              @Override
              public void run() {
                request.callback.onResult(result);
              }
            });
          }
        }

        if (callHostMap.containsKey(call)) {
          callHostMap.remove(call);
        }
      }
    });
  }

  /**
   * Blocks the calling thread until the body has been read. Any IOException, including a body that
   * fails while being read in buildResult, becomes a Result through handleException, is reported
   * as a host failure, and is never thrown to the caller. Like enqueueRequest, it treats a
   * response slower than three seconds or any 5xx as a host failure.
   */
  private Result executeRequest(HttpRequest request, boolean parseResult, int timeoutSecond) {
    Result result;
    if (request.request == null) {
      throw new InvalidParameterException("should set mRawRequest for req parameter");
    }

    timeoutSeconds = timeoutSecond;
    request.call = okHttpClient.newCall(request.request);

    try {
      long sendStamp = System.currentTimeMillis();
      Response response = request.call.execute();
      if ((System.currentTimeMillis() - sendStamp) > 3000 || isServerError(response)) {
        DispatchCenter.onHostFailed(request.call.request().url().toString());
        reportFailure(request.call);
      } else {
        reportSuccess(request.call);
      }

      result = buildResult(request.call, response, parseResult);
      result.requestUrl = request.request.url().toString();
    } catch (SSLHandshakeException e) {
      result = new Result();
      result.handleException(request.call, e);
      result.requestUrl = request.request.url().toString();
      DispatchCenter.onHostFailed(request.call.request().url().toString());
      reportFailure(request.call);
    } catch (IOException e) {
      result = new Result();
      result.handleException(request.call, e);
      result.requestUrl = request.request.url().toString();
      DispatchCenter.onHostFailed(request.call.request().url().toString());
      reportFailure(request.call);
    }

    if (callHostMap.containsKey(request.call)) {
      callHostMap.remove(request.call);
    }

    return result;
  }

  private String resolveUploadUrl(String url) {
    if (!url.startsWith("/")) {
      url = "/" + url;
    }

    if (isUploadPath(url) && !uploadHostDisabled) {
      String result;
      if (baseUrl.endsWith("/")) {
        result = baseUrl.substring(0, baseUrl.length() - 1) + url;
      } else {
        result = baseUrl + url;
      }

      Uri uri = Uri.parse(baseUrl);
      return result.replace(uri.getHost(), uploadHost);
    }
    return baseUrl + url;
  }

  /**
   * Returns "" for an empty or malformed URL, so the stats listener always gets a string.
   */
  private String getHost(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    try {
      return new URL(url).getHost();
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    return "";
  }

  /**
   * FileEx gives the MD5 as hex; it is decoded to bytes and Base64-encoded to match the
   * Content-MD5 header format. Base64.DEFAULT ends the text with a newline, which is why
   * downloadFile trims both sides before comparing. Any error yields "".
   */
  private String getFileMd5Base64(File file) {
    String md5 = null;
    if (file != null) {
      try {
        md5 = Base64.encodeToString(Hex.decodeString(FileEx.getFileMd5(file)), Base64.DEFAULT);
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return md5 == null ? "" : md5;
  }

  /**
   * Creates the engine on first use, so any context works; only its application context is passed
   * on.
   */
  public static HttpEngine getInstance(Context context) {
    init(context);
    return instance;
  }

  /**
   * Double-checked locking on the volatile instance, so the constructor runs at most once even
   * with concurrent callers.
   */
  public static void init(Context context) {
    if (instance == null) {
      synchronized (HttpEngine.class) {
        if (instance == null) {
          instance = new HttpEngine(context.getApplicationContext());
        }
      }
    }
  }

  /**
   * For code that cannot supply a context; it throws until init or getInstance has run.
   */
  public static HttpEngine requireInstance() {
    if (instance == null) {
      throw new RuntimeException("Should call init before call getInstance");
    }

    return instance;
  }

  /**
   * Creates the resolver at most once; a later call with a different checkProxy is ignored.
   */
  private static void initCustomizeDns(Context context, boolean checkProxy) {
    if (customizeDns != null) {
      return;
    }

    synchronized (HttpEngine.class) {
      if (customizeDns != null) {
        return;
      }

      customizeDns = new CustomizeDns(context, checkProxy, networkLoggerListener);
    }
  }

  /**
   * Application interceptors run in the order added, ServerAddress first and then
   * dynamicConnectTimeout. The latter overrides the 15-second timeouts below on every call.
   * loggingInterceptor is added as a network interceptor so it sees the connection.
   * Connection-failure retries stay on, and the per-host request limit is raised to 10.
   */
  private void initOkHttpClient() {
    if (okHttpClient != null) {
      return;
    }

    synchronized (HttpEngine.class) {
      if (okHttpClient != null) {
        return;
      }

      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.addInterceptor(ServerAddress.INTERCEPTOR);
      builder.addInterceptor(dynamicConnectTimeout);
      builder.connectTimeout(15, TimeUnit.SECONDS);
      builder.readTimeout(15, TimeUnit.SECONDS);
      builder.writeTimeout(15, TimeUnit.SECONDS);
      builder.retryOnConnectionFailure(true);

      if (customizeDns != null) {
        builder.dns(customizeDns);
      }
      builder.addNetworkInterceptor(loggingInterceptor);
      builder.cookieJar(new CookieHandler());
      builder.eventListenerFactory(new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
          return new EventListener() {
            @Override
            public void callStart(Call call) {
              callStartTimes.put(call, System.currentTimeMillis());
            }
          };
        }
      });

      okHttpClient = builder.build();
      okHttpClient.dispatcher().setMaxRequestsPerHost(10);
    }
  }

  public static boolean getDebugFlag() {
    return debugFlag;
  }

  /**
   * Always signs, meaning the common HeaderWriter fields are added as query parameters.
   */
  public Result getSync(String urlString, boolean parseResult, LinkedHashMap<String, String> headers) {
    return getSyncWithSign(urlString, parseResult, headers, true);
  }

  /**
   * With needSign, the common fields are appended as a query string: "a/b" becomes "a/b?" plus the
   * query, and "a?x=1" becomes "a?x=1&" plus the query. If requests are disabled, prepareParams
   * returns null and only the separator is added. It returns null for an empty URL or a failure
   * while building the request; network errors come back inside the Result.
   */
  public Result getSyncWithSign(String urlString, boolean parseResult, LinkedHashMap<String, String> headers, boolean needSign) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    try {
      urlString = resolveUrl(urlString);
      Request.Builder builder = new Request.Builder();
      if (needSign) {
        if (!urlString.contains("?")) {
          urlString += '?';
        } else if (!urlString.endsWith("&")) {
          urlString += '&';
        }

        JSONObject requestData = prepareParams(null);
        String query = toQueryString(requestData);
        urlString += query;
      }

      builder.url(urlString);
      builder.get();
      addHeaders(builder, headers);
      return executeRequest(new HttpRequest(builder.build()), parseResult, 15);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Adds no common fields or signature. The body is parsed as API JSON only for URLs isInternalUrl
   * accepts; others succeed on any 2xx. The returned HttpRequest lets the caller cancel; null
   * means the URL was empty or building the request failed.
   */
  public HttpRequest getAsync(String urlString, LinkedHashMap<String, String> headers, HttpRequest.Callback callback) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    try {
      urlString = resolveUrl(urlString);

      Request.Builder builder = new Request.Builder();
      builder.url(urlString);
      builder.get();
      addHeaders(builder, headers);

      HttpRequest req = new HttpRequest(builder.build(), callback);
      enqueueRequest(req, isInternalUrl(urlString), 15);
      return req;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public Result postJson(String urlString, JSONObject data) {
    return postJsonFull(urlString, data, 15, null);
  }

  /**
   * Merges the common fields into data, which changes the caller's object, and sends it as JSON.
   * The sign query value is encodeMd5 of the exact body string, so the body must not change after
   * signing. With requests disabled, prepareParams returns null and "{}" is sent, because
   * executeRequest does not check the flag.
   */
  public Result postJsonFull(String urlString, JSONObject data, int timeoutSecond, LinkedHashMap<String, String> headers) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    try {
      urlString = resolveUrl(urlString);
      data = prepareParams(data);
      String json = data == null ? "{}" : data.toString();

      Request.Builder builder = new Request.Builder();
      urlString = appendSign(urlString, encodeMd5(json));
      builder.url(urlString);
      builder.post(RequestBody.create(jsonMediaType, json));
      addHeaders(builder, headers);
      return executeRequest(new HttpRequest(builder.build()), true, timeoutSecond);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public Result postJsonWithHeaders(String urlString, JSONObject data, LinkedHashMap<String, String> headers) {
    return postJsonFull(urlString, data, 15, headers);
  }

  /**
   * Same signing and body as postJsonFull, with a fixed 15-second timeout, but addHeaders is never
   * called, so these requests carry no trace id header.
   */
  public HttpRequest postJsonAsync(String urlString, JSONObject data, HttpRequest.Callback callback) {
    try {
      if (TextUtils.isEmpty(urlString)) {
        LogEx.error("url is null, please check");
        return null;
      }

      urlString = resolveUrl(urlString);
      data = prepareParams(data);

      Request.Builder builder = new Request.Builder();
      String json = data == null ? "{}" : data.toString();
      urlString = appendSign(urlString, encodeMd5(json));
      builder.url(urlString);
      builder.post(RequestBody.create(jsonMediaType, json));

      HttpRequest req = new HttpRequest(builder.build(), callback);
      enqueueRequest(req, true, 15);
      return req;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  public void postBytesAsync(String urlString, byte[] bytes, HttpRequest.Callback callback, int timeoutSecond) {
    postBytesAsyncFull(urlString, bytes, callback, timeoutSecond, null);
  }

  /**
   * Sends the bytes as application/octet-stream with no common fields and no signature. The trace
   * id and any other headers are added only when a header map is passed. Results come through the
   * callback, parsed as API JSON.
   */
  public void postBytesAsyncFull(String urlString, byte[] bytes, HttpRequest.Callback callback, int timeoutSecond, LinkedHashMap<String, String> headers) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return;
    }

    try {
      urlString = resolveUrl(urlString);
      Request.Builder builder = new Request.Builder();
      builder.url(urlString);
      builder.post(RequestBody.create(octetStreamMediaType, bytes));
      if (headers != null) {
        addHeaders(builder, headers);
      }

      HttpRequest req = new HttpRequest(builder.build(), callback);
      enqueueRequest(req, true, timeoutSecond);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * LoggingInterceptor strips this prefix from request URLs to form the API name it records, so
   * changing it also changes those statistics.
   */
  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
    LogManagerListener listener = logManagerListener;
    if (listener != null) {
      listener.onBaseUrlChanged(baseUrl);
    }
  }

  public void configureDns(boolean enabled, boolean sync) {
    if (customizeDns != null) {
      customizeDns.setCachedIpEnabled(enabled, sync);
    }
  }

  public String resolveUrl(String urlString) {
    return buildRequestUrl(urlString, false);
  }

  /**
   * An empty host, or no resolver yet, is ignored.
   */
  public void refreshDnsHost(String host) {
    if (customizeDns == null || TextUtils.isEmpty(host)) {
      return;
    }

    customizeDns.setRegion(host);
  }

  public void setHeaderWriter(HeaderWriter response) {
    headerWriter = response;
  }

  public void checkList(ArrayList<String> list) {
    if (list == null) {
      return;
    }

    list.size();
  }

  /**
   * The field itself is read only by the constructor, so after construction the change reaches the
   * resolver only through setCheckProxy.
   */
  public void setCustomDnsEnabled(boolean customDnsEnabled) {
    this.customDnsEnabled = customDnsEnabled;

    if (customizeDns != null) {
      customizeDns.setCheckProxy(customDnsEnabled);
    }
  }

  /**
   * The native call returns bytes, which become a String in the platform default charset;
   * appendSign puts that String into the URL unencoded.
   */
  public String encodeMd5(String text) {
    return new String(new StringKit().encodeMD5Native(text));
  }

  /**
   * newBuilder() makes a client that shares the old one's connection pool and dispatcher, with
   * this interceptor running after loggingInterceptor. Only calls created after the static
   * reference is replaced use it.
   */
  public void addNetworkInterceptor(NetworkInterceptor interceptor) {
    if (interceptor == null) {
      return;
    }

    if (okHttpClient == null) {
      initOkHttpClient();
    }
    okHttpClient = okHttpClient.newBuilder().addNetworkInterceptor(interceptor).build();
  }

  /**
   * Multipart form with an optional "json" part holding data plus the common fields, and one file
   * part whose filename is always "file". The URL goes through upload host resolution; nothing is
   * signed. Null is returned only for an empty URL or a failure while building.
   */
  public Result uploadFile(String urlString, String fieldName, byte[] bytes, JSONObject data) {
    try {
      if (TextUtils.isEmpty(urlString)) {
        LogEx.error("url is null, please check");
        return null;
      }

      urlString = buildRequestUrl(urlString, true);

      data = prepareParams(data);
      MultipartBody.Builder formBuilder = new MultipartBody.Builder();
      formBuilder.setType(MultipartBody.FORM);
      if (data != null) {
        formBuilder.addFormDataPart("json", data.toString());
      }

      formBuilder.addFormDataPart(fieldName, "file", RequestBody.create(octetStreamMediaType, bytes));
      Request.Builder builder = new Request.Builder();
      builder.url(urlString);
      builder.post(formBuilder.build());
      return executeRequest(new HttpRequest(builder.build()), true, 15);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns null when requests are disabled; callers then send "{}" or leave out the json part.
   * Otherwise a null argument becomes a new object, and the HeaderWriter writes its fields into
   * the same object the caller passed in.
   */
  public JSONObject prepareParams(JSONObject data) {
    if (!httpRequestEnabled) {
      LogEx.debug("mHttpRequestEnable is disable");
      return null;
    }

    if (data == null) {
      data = new JSONObject();
    }

    HeaderWriter headerWriter = this.headerWriter;
    if (headerWriter != null) {
      headerWriter.writeHeaders(data);
    }
    return data;
  }

  public interface HeaderWriter {
    void writeHeaders(JSONObject data);
  }

  /**
   * Filled by buildResult, handleException or downloadFile, then finished by parseResult, which
   * sets success, errorCode, errorMessage and data.
   */
  public static class Result {
    /**
     * Default covers transport and HTTP-level failures; ServerRet marks an HTTP 2xx answer whose
     * ret field is not 1.
     */
    public enum ErrorCate {
      kErrorCateDefault,
      kErrorCateServerRet,
    }

    public int statusCode;
    public ErrorCate errorCate = ErrorCate.kErrorCateDefault;
    public int errorCode = 0;
    public boolean success;
    public JSONObject data;
    public JSONObject json = new JSONObject();
    public InputStream byteStream;
    public String responseString;
    public String filePath;
    public String contentType;
    public Headers headers;
    public String requestUrl;
    private String errorMessage;
    private Throwable exception;

    /**
     * Picks a message in the device language from the status code; for 404 the text depends on
     * whether an API call or a file was requested.
     */
    private String buildErrorMessage(boolean parseResult) {
      if (401 == statusCode) {
        return AndroidPlatformUtil.isChineseLocale() ? "服务器认证失败" : " Server authorization failure";
      } else if (400 == statusCode) {
        return AndroidPlatformUtil.isChineseLocale() ? "请求参数错误" : "Requested parameters error";
      } else if (404 == statusCode) {
        if (parseResult) {
          return AndroidPlatformUtil.isChineseLocale() ? "请求服务不存在" : "non-existent requested service";
        } else {
          return AndroidPlatformUtil.isChineseLocale() ? "请求文件不存在" : "non-existent requested doc";
        }
      } else {
        return (AndroidPlatformUtil.isChineseLocale() ? "服务器处理失败，错误码: " : "Server process error, msg: ") + statusCode;
      }
    }

    private String getJsonMessage() {
      return json.optString("msg");
    }

    /**
     * @return 业务API结果
     */
    private int parseRet() {
      // Only sets success to true, and only when ret is 1; a missing ret reads as 0 and so counts
      // as failure.
      int ret = 0;
      if (json != null) {
        ret = json.optInt("ret");
      }
      if (ret == 1) {
        success = true;
      }
      return ret;
    }

    /**
     * Returns at once if an error message is already set, leaving success false. In API mode
     * success means ret is 1, whatever the HTTP status, so a 500 whose body has ret 1 still
     * succeeds. Otherwise success means a 2xx status. Example: HTTP 200 with {"ret":-11,"msg":"m"}
     * gives success false, ServerRet, errorCode -11 and message "m".
     */
    public void parseResult(boolean parseResult) {
      if (errorMessage != null) {
        return;
      }

      if (parseResult) {
        parseRet();
      } else {
        success = isHttpSuccess();
      }

      if (!success) {
        // Being offline takes priority: code 1001 with the poor-network message, whatever the
        // status.
        if (!NetworkMonitor.isConnected()) {
          errorCode = 1001;
          errorMessage = AndroidPlatformUtil.isChineseLocale() ? "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
          data = new JSONObject();
        } else if (!isHttpSuccess()) {
          // With no body, the status code itself becomes errorCode, for example 404 with the
          // matching message.
          if (TextUtils.isEmpty(responseString)) {
            errorCode = statusCode;
            errorMessage = buildErrorMessage(parseResult);
            data = new JSONObject();
          } else {
            // For a non-2xx answer with a body, errorCode and the message come from the JSON
            // "code" and "msg" fields. In raw mode json was never parsed, so this yields code 0
            // and an empty message.
            data = json.optJSONObject("data");
            json.optString("details");
            errorCode = json.optInt("code");
            errorMessage = getJsonMessage();
            if (data == null) {
              data = new JSONObject();
            }
          }
        } else {
          errorCate = ErrorCate.kErrorCateServerRet;
          errorCode = json.optInt("ret");
          errorMessage = getJsonMessage();
          data = json.optJSONObject("data");
          json.optString("details");
          if (data == null) {
            data = new JSONObject();
          }
        }
      } else {
        if (parseResult) {
          data = json.optJSONObject("data");
          json.optString("msg");
          if (data == null) {
            data = new JSONObject();
          }
        }
      }
    }

    public String getErrorMessage() {
      return errorMessage;
    }

    /**
     * Other names callers use for getErrorMessage and for success.
     */
    public String errorMessage() {
      return errorMessage;
    }

    public String errMsg() {
      return errorMessage;
    }

    public boolean isSuccess() {
      return success;
    }

    public boolean getSucceeded() {
      return success;
    }

    public Throwable getException() {
      return exception;
    }

    /**
     * Maps three cases to two values: ServerRet -12 gives -12, and either ServerRet -11 or HTTP
     * 401 in the default category gives -11. Everything else gives -1. A 401 reaches here as
     * errorCode only when its body was empty, because otherwise errorCode comes from the body's
     * "code".
     */
    public int getSpecialErrorCode() {
      if (ErrorCate.kErrorCateDefault == errorCate && 401 == errorCode ||
              (ErrorCate.kErrorCateServerRet == errorCate && -11 == errorCode) ||
              (ErrorCate.kErrorCateServerRet == errorCate && -12 == errorCode)) {
        return errorCode == -12 ? -12 : -11;
      }

      return -1;
    }

    public boolean isHttpSuccess() {
      // Integer division keeps the hundreds digit, so 204 passes and 0 (no response) fails.
      return (2 == (statusCode / 100));
    }

    /**
     * A non-null message set before parseResult makes it return early, leaving success false.
     */
    public void setErrorMessage(String errorMessage) {
      this.errorMessage = errorMessage;
    }

    /**
     * Stores the exception and, while the device is offline, uses code 1001. Otherwise
     * UnknownHostException gives 1002 and every other exception 1000. The message is the
     * exception's simple class name, replaced by a timeout text or prefixed with a network text
     * for socket, SSL, interrupt and unknown-host errors. Because errorMessage ends up non-null, a
     * later parseResult call leaves success false.
     */
    private void handleException(Call call, Throwable exception) {
      this.exception = exception;
      LogEx.warn(exception.toString());
      if (!NetworkMonitor.isConnected()) {
        errorCode = 1001;
        errorMessage = AndroidPlatformUtil.isChineseLocale() ? "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
      } else {
        String msg = exception.getClass().getSimpleName();
        if (exception instanceof SocketTimeoutException || exception instanceof ConnectTimeoutException) {
          msg = AndroidPlatformUtil.isChineseLocale() ? "网络连接超时" : "Connection timeout";

          // As in enqueueRequest, a timeout marks the IP this call used so LoggingInterceptor can
          // expire it after 30 minutes.
          if (callHostMap.containsKey(call)) {
            String host = callHostMap.get(call);
            if (!TextUtils.isEmpty(host)) {
              failedHostTimes.put(host, System.currentTimeMillis());
            }
          }
        } else if (exception instanceof SocketException ||
                exception instanceof InterruptedException ||
                exception instanceof SSLException ||
                exception instanceof UnknownHostException) {
          msg = (AndroidPlatformUtil.isChineseLocale() ? "网络连接异常，请检查网络后重试: " : "Network exception, please check it: ") + msg;
        }

        if (exception instanceof UnknownHostException) {
          errorCode = 1002;
        } else {
          errorCode = 1000;
        }
        if (TextUtils.isEmpty(msg)) {
          msg = AndroidPlatformUtil.isChineseLocale() ? "网络连接异常，请检查网络后重试" : "Network exception, please check it.";
        }
        errorMessage = msg;
      }
    }
  }

  /**
   * One multipart file part; the part's filename is taken from file.getName(), and the MIME type
   * defaults to application/octet-stream.
   */
  public static class UploadFile {
    public final File file;
    public final String fieldName;
    public final String mimeType;

    public UploadFile(File file, String fieldName) {
      this(file, fieldName, "application/octet-stream");
    }

    public UploadFile(File file, String fieldName, String mimeType) {
      this.file = file;
      this.fieldName = fieldName;
      this.mimeType = mimeType;
    }
  }

  /**
   * Handle for one request: holds the OkHttp request, the call made from it and the callback that
   * gets the Result.
   */
  public static class HttpRequest {
    private Request request;
    private Call call;
    private Callback callback;
    private volatile boolean cancelled = false;

    /**
     * The flag is set before cancelling so enqueueRequest's onFailure sees it and skips the
     * callback; the call reference is then dropped.
     */
    public void cancel() {
      cancelled = true;
      if (call != null && !call.isCanceled()) {
        call.cancel();
        call = null;
      }
    }

    public boolean isCanceled() {
      return cancelled;
    }

    public interface Callback {
      void onResult(Result result);
    }

    public HttpRequest(Request request) {
      this.request = request;
    }

    public HttpRequest(Request request, Callback callback) {
      this.request = request;
      this.callback = callback;
      System.currentTimeMillis();
    }
  }

  /**
   * Wraps the file in a one-item list and merges the common fields into data, with a 15-second
   * timeout.
   */
  public Result uploadSingleFile(String urlString, UploadFile file, JSONObject data) {
    ArrayList<UploadFile> files = new ArrayList<>(1);
    files.add(file);
    return uploadFilesWithPrepare(urlString, files, data, 15);
  }

  /**
   * "u?a=1" becomes "u?a=1&sign=S&v=1" and "u" becomes "u?sign=S&v=1"; the sign is not
   * URL-encoded.
   */
  public String appendSign(String url, String sign) {
    if (url.contains("?")) {
      return url + "&sign=" + sign + "&v=1";
    }
    return url + "?sign=" + sign + "&v=1";
  }

  /**
   * Merges the common fields into data (changing the caller's object) before the upload;
   * uploadFilesDefault does not.
   */
  public Result uploadFilesWithPrepare(String urlString, Collection<UploadFile> files, JSONObject data, int timeoutSecond) {
    data = prepareParams(data);
    return uploadFilesWithTimeout(urlString, files, data, timeoutSecond);
  }

  /**
   * Blocking download to filepath through a temp file. A null jsonObject sends a GET, otherwise
   * the JSON is POSTed with no common fields or signature. The body is written to the temp file,
   * which is then renamed into place and checked against Content-MD5 or, without one,
   * Content-Length. Progress goes to listener at most once per interval milliseconds. The Result's
   * success means a 2xx and no check failure.
   */
  public Result downloadFile(String urlString, final String filepath, final JSONObject jsonObject, final boolean resumable, boolean checkResponse, boolean appendExtension, final DownloadTask.ProgressListener listener, int interval) {
    FileOutputStream outputStream = null;
    InputStream inputStream = null;
    String errorMsg = null;
    String md5 = null;
    String contentLength = null;
    String contentType = null;
    boolean gzipEncoding = false;

    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    urlString = resolveUrl(urlString);
    // Resumable downloads reuse "<path>.tmp"; others use a random-suffixed temp file that is
    // emptied first and deleted at the end.
    File tempFile = resumable ? getTempFile(filepath) : new File(filepath + ".tmp." + (int) (Math.random() * 1000));
    if (!resumable) {
      tempFile.delete();
    }

    final File parentDir = tempFile.getParentFile();
    if (parentDir != null && !parentDir.exists()) {
      parentDir.mkdirs();
    }

    Result result;

    Request.Builder builder = new Request.Builder();
    builder.url(urlString);
    if (jsonObject == null) {
      builder.get();
    } else {
      builder.post(RequestBody.create(jsonMediaType, jsonObject.toString()));
    }

    // Asks the server to resume after the bytes already on disk: 1000 bytes kept gives
    // "bytes=1000-".
    if (resumable && tempFile.length() > 0) {
      builder.header("Range", "bytes=" + tempFile.length() + "-");
    }
    result = new Result();

    Call call = okHttpClient.newCall(builder.build());
    try {
      Response response = call.execute();
      result.statusCode = response.code();
      result.headers = response.headers();
      boolean httpSuccess = result.isHttpSuccess();
      // With checkResponse, a 2xx answer that lacks the "sdserververify" header is treated as a
      // failure and the body is not saved.
      if (httpSuccess && checkResponse) {
        List<String> headers = response.headers("sdserververify");
        if (headers == null || headers.size() == 0) {
          errorMsg = "响应头校验失败";
          result.setErrorMessage(errorMsg);
          httpSuccess = false;
        }
      }

      // Header names are matched case-insensitively; any Content-Encoding header, whatever its
      // value, turns off the length check below.
      if (result.headers != null) {
        for (String header : result.headers.names()) {
          if (header != null) {
            if (TextUtils.equals(header.toLowerCase(), "content-md5")) {
              md5 = result.headers.get(header);
            }
            if (TextUtils.equals(header.toLowerCase(), "content-length")) {
              contentLength = result.headers.get(header);
            }
            if (TextUtils.equals(header.toLowerCase(), "content-encoding")) {
              gzipEncoding = true;
            }
            if (TextUtils.equals(header.toLowerCase(), "content-type")) {
              contentType = result.headers.get(header);
            }
          }
        }
      }
      if (httpSuccess) {
        List<String> contentRanges = response.headers("Content-Range");
        long localSize = tempFile.length();

        // the server ignored the Range header, so restart from an empty file
        if (localSize > 0 && (contentRanges == null || contentRanges.size() == 0)) {
          // The server ignored the Range request and is sending the whole file, so the partial
          // bytes are dropped.
          tempFile.delete();
        }
        // Content-Length counts only the bytes this response adds to those already on disk.
        final long resumedSize = tempFile.length();

        final ResponseBody body = response.body();
        if (body != null) {
          localSize = tempFile.length();
          // Expected total is the bytes kept plus the body length; an unknown length is -1, which
          // lowers it by one. Both values are cut to int for the listener.
          final long totalStamp = localSize + body.contentLength();
          if (listener != null) {
            listener.onProgress((int) totalStamp, (int) localSize);
          }
          // Appends for resumable downloads so the kept bytes stay; otherwise the file is
          // overwritten.
          outputStream = new FileOutputStream(tempFile, resumable);
          inputStream = body.byteStream();

          byte[] b = new byte[16384];
          int read = 0;
          long progressTimestamp = 0;
          while (-1 != (read = inputStream.read(b))) {
            outputStream.write(b, 0, read);
            if (listener != null) {
              localSize += read;
              long currentStamp = System.currentTimeMillis();
              // progressTimestamp starts at 0, so the first chunk always reports; after that, with
              // interval 500, a report needs more than 500 ms since the last one.
              if (currentStamp > progressTimestamp + interval) {
                listener.onProgress((int) totalStamp, (int) localSize);
                progressTimestamp = currentStamp;
              }
            }
          }
        }

        if (0L == tempFile.length()) {
          // An empty result counts as not found, so parseResult(false) gives the file-not-found
          // message when online.
          result.statusCode = 404;
        } else {
          File targetFileDestination;

          // For content type "image/png" and filepath "a/b" the file becomes "a/b.png", and
          // filePath and contentType are set on the Result; "a/b.png" is kept as it is.
          if (!TextUtils.isEmpty(contentType) && appendExtension) {
            String[] split = contentType.split("/");
            if (split.length == 2) {
              if (!filepath.endsWith("." + split[1])) {
                targetFileDestination = new File(filepath + "." + split[1]);
                result.filePath = filepath + "." + split[1];
                result.contentType = contentType;
              } else {
                targetFileDestination = new File(filepath);
              }
            } else {
              targetFileDestination = new File(filepath);
            }
          } else {
            targetFileDestination = new File(filepath);
          }

          // Any old file at the target is deleted first because renameTo can fail when the target
          // exists.
          targetFileDestination.delete();
          if (!tempFile.renameTo(targetFileDestination)) {
            errorMsg = "重命名文件失败";
            result.setErrorMessage(errorMsg);
          } else if (!TextUtils.isEmpty(md5)) {
            String localMd5 = getFileMd5Base64(targetFileDestination);
            // An MD5 that could not be computed is empty, and then the length check is used
            // instead.
            if (!TextUtils.isEmpty(localMd5)) {
              if (!TextUtils.equals(md5.trim(), localMd5.trim())) {
                errorMsg = "文件MD5校验失败";
                result.setErrorMessage(errorMsg);
                if (!targetFileDestination.delete()) {
                  Log.e("download", "delete file failure: " + targetFileDestination.getAbsolutePath());
                }
                Log.i("download", "check failure");
                reportFileCheckFailure("getFile response data MD5 error, fileUrl: " +
                        urlString + ", data length: " + targetFileDestination.length() +
                        ", responseMD5: " + md5 +
                        ", fileMD5:" + localMd5.trim());
              } else {
                Log.i("download", "check success");
              }
            } else {
              // Content-Length counts only this response's bytes, so it is compared with the final
              // size minus resumedSize: 1000 kept plus a 206 with Content-Length 4000 gives a
              // 5000-byte file, and 5000 - 1000 matches.
              if (!gzipEncoding && !TextUtils.isEmpty(contentLength)
                      && TextUtils.isDigitsOnly(contentLength)
                      && !TextUtils.equals(contentLength, String.valueOf(targetFileDestination.length() - resumedSize))) {
                targetFileDestination.delete();
                errorMsg = "文件大小不匹配";
                result.setErrorMessage(errorMsg);
                reportFileCheckFailure("getFile response data error, fileUrl: " + urlString +
                        ", download length: " + targetFileDestination.length() +
                        ", Content-Length: " + contentLength);
              }
            }
          } else {
            if (!gzipEncoding && !TextUtils.isEmpty(contentLength)
                    && TextUtils.isDigitsOnly(contentLength)
                    && !TextUtils.equals(contentLength, String.valueOf(targetFileDestination.length() - resumedSize))) {
              targetFileDestination.delete();
              errorMsg = "文件大小不匹配";
              result.setErrorMessage(errorMsg);
              reportFileCheckFailure("getFile response data error, fileUrl: " + urlString +
                      ", download length: " + targetFileDestination.length() +
                      ", Content-Length: " + contentLength);
            }
          }
        }
      } else {
        // Non-2xx or rejected responses are closed without reading so the connection is released.
        response.close();
      }
    } catch (IOException e) {
      Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
      errorMsg = e.getMessage();
      result.setErrorMessage(errorMsg);
      // handleException replaces the message set above with its own coded message and records the
      // exception.
      result.handleException(call, e);
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e2) {
          e2.printStackTrace();
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // For non-resumable downloads the temp file is removed whether or not the rename succeeded;
    // resumable ones keep partial bytes for the next attempt.
    if (!resumable) {
      tempFile.delete();
    }

    // Does nothing if a check already set an error message; otherwise success is a 2xx status.
    result.parseResult(false);
    return result;
  }

  /**
   * Sends data as given, without merging the common fields, with a 15-second timeout.
   */
  public Result uploadFilesDefault(String urlString, Collection<UploadFile> files, JSONObject data) {
    return uploadFilesWithTimeout(urlString, files, data, 15);
  }

  //获取文件流
  public Result getStreamWithHeaders(String urlString, Map<String, String> headerMap) {
    // Returns a Result whose byteStream is the open response body, which the caller must close. It
    // returns null on non-2xx or an IOException. The given map replaces all request headers, so no
    // trace id is added, and nothing is reported to the stats listener or DispatchCenter.
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    urlString = resolveUrl(urlString);
    Request.Builder builder = new Request.Builder();
    if (headerMap != null) {
      builder.headers(Headers.of(headerMap));
    }
    builder.url(urlString);
    builder.get();

    Result result = new Result();
    Call call = okHttpClient.newCall(builder.build());
    try {
      Response response = call.execute();
      result.statusCode = response.code();
      result.headers = response.headers();
      if (result.isHttpSuccess()) {
        final ResponseBody body = response.body();
        if (body != null) {
          result.byteStream = body.byteStream();
        }
        return result;
      } else {
        response.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds one form part per file, named by its fieldName with the file's own name, followed by a
   * "json" part when data is given. It runs through executeRequest and is parsed as API JSON. Null
   * is returned for an empty URL or a failure while building.
   */
  public Result uploadFilesWithTimeout(String urlString, Collection<UploadFile> files, JSONObject data, int timeoutSecond) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    try {
      String url = buildRequestUrl(urlString, true);
      MultipartBody.Builder formBuilder = new MultipartBody.Builder();
      formBuilder.setType(MultipartBody.FORM);
      if (files != null) {
        for (UploadFile file : files) {
          RequestBody fileBody = RequestBody.create(MediaType.parse(file.mimeType), file.file);
          formBuilder.addFormDataPart(file.fieldName, file.file.getName(), fileBody);
        }
      }

      if (data != null) {
        formBuilder.addFormDataPart("json", data.toString());
      }

      Request.Builder builder = new Request.Builder();
      builder.url(url);
      builder.post(formBuilder.build());
      return executeRequest(new HttpRequest(builder.build()), true, timeoutSecond);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 处理get媒体文件，返回InputStream
   */
  public InputStream openStream(String urlString) {
    if (TextUtils.isEmpty(urlString)) {
      LogEx.error("url is null, please check");
      return null;
    }

    urlString = resolveUrl(urlString);
    Request.Builder builder = new Request.Builder();
    builder.url(urlString);
    builder.get();

    Result result = new Result();
    Call call = okHttpClient.newCall(builder.build());
    try {
      Response response = call.execute();
      result.statusCode = response.code();
      result.headers = response.headers();
      if (result.isHttpSuccess()) {
        final ResponseBody body = response.body();
        if (body != null) {
          return body.byteStream();
        }
        return null;
      } else {
        response.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * For each network attempt, records the remote IP of the call and expires that IP's timeout mark
   * after 30 minutes. It reports the response or failure to the logger listener and records API
   * timing statistics for URLs under the current base URL.
   */
  private static class LoggingInterceptor implements Interceptor {
    public LoggingInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
      try {
        Connection connection = chain.connection();
        if (connection != null) {
          String hostAddress = connection.socket().getInetAddress().getHostAddress();
          if (!TextUtils.isEmpty(hostAddress)) {
            callHostMap.put(chain.call(), hostAddress);
            // remove expired host
            if (failedHostTimes.containsKey(hostAddress)) {
              long lastFailedTime = failedHostTimes.get(hostAddress);
              // 1000 * 60 * 30 is 1,800,000 ms, so a mark is dropped only when this IP is
              // connected again at least 30 minutes after its last timeout.
              if (System.currentTimeMillis() - lastFailedTime >= 1000 * 60 * 30) {
                failedHostTimes.remove(hostAddress);
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      Request request = chain.request();

      // 统计apiname
      String apiname = request.url().toString();
      if (!TextUtils.isEmpty(apiname)) {
        if (instance != null && apiname.contains(instance.baseUrl)) {
          apiname = apiname.replace(instance.baseUrl, "");
          if (apiname.contains("?")) {
            apiname = apiname.substring(0, apiname.indexOf("?"));
          }
        } else {
          apiname = "";
        }
      }

      long timestamp = System.currentTimeMillis();
      Response response = null;

      try {
        response = chain.proceed(request);
        if (networkLoggerListener != null) {
          networkLoggerListener.onResponse(chain.call(), response, chain.connection(), 0);
        }

        if (!TextUtils.isEmpty(apiname)) {
          JSONObject apinameObj = new JSONObject();
          try {
            apinameObj.put("apiname", apiname);
            // Type 1 records a success with the time from sending the request to receiving the
            // response headers.
            StatisticsManager.getInstance().recordApiStatistics(
                    1,
                    (int) (response.receivedResponseAtMillis() - response.sentRequestAtMillis()),
                    apinameObj
            );
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        return response;
      } catch (IOException e) {
        int elapsed = (int) (System.currentTimeMillis() - timestamp);
        if (networkLoggerListener != null) {
          networkLoggerListener.onRequestFailed(timestamp, chain.call(), request, chain.connection(), elapsed, e);
        }

        if (!TextUtils.isEmpty(apiname)) {
          JSONObject apinameObj = new JSONObject();
          try {
            apinameObj.put("apiname", apiname);
            // Type 2 records a failure with the time spent in this interceptor; the exception is
            // rethrown so OkHttp still fails or retries the call.
            StatisticsManager.getInstance().recordApiStatistics(2, elapsed, apinameObj);
          } catch (JSONException je) {
            je.printStackTrace();
          }
        }
        throw e;
      }
    }
  }

  /**
   * Runs as an application interceptor, so the timeout written by the latest executeRequest or
   * enqueueRequest is applied to connect, read and write for the call now entering the chain,
   * replacing the client's 15-second defaults.
   */
  public static class DynamicConnectTimeout implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
      Request request = chain.request();
      String url = request.url().toString();

      return chain.withConnectTimeout(timeoutSeconds, TimeUnit.SECONDS)
              .withReadTimeout(timeoutSeconds, TimeUnit.SECONDS)
              .withWriteTimeout(timeoutSeconds, TimeUnit.SECONDS)
              .proceed(request);
    }
  }

}
