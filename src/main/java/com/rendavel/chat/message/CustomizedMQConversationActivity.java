/*
 * Extends the base conversation activity in two ways: it clears the redirect text when the app is
 * not in a Chinese locale, and it passes permission results on to PermissionUtil.
 */
package com.rendavel.chat.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meiqia.meiqiasdk.R;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.utils.AndroidPlatformUtil;

public class CustomizedMQConversationActivity extends MQConversationActivity {

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate so the view exists; a missing view is skipped.
        if (!AndroidPlatformUtil.isChineseLocale(BaseApp.getApplication())) {
            TextView textView = findViewById(R.id.redirect_human_tv);
            if (textView != null) {
                textView.setText("");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class handles the result first, then PermissionUtil receives the same arrays.
        PermissionUtil.INSTANCE.onRequestPermissionsResult(permissions, grantResults);
    }
}
