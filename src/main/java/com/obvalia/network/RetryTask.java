/*
 * Posts JSON with a timeout and retries a failed request a limited number of times. Once the
 * retries run out, it waits for the network to come back and starts again. Instances come only
 * from Builder, and start must be called to send anything. When retryOnNetwork is on, a
 * NetworkMonitor listener restarts the task on reconnect after the retries are used up. A success
 * stops retrying and unregisters that listener.
 */
package com.obvalia.network;

import com.obvalia.utils.LogEx;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RetryTask extends HttpTask {

    /**
     * Per-request timeout passed to postJsonFull; its unit is set by the engine.
     */
    private int timeout = 15;
    private int retryCount = 0;
    private boolean retryOnNetwork = true;
    private volatile int remainingRetries = 0;
    /**
     * True while attempts may still be made; it turns false when the retries run out, and only
     * then can a reconnect restart the task.
     */
    private volatile boolean retryPending = true;

    /**
     * Seconds to sleep between attempts; 0 skips the sleep.
     */
    private int retryDelay = 0;

    private NetworkMonitor.OnNetworkChange networkListener;


    /**
     * Defaults are a timeout of 15, three retries, retry on reconnect turned on, and a
     * three-second delay; the last two have no setters.
     */
    public static class Builder {
        private String url;
        private HttpEngine engine;
        private LinkedHashMap<String, String> headers = null;
        private JSONObject body;
        private Listener listener = null;
        private int timeout = 15;
        private int retryCount = 3;
        private boolean retryOnNetwork = true;
        private int retryDelay = 3;

        public Builder() {

        }

        /**
         * 构建RetryTask的实例, 必须调用返回对象的start方法才可以启动并发送请求
         */
        public RetryTask build() {
            return new RetryTask(this);
        }

        public Builder setEngine(HttpEngine value) {
            this.engine = value;
            return this;
        }

        public Builder setHeaders(LinkedHashMap<String, String> value) {
            this.headers = value;
            return this;
        }

        public Builder setBody(JSONObject value) {
            this.body = value;
            return this;
        }

        public Builder setListener(Listener value) {
            this.listener = value;
            return this;
        }

        public Builder setRetryCount(int value) {
            this.retryCount = value;
            return this;
        }

        public Builder setTimeout(int value) {
            this.timeout = value;
            return this;
        }

        public Builder setUrl(String value) {
            this.url = value;
            return this;
        }
    }

    private RetryTask(Builder builder) {
        super(builder.url, builder.engine, builder.body, builder.listener);
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
        this.retryOnNetwork = builder.retryOnNetwork;
        this.retryDelay = builder.retryDelay;
        this.remainingRetries = retryCount;
        this.headers = builder.headers;

        // The fields are set before the listener is created, because its callback reads
        // retryOnNetwork, retryPending and retryCount.
        if (retryOnNetwork) {
            networkListener = new NetworkMonitor.OnNetworkChange() {
                @Override
                public void onNetworkChanged(boolean connected, int newType, int newSubType) {
                    // A reconnect restarts the task only after the retries are used up, and resets
                    // remainingRetries to retryCount first.
                    if (connected
                            && retryOnNetwork
                            && !retryPending) {
                        LogEx.debug("network change to retry");
                        remainingRetries = retryCount;
                        // HttpTask.start does nothing while a worker is still set, so a reconnect
                        // during a run in progress starts nothing.
                        start();
                    }
                }
            };

            NetworkMonitor.addListener(networkListener);
        }
    }

    private void retryRequest() {
        result = engine.postJsonFull(url, postData, timeout, headers);
        // A null result returns without touching the counters, so retryPending keeps its value.
        if (result == null) {
            return;
        }
        if (!result.isHttpSuccess()) {
            BoreeUtils.logFailure("RetryTask_startRetryTask", result);
            // With retryCount 3, each failure lowers the count and recurses, giving up to four
            // attempts in all. The call that finds 0 sets retryPending to false, and each
            // enclosing call then finds 0 as well.
            if (remainingRetries > 0) {
                --remainingRetries;
                LogEx.debug("retry url " + getUrl() + "  mRetry " + remainingRetries);
                if (retryDelay != 0) {
                    try {
                        LogEx.debug("sleep " + retryDelay + " s");
                        // Blocks the worker thread for the delay; if the thread is interrupted,
                        // the retry happens at once.
                        Thread.sleep(retryDelay * 1000);
                    } catch (Exception e) {

                    }
                }
                // Each attempt overwrites result, so listeners see the outcome of the last
                // attempt.
                retryRequest();
            }
            if (remainingRetries == 0) {
                retryPending = false;
            }
        } else {
            LogEx.debug("retry sucess ");
            // Success ends retrying and unregisters the network listener, so later reconnects do
            // nothing.
            remainingRetries = 0;
            retryOnNetwork = false;
            if (networkListener != null) {
                NetworkMonitor.removeListener(networkListener);
            }
        }
    }

    @Override
    protected void execute() {
        retryRequest();
    }
}
