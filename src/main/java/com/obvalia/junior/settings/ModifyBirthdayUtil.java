/*
 * Opens a date picker preset to the account's birthday and sends the chosen date to the server.
 * show creates an instance bound to the activity and opens the dialog with that instance as its
 * listener. onDateTimeSelected therefore reuses the account read in showDatePicker. On success the
 * profile is refreshed from the server; on failure the message is shown as a toast.
 */
package com.obvalia.junior.settings;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.obvalia.account.Account;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.junior.R;
import com.obvalia.picker.configure.PickerOptions;
import com.obvalia.picker.dialog.DateTimeDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;

import java.util.Date;

public class ModifyBirthdayUtil implements DateTimeDialog.DateTimeListener {
    /**
     * Set in showDatePicker and used by onDateTimeSelected, so it is only valid after the picker
     * has been shown.
     */
    private Account account;
    private FragmentActivity activity;

    public ModifyBirthdayUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    private void onModifyResult(boolean bSuccess, String szMsg) {
        XCProgressHUD.dismiss(activity);
        if (bSuccess) {
            // Reloads the profile so that screens showing it see the new birthday.
            CustomerAccountProfile.getInstance().refreshFromServer();
        } else {
            RendavelToastUtils.instance.showShortToast(szMsg);
        }
    }

    public static void show(FragmentActivity activity) {
        ModifyBirthdayUtil modifyBirthdayUtil = new ModifyBirthdayUtil(activity);
        modifyBirthdayUtil.showDatePicker();
    }


    private void showDatePicker() {
        account = AccountHelper.INSTANCE.getAccount2();
        Date defaultDate = new Date();
        // Birthday is stored in seconds
        long birthday = account.getBirthday();
        // A value of 0 means no birthday, so the picker starts at today. Otherwise seconds become
        // milliseconds; for example 946684800 becomes 946684800000.
        if (birthday != 0) {
            defaultDate.setTime(birthday * 1000);
        }
        new DateTimeDialog.Builder(activity)
                .setTitle(activity.getString(R.string.account_info_input_birthday))
                .setType(1)
                .setOptions(new PickerOptions.Builder()
                        .setSelectedDate(defaultDate)
                        .setMaxDate(new Date())
                        .build())
                .setListener(this)
                .show();
    }

    @Override
    public void onDateTimeSelected(Date date, String szShowData) {

        XCProgressHUD.show(activity);
        // Milliseconds are converted back to seconds by integer division; for example 946684800123
        // becomes 946684800.
        account.getTask().modifyBirthday(date.getTime() / 1000,
                (bSuccess, szMsg) -> {
                    ModifyBirthdayUtil.this.onModifyResult(bSuccess, szMsg);
                });
    }
}
