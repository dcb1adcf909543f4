package com.rendavel.onlineclass.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.obvalia.talk.module.classroom.classroom.R;

/**
 * Takes the classroom test link and returns it under "key_data". There is no camera to scan a code
 * with, so the link is entered (or pasted) into the field.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        EditText input = findViewById(R.id.etCaptureResult);
        TextView confirm = findViewById(R.id.tvCaptureConfirm);
        confirm.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra("key_data", text);
                setResult(RESULT_OK, data);
            }
            finish();
        });
    }
}
