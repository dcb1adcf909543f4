/*
 * Non-cancelable confirmation dialog built from its own layout, with a title, a hidden checkbox,
 * and cancel and confirm buttons.
 */
package com.obvalia.log.safe;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvalia.log.R;

public class SafeDialog extends AlertDialog {

    /**
     * These fields are set only inside show, so the listener setters must be called after show.
     */
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;

    public SafeDialog(@NonNull Context context) {
        super(context);
    }

    public void setCancelListener(final View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setConfirmListener(final View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        setContentView(R.layout.safe_alert_dlg);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.title);
        cancelView = findViewById(R.id.bnCancel);
        confirmView = findViewById(R.id.bnConfirm);
        findViewById(R.id.checkBox).setVisibility(View.GONE);
        // The title is fixed to the delete-data text, so this dialog serves only the clear-data
        // prompt.
        titleView.setText(R.string.delete_data);
    }
}
