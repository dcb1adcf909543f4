/*
 * Runs one HTTP request described by an HttpUrlConRequest through java.net.HttpURLConnection and
 * turns the outcome into an HttpEngine.Result. execute checks connectivity and opens the rewritten
 * URL. configureConnection applies timeouts, headers and the method, writeBody sends a UTF-8 JSON
 * body for POST, and readResponse reads the status and body. Failures come back as a Result
 * carrying an error message instead of an exception. An IOException while opening or sending also
 * reports the URL's host as failed to DispatchCenter.
 */
package com.obvalia.network.httpurlcon;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.ServerAddress;
import com.obvalia.network.Util;
import com.obvalia.network.hostswitcher.DispatchCenter;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUrlConnection {
    /**
     * Assigned in execute; writeBody and readResponse use it, so it must be opened before either
     * runs.
     */
    protected HttpURLConnection connection;
    protected HttpUrlConRequest request;

    public HttpUrlConnection(HttpUrlConRequest configure) {
        request = configure;
    }

    private void writeBody(String strBody) throws IOException, SecurityException {
        // Content-Length counts UTF-8 bytes, not characters; "é" is one char but two bytes. Both
        // headers must be set before getOutputStream, which starts the request.
        byte[] bytes = strBody.getBytes("UTF-8");
        connection.setRequestProperty("Content-Length", Integer.toString(bytes.length));
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(connection
                    .getOutputStream(), "UTF-8"));
            writer.write(strBody);
        } finally {
            // Closing the writer flushes the buffered body to the connection.
            Util.closeQuietly(writer);
        }
    }

    private void configureConnection(HttpURLConnection connection)
            throws ProtocolException {
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        connection.setUseCaches(false);
        Map<String, String> requestProperties = request.getHeaders();
        if (requestProperties != null) {
            for (String propertyName : requestProperties.keySet()) {
                String propertyValue = requestProperties.get(propertyName);
                connection.setRequestProperty(propertyName, propertyValue);
            }
        }

        String method = request.getMethod();
        connection.setRequestMethod(method);
        // Output is enabled for every non-GET method, but execute writes a body only for POST.
        if (!"GET".equals(method)) {
            connection.setDoOutput(true);
            connection.setDoInput(true);
        }
    }

    private HttpURLConnection openConnection(String urlString)
            throws IOException {
        // The URL is passed through ServerAddress.rewrite before opening, so the logged URL can
        // differ from the one contacted.
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.rewrite(urlString)).openConnection();
        configureConnection(connection);
        return connection;
    }

    public HttpEngine.Result execute() {
        HttpEngine.Result result = null;
        // Without connectivity, no connection is attempted and an error Result is returned at
        // once.
        if (Util.isNetworkConnected(ContextUtil.getContext())) {
            try {
                String url = this.request.getUrl();
                LogEx.info("Url: " + url);
                this.connection = this.openConnection(url);
                if (!this.request.isFollowRedirects()) {
                    this.connection.setInstanceFollowRedirects(false);
                }

                if ("POST".equals(this.request.getMethod())) {
                    this.writeBody(this.request.getBody());
                }

                result = this.readResponse();
            } catch (IOException e) {
                result = new HttpEngine.Result();
                result.setErrorMessage(e.getMessage());
                result.requestUrl = this.request.getUrl();
                DispatchCenter.onHostFailed(this.request.getUrl());
            } catch (Exception e) {
                result = new HttpEngine.Result();
                result.setErrorMessage(e.getMessage());
            } finally {
                // Runs on every path, including after readResponse has already disconnected.
                if (this.connection != null) {
                    this.connection.disconnect();
                }
            }
        } else {
            result = new HttpEngine.Result();
            result.setErrorMessage("Network not reachable currently. Please try again.");
        }

        return result;
    }

    protected HttpEngine.Result readResponse() {
        HttpEngine.Result result = new HttpEngine.Result();

        try {
            int responseCode = this.connection.getResponseCode();
            LogEx.info(this.request.getTag() + "Response code: " + responseCode);
            // HttpURLConnection throws IOException from getInputStream for error statuses such as
            // 404 or 500. Those land in the NETWORK_IO_ERROR branch, and statusCode is not filled
            // in.
            byte[] data = Util.readBytes(this.connection.getInputStream());
            result.statusCode = responseCode;
            result.responseString = new String(data, "UTF-8");
            try {
                // Only status 200 is parsed as JSON; other statuses leave json unset. A parse
                // failure substitutes an empty object and sets an error message.
                if (responseCode == 200) {
                    try {
                        result.json = new JSONObject(result.responseString);
                    } catch (JSONException e) {
                        result.json = new JSONObject();
                        LogEx.warn("json parse fail, _respondStr: " + result.responseString);
                        result.setErrorMessage("响应解析失败");
                    }
                }

                // Reached for every status whose body was read, whether or not it was parsed.
                result.parseResult(true);
            } finally {
                this.connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            result.setErrorMessage(HttpUrlConError.ErrorCode.HTTP_GATEWAY_TIMEOUT.toString());
        } catch (IOException e) {
            result.setErrorMessage(HttpUrlConError.ErrorCode.NETWORK_IO_ERROR.toString());
        } catch (OutOfMemoryError e) {
            // Catches OutOfMemoryError, which readBytes can raise because it holds the whole
            // response body in memory.
            result.setErrorMessage(HttpUrlConError.ErrorCode.OUT_OF_MEMORY_ERROR.toString());
        } catch (Exception e) {
            result.setErrorMessage(HttpUrlConError.ErrorCode.UNKNOWN_ERROR.toString());
        }

        return result;
    }

}
