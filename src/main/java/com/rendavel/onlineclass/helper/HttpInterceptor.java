/*
 * Network interceptor, created once through getInstance and registered with HttpEngine by its
 * constructor. When enabled, it reports each response's URL, status, Content-Length and elapsed
 * time through TKLog with class info added, plus the start of the body for non-200 statuses.
 * Reporting stays off until setEnabled(true); while off, requests pass through untouched.
 */
package com.rendavel.onlineclass.helper;

import android.text.TextUtils;

import com.rendavel.classroom.base.helper.NewClassRoomHelper;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.network.HttpEngine;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpInterceptor implements HttpEngine.NetworkInterceptor {
    private static HttpInterceptor instance;


    public static HttpInterceptor getInstance() {
        if (instance == null) {
            synchronized (HttpInterceptor.class) {
                if (instance == null) {
                    instance = new HttpInterceptor();
                }
            }
        }
        return instance;
    }

    private HttpInterceptor() {
        HttpEngine.requireInstance().addNetworkInterceptor(this);
    }

    private Response logResponse(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String url = response.request().url().toString();


        int code = response.code();
        // Stays -1 when the header is absent or not purely digits, as for chunked bodies.
        int responseLen = -1;
        String contentLengthString = response.header("Content-Length");
        if (!TextUtils.isEmpty(contentLengthString) && TextUtils.isDigitsOnly(contentLengthString)) {
            responseLen = Integer.parseInt(contentLengthString);
        }
        long requestTime = response.sentRequestAtMillis();
        long responseTime = response.receivedResponseAtMillis();
        // Time from sending the request to receiving the response headers, taken from OkHttp's
        // timestamps; sent at 1000 and received at 1250 gives 250.
        long elapsed = responseTime - requestTime;

        Param param = new Param();
        param.put("url", url);
        param.put("status", code);
        param.put("responseSize", responseLen);
        param.put("elapsed", elapsed);
        // Any status other than 200, including other 2xx codes, carries the body excerpt.
        if (code != 200) {
            if (response.body() != null) {
                // At most 4 KB, so a large partial (206) download is not read into memory here.
                param.put("error", response.peekBody(4096).string());
            }
        }
        TKLog.reportParamAlt(9001, NewClassRoomHelper.addClassInfo(param));
        // The body is only peeked here, so the caller can still consume it.
        return response;
    }

    /**
     * Volatile, so a change made on one thread is seen by the network threads that call intercept.
     */
    private volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (enabled) {
            return logResponse(chain);
        }
        return chain.proceed(chain.request());

    }
}
