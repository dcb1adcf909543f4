/*
 * Shows a dialog that tells the user when a class starts and reports the user's choice through an
 * OnEnter callback. The constructor inflates dlg_enter_classroom and registers three view holders,
 * for the content text, the close icon and the confirm button, plus a dismiss listener. The
 * confirm button reports true; the close icon and the dismiss listener report false. The two
 * static helpers only build a new dialog and show it.
 */
package com.rendavel.junior.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.util.GeneralTimeUtil;

import com.rendavel.junior.home.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnterClassroomDlg extends RendaVelDialog {

    public EnterClassroomDlg(@NotNull Activity activity, long classTimeMillis, final OnEnter enter) {
        super(activity, R.layout.dlg_enter_classroom);

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvContent) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull TextView contentView) {
                // A class time equal to or earlier than now gets a fixed message with no time in
                // it. For example, a time 1 ms in the past takes this branch, and one 1 ms in the
                // future takes the formatted branch.
                if (classTimeMillis <= System.currentTimeMillis()) {
                    contentView.setText(activity.getString(R.string.enter_classroom_content_2));
                } else {
                    // The resource string is a format pattern; the day and time from formatDayTime
                    // are substituted into it with the default locale.
                    String raw = activity.getResources().getString(R.string.enter_classroom_content);
                    String content = String.format(Locale.getDefault(), raw, GeneralTimeUtil.formatDayTime(classTimeMillis));
                    contentView.setText(content);
                }
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView imageView) {
                imageView.setOnClickListener(v -> {
                    // The dialog is dismissed before the callback runs; with a null enter only
                    // dismissal and click tracking happen.
                    dialog.dismiss(true);
                    if (enter != null) {
                        enter.onChoose(false);
                    }
                    // Click tracking runs last, after dismissal and the callback have handled the
                    // tap.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.btnConfirm) {
            @Override
            public void onGetView(@Nullable RendaVelDialog dialog, @NotNull View confirmView) {
                confirmView.setOnClickListener(v -> {
                    dialog.dismiss(true);
                    if (enter != null) {
                        enter.onChoose(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }).setOnByDialogDismissListener(dialog -> {
            // A dismissal that does not come from either button also reports false.
            if (enter != null) {
                enter.onChoose(false);
            }
        });
    }

    /**
     * Same as showClassroomDlg.
     */
    public static void show(Activity activity, long classTimeMillis, final OnEnter enter) {
        showClassroomDlg(activity, classTimeMillis, enter);
    }

    /**
     * Each call builds and shows a new dialog instance; nothing is cached between calls.
     */
    public static void showClassroomDlg(Activity activity, long classTimeMillis, final OnEnter enter) {
        EnterClassroomDlg dlg = new EnterClassroomDlg(activity, classTimeMillis, enter);
        dlg.show();
    }

    /**
     * Receives true when the confirm button is tapped and false when the dialog is closed or
     * dismissed.
     */
    public interface OnEnter {
        void onChoose(boolean enter);
    }
}
