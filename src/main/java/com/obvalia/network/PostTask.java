/*
 * Posts postData as JSON through the engine on the task worker, with optional extra headers, and
 * stores the outcome in result; the shorter constructor uses no extra headers and priority 0.
 */
package com.obvalia.network;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * JSON HTTP POST任务
 */
public class PostTask extends HttpTask {
    LinkedHashMap<String, String> extraHeaders;

    public PostTask(String url, HttpEngine engine, JSONObject postData, Listener listener) {
        this(url, engine, postData, null, listener, 0);
    }

    public PostTask(String url, HttpEngine engine, JSONObject postData,
                    LinkedHashMap<String, String> headers,
                    Listener listener, int priority) {
        super(url, engine, postData, listener);
        // A null map leaves extraHeaders null, and it is passed to the engine that way.
        if (headers != null) {
            this.extraHeaders = headers;
        }
        // HttpTask hands this priority to ThreadPool when start runs, so it has to be set before
        // start.
        this.priority = priority;
    }

    @Override
    protected void execute() {
        result = engine.postJsonWithHeaders(url, postData, extraHeaders);
        if (!result.success) {
            BoreeUtils.logFailure("GetTask_run", result);
        }
    }
}
