/*
 * Callback for the outcome of a statistics request, given its URL, parameters and response or
 * error text.
 */
package com.obvalia.network.logger;

public interface NetStatsListener {
    void onStatsSuccess(String url, String params, String resp);

    void onStatsFailure(String url, String params, String err);
}
