package com.obvalia.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obvalia.utils.ContextUtil;

/**
 * Debug aid: shows each reported event as a toast ("eventId\nmessage") on the main thread. Used
 * only when the "show_toast_on_report" preference is on.
 */
class ToastEventHelper {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    void show(final String eventId, final String msg) {
        final Context context = ContextUtil.getContext();
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, eventId + "\n" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
