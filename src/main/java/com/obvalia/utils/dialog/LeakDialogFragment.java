/*
 * DialogFragment subclass that adds analytics calls to several lifecycle methods. When the static
 * fixLeak flag is true, it replaces the base onActivityCreated with its own dialog setup, which
 * routes cancel and dismiss through a DialogDismissListener. The short public methods wrap
 * DialogFragment calls.
 */
package com.obvalia.utils.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class LeakDialogFragment extends DialogFragment {

    private static boolean fixLeak = false;
    private DialogDismissListener dismissListener;

    // Sets up the dialog itself, registering cancel/dismiss through a listener
    // that only holds a weak reference to this fragment.
    private void setupDialog(@Nullable Bundle savedInstanceState) {
        // showsDialog is cleared around the super call so the base method runs with it off, then
        // restored to the caller's value before the dialog is set up below.
        boolean isShow = J();
        R(false);
        super.onActivityCreated(savedInstanceState);
        R(isShow);

        dismissListener = new DialogDismissListener(this);
        View v = getView();
        final Dialog m_nDialog = I();
        if (v != null) {
            // A view that already sits in a parent cannot become the dialog's content, so setup
            // fails early.
            if (v.getParent() != null) {
                throw new IllegalStateException(
                        "DialogFragment can not be attached to a container view");
            }
            m_nDialog.setContentView(v);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            m_nDialog.setOwnerActivity(activity);
        }

        m_nDialog.setCancelable(L());

        // Both events go to the weakly referencing listener, which passes them on to this
        // fragment's onCancel and onDismiss while the fragment is still reachable.
        m_nDialog.setOnCancelListener(dismissListener);
        m_nDialog.setOnDismissListener(dismissListener);

        // Restores the dialog state stored under the android:savedDialogState key, when the bundle
        // has one.
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState
                    .getBundle("android:savedDialogState");
            if (dialogState != null) {
                m_nDialog.onRestoreInstanceState(dialogState);
            }
        }
    }

    /**
     * Short names of DialogFragment calls, used by the app's dialogs.
     */
    public Dialog I() {
        return getDialog();
    }

    public boolean J() {
        return getShowsDialog();
    }

    public void R(boolean showsDialog) {
        setShowsDialog(showsDialog);
    }

    public boolean L() {
        return isCancelable();
    }

    /**
     * DialogFragment.dismiss, also when a subclass overrides dismiss().
     */
    public void F() {
        super.dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The custom setup runs only when fixLeak is true; otherwise the base behavior applies.
        if (fixLeak) {
            setupDialog(savedInstanceState);
        } else {
            super.onActivityCreated(savedInstanceState);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this fragment's reference to the listener; the dialog may still hold it, but it
        // only weakly refers back.
        dismissListener = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
