/*
 * Sends queued JSON posts one at a time and in order. The head item stays in the queue until its
 * request succeeds, and then the next item is sent. The sending flag stops a second request from
 * starting while one is in flight.
 */
package cn.cydevex.util.reporter;

import com.obvalia.network.HttpEngine;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

public class Reporter {

    static {
        new Reporter();
    }

    private boolean sending = false;
    private Queue<ReporterOperation> queue = new LinkedList<>();

    private void sendNext(){
        if (sending) return;
        if (queue.size() > 0){
            ReporterOperation ops = queue.peek();
            sending = true;
            HttpEngine.requireInstance().postJsonAsync(ops.url, ops.body, new HttpEngine.HttpRequest.Callback() {
                @Override
                public void onResult(HttpEngine.Result result) {
                    sending = false;
                    // On failure the head item is kept and sending is cleared, so the same item is
                    // attempted again on the next sendNext call.
                    if (result.success){
                        queue.poll();
                        sendNext();
                    }
                }
            });
        }
    }

    private static class ReporterOperation{
        String url;
        JSONObject body;
    }
}
