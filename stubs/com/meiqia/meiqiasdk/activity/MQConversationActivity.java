// Stand-in for the Meiqia customer chat SDK: the chat screen; with no chat service here it only says so, and tells the app's
// lifecycle callback (MQConfig) about each step of its life.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.meiqia.meiqiasdk.callback.MQActivityLifecycleCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

/**
 * Shows only a centred text saying customer service chat is not available, where the real Meiqia
 * chat screen shows the conversation. At each lifecycle step it passes itself to the callback set
 * in MQConfig, skipping the call while none is set.
 */
public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Customer service chat is not available.");
        setContentView(message);
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MQActivityLifecycleCallback callback = MQConfig.getActivityLifecycleCallback();
        if (callback != null) {
            callback.onActivityDestroyed(this);
        }
    }
}
