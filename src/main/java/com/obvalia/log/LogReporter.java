/*
 * Builds the HTTP requests for log uploads and config fetches, sends them through HttpEngine, and
 * turns every reply into an OnLogReportListener callback. Requests go to three paths under
 * baseUrl: the config fetch, gzip-compressed batch uploads tagged with a generated trace-id
 * header, and uncompressed single-item real-time uploads. Every reply goes through
 * processResponse. On failure it reports to a third-party platform via reportError; otherwise it
 * parses per-type LogConfig items, an optional immediate config, and performance and client-ip
 * values for the listener. setBaseUrl must be called before any request. Whatever getExtraParams
 * returns is copied into every request body.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.LogEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {
  private HttpEngine httpEngine;
  private String baseUrl;

  public interface OnLogReportListener {
    /**
     * newLogConfig holds the parsed per-type configs; additionInfo holds clientip, fps, cpu, block
     * and trace_id.
     */
    void onSuccess(List<LogConfig> newLogConfig, Map<String, Object> additionInfo);

    void onError(String error);
  }

  public interface OnBuriedLogReportListener {
  }

  public HttpEngine getHttpEngine() {
    return httpEngine;
  }

  public LogReporter(Context context) {
    this.httpEngine = HttpEngine.getInstance(context);
  }

  public void fetchLogConfigs(final OnLogReportListener listener) {
    final String url = baseUrl + "/report/log/config";
    JSONObject params = null;
    try {
      JSONObject json = getExtraParams();
      if (json != null) {
        // Copied through a string round trip so keys added to the request body never change the
        // object getExtraParams returned.
        params = new JSONObject(json.toString());
      } else {
        params = new JSONObject();
      }
    } catch (JSONException e) {
      reportError("/report/log/config", "getLogConfigs JSONException: " + e.getMessage());
      LogEx.error(e.getMessage());
    }

    this.httpEngine.postJsonAsync(url, params, new HttpEngine.HttpRequest.Callback() {
      @Override
      public void onResult(HttpEngine.Result result) {
        LogEx.debug("get config completed");
        processResponse(result, listener, url, "");
      }
    });
  }


  /**
   * trace_id is empty for config fetches and real-time uploads, and the batch upload's generated
   * id for batches; it only appears in the text passed to reportError.
   */
  private void processResponse(HttpEngine.Result result, OnLogReportListener listener, String url, String trace_id) {
    if (!result.success) {
      LogEx.debug("process response error : " + result.getErrorMessage());
// http 请求返回非成功状态码，需报警
      reportError(url, "process response error code: " + result.errorCode + "\n " + "Message: " + result.getErrorMessage()
              + " response: " +  result.responseString + " trace id " + trace_id);

      if (listener != null) {
        listener.onError(result.getErrorMessage());
      }
    } else {
      JSONObject data = result.data;
      // Default to 0 when "performance" is absent; LogManager.applyServerConfig treats 0 as "keep
      // the previous value".
      int fps = 0;
      int cpu = 0;
      int block = 0;
      JSONObject performance = data.optJSONObject("performance");
      if (performance != null) {
        fps = performance.optInt("fps");
        cpu = performance.optInt("cpu");
        block = performance.optInt("block");
      }

      JSONObject ent = data.optJSONObject("ent");
      // A success status without "ent" still goes to onError, so no configs are applied.
      if (ent == null) {
        reportError(url, "process response missing ent, trace id " + trace_id);
        if (listener != null) {
          listener.onError("process response missing ent");
        }
        return;
      }

      JSONArray array = ent.optJSONArray("items");
      LogEx.debug("process response : " + array);
      List<LogConfig> configs = LogConfig.fromJsonArray(array);

      // add immediate config
      JSONObject immediateConfig = ent.optJSONObject("immediate");
      try {
        if (immediateConfig != null) {
          LogConfig immediate = LogConfig.fromJson(immediateConfig);
          // Records the immediate type through LogConfig.setImmediateLogType and adds the config
          // to the list. If it fails to parse, the error is reported but the other configs are
          // still delivered.
          LogConfig.setImmediateLogType(immediate.getLogType());
          configs.add(immediate);
        }
      } catch (JSONException e) {
        reportError("", "processResponse JSONException: " + e.getMessage());
        e.printStackTrace();
      }
      // optString gives an empty string rather than null when the key is absent, so a missing
      // clientip reaches additions as "".
      String clientip = ent.optString("clientip");
      String trace_id_response = ent.optString("trace_id");

      if (listener != null) {
        Map<String, Object> additions = new HashMap<>();
        if (clientip != null) {
          additions.put("clientip", clientip);
        }
        // These three are always put as boxed Integers, which LogManager.applyServerConfig unboxes
        // with casts.
        additions.put("fps", fps);
        additions.put("cpu", cpu);
        additions.put("block", block);
        additions.put("trace_id", trace_id_response);
        listener.onSuccess(configs, additions);
      }
    }
  }

  // 将日志上报过程中出现的错误上报到第三方平台
  void reportError(String url, String content) {
    // Every exception is swallowed, so reporting an error can never throw back into the upload
    // path. An empty url is left out of the payload.
    try {
      IndexParam indexParam = new IndexParam();
      indexParam.setCategory("Log");
      indexParam.setName("Reporter");
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("current_time", System.currentTimeMillis());
      jsonObject.put("content", content);
      jsonObject.put("usrid", AppInstanceHelper.getAccount().getUserId());
      if (!TextUtils.isEmpty(url)) {
        jsonObject.put("url", url);
      }
      indexParam.setContent(jsonObject.toString());
      ThirdPlatformReport.reportPlatformParam(indexParam);
    } catch (Exception e) {
    }
  }

  public void reportLogs(final int type, List<LogItem> list, final OnLogReportListener listener) {
    // A null list sends nothing and calls no listener. The same holds for every early return
    // below.
    if (list == null) {
      return;
    }

    final String url = baseUrl + "/report/log/data";
    LogEx.debug("reportLogs type: " + type + " size: " + (list == null ? 0 : list.size()) + " url " + url);
    JSONObject rawParams;
    byte[] postParams = null;

    try {
      JSONObject json = getExtraParams();
      if (json != null) {
        rawParams = new JSONObject(json.toString());
      } else {
        rawParams = new JSONObject();
      }

      // Body layout: the extra params, then logtype, a data array of item JSON, and a header
      // object filled by httpEngine.prepareParams.
      rawParams.put("logtype", type);
      JSONArray array = new JSONArray();
      int count = list.size();
      for (int i = 0; i < count; i++) {
        LogItem item = list.get(i);
        array.put(item.toJson());
      }
      rawParams.put("data", array);

      JSONObject headers = new JSONObject();
      this.httpEngine.prepareParams(headers);
      rawParams.put("header", headers);
    } catch (JSONException e) {
      reportError("/report/log/data", "reportLogs JSONException: " + e.getMessage());
      LogEx.error(e.getMessage());
      return;
    }

    try {
      postParams = rawParams.toString().getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
      reportError("/report/log/data", "reportLogs UnsupportedEncodingException: " + e.getMessage());
      LogEx.error(e.getMessage());
      return;
    } catch (OutOfMemoryError e) {
      reportError("/report/log/data", "reportLogs OutOfMemoryError: " + e.getMessage());
      return;
    }

    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      GZIPOutputStream gos = new GZIPOutputStream(out);
      gos.write(postParams);
      // Closing before toByteArray is needed so the gzip trailer is written into out.
      gos.close();

      postParams = out.toByteArray();
    } catch (IOException e) {
      reportError("/report/log/data", "reportLogs IOException: " + e.getMessage());
      LogEx.error(e.getMessage());
      return;
    }

    LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    // Shaped "<random UUID>-<epoch millis>". It is sent as the pfl-trace-id header and passed to
    // processResponse so failure reports carry it.
    final String trace_id = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
    headers.put("pfl-trace-id", trace_id);
    this.httpEngine.postBytesAsyncFull(url, postParams, new HttpEngine.HttpRequest.Callback() {
      @Override
      public void onResult(HttpEngine.Result result) {
        LogEx.debug("report completed");
        processResponse(result, listener, url, trace_id);
      }
    }, 60, headers);
  }

  /**
   * Sends a single item, without gzip, and passes "" as the trace id to processResponse.
   */
  public void reportRealTimeLog(final int type, LogItem item, final OnLogReportListener listener, String trackId) {
    if (item == null) {
      return;
    }

    final String url = baseUrl + "/report/realtime/log/data";
    LogEx.debug("reportLogs type: " + type + " url " + url);
    JSONObject rawParams;
    byte[] postParams = null;

    try {
      JSONObject json = getExtraParams();
      if (json != null) {
        rawParams = new JSONObject(json.toString());
      } else {
        rawParams = new JSONObject();
      }

      rawParams.put("logtype", type);
      JSONArray array = new JSONArray();
      array.put(item.toJson());
      rawParams.put("data", array);

      JSONObject headers = new JSONObject();
      this.httpEngine.prepareParams(headers);
      rawParams.put("header", headers);
    } catch (JSONException e) {
      reportError("", "reportRealTimeLogs json error: " + e.getMessage());
      LogEx.error(e.getMessage());
      return;
    }


    try {
      postParams = rawParams.toString().getBytes("utf-8");
    } catch (UnsupportedEncodingException e) {
      reportError("", "reportRealTimeLogs UnsupportedEncodingException: " + e.getMessage());
      LogEx.error(e.getMessage());
      return;
    } catch (OutOfMemoryError e) {
      reportError("", "reportRealTimeLogs OutOfMemoryError: " + e.getMessage());
      return;
    }

    LinkedHashMap<String, String> headers = null;
    // TextUtils.isEmpty also covers null, so no header map is sent without a track id.
    if (!TextUtils.isEmpty(trackId)) {
      headers = new LinkedHashMap<>();
      // Underscores become hyphens, e.g. "a_b_c" is sent as "a-b-c".
      headers.put("pfl-trace-id", trackId.replaceAll("_", "-"));
    }
    this.httpEngine.postBytesAsyncFull(url, postParams, new HttpEngine.HttpRequest.Callback() {
      @Override
      public void onResult(HttpEngine.Result result) {
        processResponse(result, listener, url, "");
      }
    }, 2, headers);
  }

  public void setBaseUrl(String baseUrl) {
    this.baseUrl = baseUrl;
  }

  /**
   * Returns null here, so request bodies start empty; a subclass can return fields to be copied
   * into every request.
   */
  protected JSONObject getExtraParams() {
    return null;
  }
}
