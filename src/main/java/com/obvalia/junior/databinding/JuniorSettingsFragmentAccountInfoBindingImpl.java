/*
 * Binds the account-info fragment's layout, with its forty rows, dividers, text fields and voice
 * player, to typed references in its base binding. A static table gives forty view IDs fixed slots
 * 1 to 40. The constructor collects the views into an array of 41 entries and passes slots 1 to 40
 * to the parent. It keeps the root at slot 0 itself, marks the binding dirty and requests a
 * rebind. The layout has no variables or observable fields, so the dirty flag is the only state:
 * invalidateAll sets it to 1, executeBindings clears it, and hasPendingBindings reports whether it
 * is set.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public class JuniorSettingsFragmentAccountInfoBindingImpl extends JuniorSettingsFragmentAccountInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the index the view takes in the bindings array. Adding a view means a new
        // unique index and a larger count in the constructor.
        sViewsWithIds.put(R.id.head_divider, 1);
        sViewsWithIds.put(R.id.img_avatar, 2);
        sViewsWithIds.put(R.id.avatar_divider, 3);
        sViewsWithIds.put(R.id.text_nick_name, 4);
        sViewsWithIds.put(R.id.nick_name_divider, 5);
        sViewsWithIds.put(R.id.text_english_name, 6);
        sViewsWithIds.put(R.id.english_name_divider, 7);
        sViewsWithIds.put(R.id.text_gender_title, 8);
        sViewsWithIds.put(R.id.fl_gender_boy, 9);
        sViewsWithIds.put(R.id.text_gender_boy, 10);
        sViewsWithIds.put(R.id.fl_gender_girl, 11);
        sViewsWithIds.put(R.id.text_gender_girl, 12);
        sViewsWithIds.put(R.id.gender_divider, 13);
        sViewsWithIds.put(R.id.text_birthday, 14);
        sViewsWithIds.put(R.id.birthday_divider, 15);
        sViewsWithIds.put(R.id.clPhoneNumber, 16);
        sViewsWithIds.put(R.id.text_phone_number, 17);
        sViewsWithIds.put(R.id.phone_divider, 18);
        sViewsWithIds.put(R.id.clPassword, 19);
        sViewsWithIds.put(R.id.text_password_title, 20);
        sViewsWithIds.put(R.id.text_password, 21);
        sViewsWithIds.put(R.id.password_divider, 22);
        sViewsWithIds.put(R.id.student_identity_divider, 23);
        sViewsWithIds.put(R.id.cl_function, 24);
        sViewsWithIds.put(R.id.rl_student_identity_container, 25);
        sViewsWithIds.put(R.id.text_student_identity_title, 26);
        sViewsWithIds.put(R.id.text_student_identity, 27);
        sViewsWithIds.put(R.id.zone_divider_1, 28);
        sViewsWithIds.put(R.id.zone_divider_2, 29);
        sViewsWithIds.put(R.id.rl_sign_container, 30);
        sViewsWithIds.put(R.id.tvSignTitle, 31);
        sViewsWithIds.put(R.id.text_sign, 32);
        sViewsWithIds.put(R.id.sign_divider, 33);
        sViewsWithIds.put(R.id.vgRecording, 34);
        sViewsWithIds.put(R.id.tvRecording, 35);
        sViewsWithIds.put(R.id.viewVoicePlay, 36);
        sViewsWithIds.put(R.id.ivChangeRecording, 37);
        sViewsWithIds.put(R.id.customer_profile_divider, 38);
        sViewsWithIds.put(R.id.text_customer_profile, 39);
        // 40 is the highest index, so the array needs 41 entries including the root slot.
        sViewsWithIds.put(R.id.cl_nav_bar, 40);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public JuniorSettingsFragmentAccountInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills slot 0 with the root and every other slot from a view whose ID is in
        // the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private JuniorSettingsFragmentAccountInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every index from 1 to 40 is passed exactly once, in the order of the parent's parameters
        // rather than the index order. For example, the avatar divider at slot 3 comes first and
        // the birthday divider at slot 15 second. A view whose type differs from its cast fails
        // construction with a ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[7]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[11]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[37]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[18]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[31]
            , (android.widget.RelativeLayout) bindings[34]
            , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[36]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[29]
            );
        // The root at slot 0 is not handed to the parent, so this class keeps its own reference to
        // it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag before setRootTag stores this binding on the root lets the view
        // be traced back to this object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have already set the flag to all ones, and this call sets it to 1, so
        // one rebind is pending after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock is shared with hasPendingBindings and executeBindings, so the flag is
                // never read halfway through a change.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now, so several invalidations before
        // the next pass lead to a single rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, which covers both the all-ones starting value
            // and the 1 set here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, because no binding expressions exist to
            // evaluate.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable is ever registered, so there is never a
        // change to act on.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
