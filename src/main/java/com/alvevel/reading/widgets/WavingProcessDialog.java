/*
 * Shows a cancelable progress dialog with a message and the waving image, and stops the animation
 * when the dialog is dismissed. The view holders start the wave once the image view is obtained,
 * and the dismiss listener, added after show, ends it.
 */
package com.alvevel.reading.widgets;

import android.app.Activity;
import android.widget.TextView;

import com.alvevel.reading.R;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.utils.dialog.IDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WavingProcessDialog {
    /**
     * Finds the image by id in the dialog the listener was created for and stops its frame loop.
     */
    private static void stopWaving(RendaVelDialog dialog, IDialog iDialog) {
        WavingImageView wavingImageView = (WavingImageView) dialog.findViewById(R.id.imvWave);
        wavingImageView.stopWave();
    }

    public static RendaVelDialog show(Activity activity, String text) {
        // The empty braces create an anonymous subclass of RendaVelDialog.
        final RendaVelDialog dialog = new RendaVelDialog(activity,
                R.layout.view_waving_process_dialog) {};

        // Each view holder receives its view by id: the text view gets the message and the image
        // view starts waving.
        dialog.addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvDesc) {
            @Override
            public void onGetView(@Nullable RendaVelDialog rendaVelDialog, @NotNull TextView view) {
                view.setText(text);
            }
        }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<WavingImageView>(R.id.imvWave) {
            @Override
            public void onGetView(@Nullable RendaVelDialog rendaVelDialog,
                                  @NotNull WavingImageView view) {
                view.startWave();
            }
        }).setCancelableOutSide(true).setCancelAble(true).show();

        // Stopping the wave on dismiss ends its reposting loop however the dialog was closed,
        // including by a touch outside it.
        dialog.setOnByDialogDismissListener((dialogInterface -> stopWaving(dialog,
                dialogInterface)));

        return dialog;
    }
}
