/*
 * Forwards a dialog's cancel and dismiss events to a DialogFragment held only weakly, so the
 * dialog holding this listener does not keep the fragment reachable. Once the fragment is
 * collected, events are dropped.
 */
package com.obvalia.utils.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class DialogDismissListener implements DialogInterface.OnCancelListener,DialogInterface.OnDismissListener{
    private WeakReference<DialogFragment> fragmentRef;

    public DialogDismissListener(DialogFragment dialogFragment) {
        fragmentRef = new WeakReference<>(dialogFragment);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogFragment fragment = fragmentRef.get();
        if (null != fragment) {
            fragment.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogFragment fragment = fragmentRef.get();
        if (null != fragment) {
            fragment.onCancel(dialog);
        }
    }
}
