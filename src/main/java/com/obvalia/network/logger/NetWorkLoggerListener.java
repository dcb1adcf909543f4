/*
 * Callbacks for logging OkHttp traffic: a received response, a DNS lookup, an error response, and
 * a request that failed with an IOException. Each carries the Call or the request, plus run or
 * attempt counts and, where there is one, the connection, so an implementation can tie events to
 * the call they belong to.
 */
package com.obvalia.network.logger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

public interface NetWorkLoggerListener {

    void onResponse(Call call, Response response, Connection connection, int runCount);

    void onDnsResolved(String domain,
                       List<InetAddress> inetAddresses,
                       int requestCount,
                       String callId,
                       String requestUrl,
                       String errorMessage);

    void onResponseError(Call call,
                         Response response,
                         int runCount,
                         String errorMessage);

    void onRequestFailed(long startTime,
                         Call call,
                         Request request,
                         Connection connection,
                         int attemptCount,
                         IOException e);
}
