/*
 * Posts statistics JSON reports to the room server one at a time. addReport puts each new report
 * at the head of a pending list and starts sending if nothing is in flight. The HTTP callback
 * takes the report off the list after a success or after its third failed attempt, then starts on
 * the current head, so newer reports go before older ones.
 */
package com.obvalia.network.statistics;

import android.content.Context;

import com.obvalia.network.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;

import org.json.JSONObject;

public class StatisticsReporter {
    private String baseUrl;
    private HttpEngine httpEngine;
    private ArrayList<JSONObject> pendingReports = new ArrayList<>();
    /**
     * True while a request is in flight; sendNextReport starts nothing while it is set.
     */
    private boolean reporting = false;


    public StatisticsReporter(Context context, String roomServer) {
        httpEngine = HttpEngine.getInstance(context);
        baseUrl = roomServer;
    }

    private void sendReport(final JSONObject report, final int retry) {
        reporting = true;

        final String url = baseUrl + "/rtc/multi/room/report/statistics";
        httpEngine.postJsonAsync(url, report, new HttpEngine.HttpRequest.Callback() {
            @Override
            public void onResult(HttpEngine.Result result) {
                if (LogEx.isEnabled()) {
                    LogEx.debug("url: " + baseUrl + "/rtc/multi/room/report/statistics");
                    if (report != null) {
                        LogEx.debug("post data: " + report);
                    }
                    if (result.responseString != null) {
                        LogEx.debug("resp: " + result.responseString);
                    }
                }

                reporting = false;
                if (result.success) {
                    // Removed by object rather than by index, since reports added in the meantime
                    // have moved it away from the head.
                    pendingReports.remove(report);
                    sendNextReport();
                } else {
                    BoreeUtils.reportRequestError("StatisticsReporter_reportStatisticsReportEntity", result);
                    // retry runs 0, 1, 2: after failures at 0 and 1 the report is resent, and the
                    // third failure drops it.
                    if (retry <= 1) {
                        sendReport(report, retry + 1);
                    } else {
                        pendingReports.remove(report); // 抛弃，重试两次没有成功
                        sendNextReport();
                    }
                }
            }
        });
    }

    private void sendNextReport() {
        if (!reporting && !pendingReports.isEmpty()) {
            sendReport(pendingReports.get(0), 0);
        }
    }


    public void addReport(JSONObject report) {
        // 队首插入最新一条上报信息
        pendingReports.add(0, report);
        sendNextReport();
    }
}
