/*
 * Turns OkHttp call events from HttpEngine into JSON log entries: 1001 for DNS resolution, 1002
 * for failed connections, and 1003 for both completed responses and application errors. The
 * constructor registers this instance as HttpEngine's network logger listener, and each callback
 * forwards to a public log method with no index. Wait time comes from HttpEngine.callStartTimes,
 * and the call's entry is removed once read, so a later event for the same call reports no
 * waittime. The 1002 and app-error paths also pass the JSON to an optional NetErrorReportListener.
 * Each method catches and only logs its own exceptions, so a bad header drops the entry.
 */
package com.obvalia.log;

import android.content.Context;
import android.text.TextUtils;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.logger.NetWorkLoggerListener;
import com.obvalia.utils.LogEx;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkLogger extends Logger implements NetWorkLoggerListener {
    private TKLog.NetErrorReportListener errorReportListener;

    public NetworkLogger(Context context, int bizType, LogConfig defaultConf, File logDir, Reporter reporter) {
        super(context, bizType, defaultConf, logDir, reporter);
        HttpEngine.setNetWorkLoggerListener(this);
    }

    @Override
    public void onResponse(Call call, Response response, Connection connection, int responseSize) {
        logHttpInfo(call, response, connection, responseSize, null);
    }

    @Override
    public void onDnsResolved(String domain, List<InetAddress> ipList, int elapsed, String err, String service, String sessionId) {
        logDnsInfo(domain, ipList, elapsed, err, service, sessionId,null);
    }

    @Override
    public void onResponseError(Call call, Response response, int responseSize, String errorMsg) {
        logAppError(call, response, responseSize, errorMsg,null);
    }

    @Override
    public void onRequestFailed(long requestStartTime, Call call, Request request, Connection connection, int responseCode, IOException exception) {
        logConnectionError(requestStartTime, call, request, connection, responseCode, exception,null);
    }

    /**
     * Builds the 1003 entry for a response the app treated as failed; a null errorMsg becomes
     * "unknown".
     */
    public void logAppError(Call call, Response response, int responseSize, String errorMsg, IndexParam indexParam) {
        try {
            if (errorMsg == null) {
                errorMsg = "unknown";
            }

            String url = response.request().url().toString();
            String strReqSize = response.request().header("Content-Length");

            // -1 marks a missing Content-Length. A non-numeric header throws
            // NumberFormatException, which is caught below, and then nothing is logged.
            int reqSize = -1;
            if (strReqSize != null && strReqSize.length() > 0) {
                reqSize = Integer.parseInt(strReqSize);
            }
            String strRespSize = response.header("Content-Length");
            int respSize = -1;
            if (strRespSize != null && strRespSize.length() > 0) {
                respSize = Integer.parseInt(strRespSize);
            }
            // A positive measured size wins over the header: header "512" with responseSize 2048
            // logs 2048, and with responseSize 0 logs 512.
            if (responseSize > 0) {
                respSize = responseSize;
            }

            int responseCode = response.code();

            long startTime = response.sentRequestAtMillis();
            long endTime = response.receivedResponseAtMillis();

            long callStartTime = -1;
            if (HttpEngine.callStartTimes.containsKey(call)) {
                callStartTime = HttpEngine.callStartTimes.get(call);
                HttpEngine.callStartTimes.remove(call);
            }

            // Network time only: sent at 1000 ms and received at 1250 ms gives 250.
            int elapsed = (int)(endTime - startTime);
            JSONObject otj = new JSONObject();

            String trace_id = response.header("weldalor-trace-id");
            if (!TextUtils.isEmpty(trace_id)) {
                otj.put("traceid", trace_id);
            }

            otj.put("url", url);
            otj.put("requestsize", reqSize);
            otj.put("responsesize", respSize);
            otj.put("status", responseCode);
            otj.put("elapsed", elapsed);
            otj.put("apperr", errorMsg);

            // Time spent queued before sending: a call started at 900 and sent at 1000 gives
            // waittime 100; the field is left out when no start time was recorded.
            if (callStartTime > 0) {
                otj.put("waittime", startTime - callStartTime);
            }

            // Sent through logWithParam, unlike logHttpInfo, which uses logWithMap for the same
            // code.
            logWithParam(1003, otj.toString(),indexParam);

            // Copied to a local so that another thread clearing the listener between the check and
            // the call cannot cause a null dereference.
            TKLog.NetErrorReportListener listener = errorReportListener;
            if (listener != null) {
                listener.onNetError(otj.toString());
            }
        } catch (JSONException e) {
            LogEx.error("logAppError JSONException: " + e.getMessage());
        } catch (Exception e) {
            LogEx.error("logAppError Exception: " + e.getMessage());
        }
    }

    //对应错误1002
    public void logConnectionError(long requestStartTime, Call call, Request request, Connection connection, int elapsed, IOException ioe, IndexParam params) {
        try {
            String url = request.url().toString();

            InetAddress address = null;
            int port = 0;

            // Without a connection or socket, ip stays "unknown" and port stays 0.
            if (connection != null && connection.socket() != null) {
                address = connection.socket().getInetAddress();
                port = connection.socket().getPort();
            }

            String remoteIP = "unknown";
            if (address != null) {
                remoteIP = address.getHostAddress();
            }
            String strReqSize = request.header("Content-Length");

            int reqSize = -1;
            if (strReqSize != null && strReqSize.length() > 0) {
                reqSize = Integer.parseInt(strReqSize);
            }

            JSONObject otj = new JSONObject();

            long callStartTime = -1;
            if (HttpEngine.callStartTimes.containsKey(call)) {
                callStartTime = HttpEngine.callStartTimes.get(call);
                HttpEngine.callStartTimes.remove(call);
            }

            otj.put("url", url);
            otj.put("ip", remoteIP);
            otj.put("port", port);
            otj.put("requestsize", reqSize);
            otj.put("elapsed", elapsed);
            otj.put("err", ioe.getMessage());

            if (callStartTime > 0) {
                // Measured from the caller-supplied requestStartTime, since a failed request has
                // no response timestamps.
                otj.put("waittime", requestStartTime - callStartTime);
            }

            logWithParam(1002, otj.toString(), params);

            TKLog.NetErrorReportListener listener = errorReportListener;
            if (listener != null) {
                listener.onNetError(otj.toString());
            }
        } catch (JSONException e) {
            LogEx.error("logConnectionError, JSONException:" + e.getMessage());
        } catch (Exception e) {
            LogEx.error("logConnectionError, exception:" + e.getMessage());
        }
    }

    /**
     * 对应错误1001
     */
    public void logDnsInfo(String domain, List<InetAddress> ipList, int elapsed, String err, String service, String sessionId, IndexParam indexParam) {
        try {
            JSONObject otj = new JSONObject();
            otj.put("domain", domain);

            // The ip array is added only for a non-empty list, skipping null addresses; err is
            // added only when non-empty.
            if (ipList != null && ipList.size() > 0) {
                JSONArray ips = new JSONArray();
                int count = ipList.size();
                for (int i = 0; i < count; i++) {
                    InetAddress address = null;
                    address = ipList.get(i);
                    if (address != null) {
                        ips.put(address.getHostAddress());
                    }
                }

                otj.put("ip", ips);
            }

            otj.put("elapsed", elapsed);
            otj.put("service", service);
            otj.put("sessionid", sessionId);
            if (err != null && err.length() > 0) {
                otj.put("err", err);
            }

            // Only domain and elapsed go into the map passed along with the JSON string.
            HashMap<String, Object> data = new HashMap<>();
            data.put("domain", domain);
            data.put("elapsed", elapsed);
            logWithMap(1001, otj.toString(), data,indexParam);
        } catch (Exception e) {
            LogEx.error("logDnsInfo, exception:" + e.getMessage());
        }
    }

    /**
     * 记录其他状态值 对应日志1003
     */
    public void logHttpInfo(Call call, Response response, Connection connection, int responseSize, IndexParam indexParam) {
        // Like logAppError, but adds the remote ip and port, has no apperr and does not notify the
        // error listener.
        try {
            String url = response.request().url().toString();

            InetAddress address = null;
            int port = 0;

            if (connection != null  && connection.socket() != null) {
                address = connection.socket().getInetAddress();
                port = connection.socket().getPort();
            }

            String remoteIP = "unknown";
            if (address != null) {
                remoteIP = address.getHostAddress();
            }
            String strReqSize = response.request().header("Content-Length");

            int reqSize = -1;
            if (strReqSize != null && strReqSize.length() > 0) {
                reqSize = Integer.parseInt(strReqSize);
            }
            String strRespSize = response.header("Content-Length");
            int respSize = -1;
            if (strRespSize != null && strRespSize.length() > 0) {
                respSize = Integer.parseInt(strRespSize);
            }
            if (responseSize > 0) {
                respSize = responseSize;
            }

            int responseCode = response.code();

            long startTime = response.sentRequestAtMillis();
            long endTime = response.receivedResponseAtMillis();

            long callStartTime = -1;

            if (HttpEngine.callStartTimes.containsKey(call)) {
                callStartTime = HttpEngine.callStartTimes.get(call);
                HttpEngine.callStartTimes.remove(call);
            }

            int elapsed = (int)(endTime - startTime);
            JSONObject otj = new JSONObject();

            String trace_id = response.header("weldalor-trace-id");
            if (!TextUtils.isEmpty(trace_id)) {
                otj.put("traceid", trace_id);
            }

            otj.put("url", url);
            otj.put("ip", remoteIP);
            otj.put("port", port);
            otj.put("requestsize", reqSize);
            otj.put("responsesize", respSize);
            otj.put("status", responseCode);
            otj.put("elapsed", elapsed);

            // The map passed to logWithMap carries elapsed and, when known, the same waittime as
            // the JSON.
            HashMap<String, Object> data = new HashMap<>();
            data.put("elapsed", elapsed);

            if (callStartTime > 0) {
                long waitTime = startTime - callStartTime;
                otj.put("waittime", waitTime);
                data.put("waittime", waitTime);
            }

            logWithMap(1003, otj.toString(), data, indexParam);
        } catch (JSONException e) {
            LogEx.error("JSONException: " + e.getMessage());
        } catch (Exception e) {
            LogEx.error("logHttpException: " + e.getMessage());
        }
    }

    /**
     * Passing null clears the listener, so network errors are then only logged.
     */
    public void setErrorReportListener(TKLog.NetErrorReportListener listener) {
        this.errorReportListener = listener;
    }
}
