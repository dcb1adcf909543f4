package com.obvalia.utils.dialog;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * What the app's dialogs offer to their listeners: close and reach the context; and the
 * listener types the builders take.
 */
public interface IDialog {

    void dismiss();

    Context getContext();

    /**
     * Adds the dialog to fragmentManager under tag.
     */
    void showDialog(FragmentManager fragmentManager, String tag);

    interface OnBuildListener {
        /**
         * The content view exists and may be bound; layoutRes is the dialog's layout id.
         */
        void onBuild(IDialog dialog, View view, int layoutRes);
    }

    interface OnDismissListener {
        void onDismiss(IDialog dialog);
    }

    interface OnShowListener {
        void onShow(IDialog dialog);
    }

    interface OnClickListener {
        void onClick(IDialog dialog);
    }

    interface OnCloseImgClickListener {
        void onClick(View view);
    }

    interface OnTopImgClickListener {
        void onClick(View view);
    }
}
