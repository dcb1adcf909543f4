package com.obvalia.baselogic.popup.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the dialog's image view. activity and imageUrl must be set before onGetView runs, because
 * they are read there.
 */
class SinglePictureDlg$1 extends RendaVelDialog.Companion.ViewHolder<ImageView> {
    Activity activity;
    String imageUrl;

    @SensorsDataInstrumented
    private static void onImageClick(RendaVelDialog dialog, View view) {
        dialog.dismiss(true);
        SensorsDataAutoTrackHelper.E(view);
    }

    @Override
    public void onGetView(@Nullable RendaVelDialog dialog, @NotNull ImageView imageView) {
        // Tapping the picture closes the dialog.
        imageView.setOnClickListener(view -> onImageClick(dialog, view));
        SinglePictureDlg.showPicture(activity, imageView, imageUrl);
    }

    protected SinglePictureDlg$1() {
        // Passes 0 as the view id to the parent ViewHolder.
        super(0);
    }
}
