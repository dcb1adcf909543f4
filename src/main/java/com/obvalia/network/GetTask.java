/*
 * Sends a signed GET through the HTTP engine on the task worker, stores the outcome in result and
 * logs failures; the shorter constructor sets useSecure to true.
 */
package com.obvalia.network;

/**
 * HTTP GET任务
 */
public class GetTask extends HttpTask {
    private boolean useCacheFlag;
    private boolean useSecure;

    public GetTask(String url, boolean useCacheFlag, HttpEngine engine, Listener listener) {
        this(url, useCacheFlag, engine, true, listener);
    }

    public GetTask(String url, boolean useCacheFlag, HttpEngine engine, boolean useSecure, Listener listener) {
        super(url, engine, listener);
        this.useCacheFlag = useCacheFlag;
        this.useSecure = useSecure;
    }

    @Override
    protected void execute() {
        // headers comes from HttpTask and is not set in this class, so it is null unless something
        // else fills it.
        result = engine.getSyncWithSign(url, useCacheFlag, headers, useSecure);
        if (!result.success) {
            BoreeUtils.logFailure("GetTask_run", result);
        }
    }
}
