/*
 * Builds its content in `onCreate` from the profile given to the constructor. The title is the
 * profile's remark or name. The message is picked from the teacher's current status. The confirm
 * button closes the dialog.
 */
package com.rendavel.profile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.rendavel.profile.R;

/**
 * Shown once on a teacher's profile: what the teacher's status (online, busy, offline) means for
 * calling them now.
 */
public class ServicerStatusDialog extends Dialog {

    /**
     * May be null. The dialog then shows an empty title and the offline text.
     */
    private final ServicerProfile profile;

    public ServicerStatusDialog(Activity activity, ServicerProfile profile) {
        super(activity);
        this.profile = profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_servicer_status);
        TextView title = findViewById(R.id.tvTitle);
        TextView message = findViewById(R.id.tvMessage);
        title.setText(profile == null ? "" : profile.getRemarkOrName());
        // A null profile gives a null status, which falls through to the offline branch below.
        ServicerStatus status = profile == null ? null : profile.getServicerStatus();
        int text;
        // Any status other than `kOnline` or `kBusy`, null included, shows the offline prompt.
        if (status == ServicerStatus.kOnline) {
            text = R.string.servicer_status_online_prompt;
        } else if (status == ServicerStatus.kBusy) {
            text = R.string.servicer_status_busy_prompt;
        } else {
            text = R.string.servicer_status_offline_prompt;
        }
        message.setText(text);
        // The confirm button only dismisses; it reports no choice back.
        findViewById(R.id.tvConfirm).setOnClickListener(v -> dismiss());
    }
}
