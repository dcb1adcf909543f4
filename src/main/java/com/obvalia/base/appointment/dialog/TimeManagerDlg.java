/*
 * Shows a cancelable dialog where the user toggles two independent options, a week selection and a
 * day selection, then confirms. The two booleans on the instance hold the choices: show10 seeds
 * them, each row click flips one and calls refreshSelection to repaint both rows, and the confirm
 * button passes them to the listener. Each view holder wires one view of the dialog layout.
 * Because the flags live on the instance, two dialogs shown from one TimeManagerDlg share them.
 */
package com.obvalia.base.appointment.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.base.appointment.R;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

import org.jetbrains.annotations.NotNull;

public class TimeManagerDlg {

    /**
     * These flags are written by show10 and by each toggle, and read at confirm time.
     */
    private boolean weekSelected;
    private boolean daySelected;

    /**
     * Stores both states, then sets each row's background and icon from its own flag, so both
     * rows, one or neither can appear selected.
     */
    private void refreshSelection(boolean isWeekSelected,
                                  boolean isDaySelected,
                                  LinearLayout weekSelectionLayout,
                                  LinearLayout daySelectionLayout,
                                  ImageView weekSelectionIcon,
                                  ImageView daySelectionIcon) {
        this.weekSelected = isWeekSelected;
        this.daySelected = isDaySelected;

        if (weekSelected) {
            weekSelectionLayout.setBackgroundResource(R.drawable.bg_corner_orange10_10);
            weekSelectionIcon.setImageResource(R.drawable.icon_time_manager_selected);
        } else {
            weekSelectionLayout.setBackgroundResource(R.drawable.bg_corner_f0_10);
            weekSelectionIcon.setImageResource(R.drawable.icon_time_manager_unselect);
        }

        if (daySelected) {
            daySelectionLayout.setBackgroundResource(R.drawable.bg_corner_orange10_10);
            daySelectionIcon.setImageResource(R.drawable.icon_time_manager_selected);
        } else {
            daySelectionLayout.setBackgroundResource(R.drawable.bg_corner_f0_10);
            daySelectionIcon.setImageResource(R.drawable.icon_time_manager_unselect);
        }


    }

    /**
     * The title is always set, while a null or empty subTitle hides the subtitle view. The initial
     * flags only seed state, since refreshSelection is not called here, so the rows keep the
     * layout's own look until the first toggle.
     */
    public void show10(Activity activity,
                       @NonNull CharSequence title,
                       @Nullable String subTitle,
                       boolean isWeekSelected,
                       boolean isDaySelected,
                       TimeManagerDlgClickListener clickListener) {

        this.weekSelected = isWeekSelected;
        this.daySelected = isDaySelected;

        // Each addViewHolder wires one view id of this layout. The chain then makes the dialog
        // cancelable, including on outside taps, and shows it.
        new RendaVelDialog(activity, R.layout.rendavel_base_appointment_time_manager_dlg) {

        }.addViewHolder(new RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.frameLayout) {
            @Override
            public void onGetView(@org.jetbrains.annotations.Nullable RendaVelDialog dialog,
                                  @NotNull FrameLayout rendaVelBtn) {
                // This tap dismisses the dialog without calling the listener, so any toggles are
                // dropped.
                rendaVelBtn.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<LinearLayout>(R.id.ll_week_selection) {


            @SensorsDataInstrumented
            private void onWeekSelectionClick(LinearLayout dayLayout,
                                              LinearLayout weekSelectionLayout,
                                              ImageView daySelectionIcon,
                                              ImageView weekSelectionIcon,
                                             View v) {
                // Flips only the week flag and repaints both rows using the current day flag, so
                // the two choices stay independent.
                weekSelected = !weekSelected;
                refreshSelection(weekSelected, daySelected, weekSelectionLayout, dayLayout, weekSelectionIcon, daySelectionIcon);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @SensorsDataInstrumented
            private void onDaySelectionClick(LinearLayout dayLayout,
                                              LinearLayout weekSelectionLayout,
                                              ImageView daySelectionIcon,
                                              ImageView weekSelectionIcon,
                                              View v) {
                // Same pattern for the day flag; the week flag is left as it is.
                daySelected = !daySelected;
                refreshSelection(weekSelected, daySelected, weekSelectionLayout, dayLayout, weekSelectionIcon, daySelectionIcon);
                // Each handler reports the click to trackViewOnClick after doing its own work.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void onGetView(@org.jetbrains.annotations.Nullable RendaVelDialog dialog,
                                  @NotNull LinearLayout weekSelectionLayout) {
                // This holder receives only the week layout, so it looks up the day row and both
                // icons from the dialog and wires both rows from here.
                ImageView weekSelectionIcon = (ImageView) dialog.findViewById(R.id.img_week_selection);
                LinearLayout dayLayout = (LinearLayout) dialog.findViewById(R.id.ll_day_selection);
                ImageView daySelectionIcon = (ImageView) dialog.findViewById(R.id.img_day_selection);

                // The click helpers take the day layout first, while refreshSelection takes the
                // week layout first; the helpers reorder the arguments when they call it.
                weekSelectionLayout.setOnClickListener(v -> onWeekSelectionClick(dayLayout, weekSelectionLayout, daySelectionIcon, weekSelectionIcon, v));
                dayLayout.setOnClickListener(v -> onDaySelectionClick(dayLayout, weekSelectionLayout, daySelectionIcon, weekSelectionIcon, v));
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_title) {
            @Override
            public void onGetView(@org.jetbrains.annotations.Nullable RendaVelDialog dialog,
                                  @NotNull TextView titleTv) {
                titleTv.setText(title);
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<NoShadowButton>(R.id.btn_confirm) {


            @SensorsDataInstrumented
            private void onConfirmClick(TimeManagerDlgClickListener clickListener, RendaVelDialog dialog, View v) {
                // With a null listener the dialog stays open and the click is only tracked.
                if (null != clickListener) {
                    dialog.dismiss(true);
                    // The dialog is dismissed before the listener is notified. The flags are
                    // passed as they stand after any toggles: for example, seeded as false/true,
                    // one tap on the week row gives onConfirm(true, true).
                    clickListener.onConfirm(weekSelected, daySelected);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

            @Override
            public void onGetView(@org.jetbrains.annotations.Nullable RendaVelDialog dialog,
                                  @NotNull NoShadowButton confirmBtn) {
                confirmBtn.setOnClickListener(v -> onConfirmClick(clickListener, dialog, v));
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.text_sub_title) {
            @Override
            public void onGetView(@org.jetbrains.annotations.Nullable RendaVelDialog dialog,
                                  @NotNull TextView subTitleTV) {
                // TextUtils.isEmpty treats null and zero length the same way, so either one sets
                // the subtitle to GONE, which frees its space.
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleTV.setVisibility(View.GONE);
                } else {
                    subTitleTV.setVisibility(View.VISIBLE);
                    subTitleTV.setText(subTitle);
                }
            }
        }).setCancelAble(true).setCancelableOutSide(true).show();
    }

    /**
     * Called only from the confirm button handler, and only when a listener was supplied.
     * Dismissing by outside tap or by the frameLayout tap never reaches it.
     */
    public interface TimeManagerDlgClickListener {
        void onConfirm(boolean weekSelected,
                       boolean daySelected);
    }
}
