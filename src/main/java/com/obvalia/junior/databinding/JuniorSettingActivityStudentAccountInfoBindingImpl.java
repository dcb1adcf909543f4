/*
 * Resolves the thirteen id-tagged views of the student account info layout, plus its root
 * LinearLayout, in a single walk of the view tree. It hands them to the parent's final fields. No
 * variables or observables are declared, so the rebind cycle only sets and clears a pending flag,
 * and executeBindings writes nothing to the views.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvalia.junior.R;

public class JuniorSettingActivityStudentAccountInfoBindingImpl extends JuniorSettingActivityStudentAccountInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 13 in registration order, and slot 0 belongs to the root. Each cast
        // in the private constructor must read the slot given here.
        sViewsWithIds.put(R.id.tvGender, 1);
        sViewsWithIds.put(R.id.imgAvatar, 2);
        sViewsWithIds.put(R.id.tvNickname, 3);
        sViewsWithIds.put(R.id.tvPhoneNumber, 4);
        sViewsWithIds.put(R.id.tvSign, 5);
        sViewsWithIds.put(R.id.voiceView, 6);
        sViewsWithIds.put(R.id.tvRecording, 7);
        sViewsWithIds.put(R.id.tvBirthday, 8);
        sViewsWithIds.put(R.id.tvEnglishName, 9);
        sViewsWithIds.put(R.id.tvSignTip, 10);
        sViewsWithIds.put(R.id.vgTags, 11);
        sViewsWithIds.put(R.id.vgEnglishName, 12);
        sViewsWithIds.put(R.id.vgBirthday, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JuniorSettingActivityStudentAccountInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root slot plus the 13 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private JuniorSettingActivityStudentAccountInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot registered for that view's id, in the parent's alphabetical
        // parameter order. For example, imgAvatar comes from slot 2, tvBirthday from 8 and
        // voiceView from 6. A wrong index fails as a ClassCastException for the PictureView or
        // VoicePlayView, but among the TextViews it binds the wrong view silently.
        super(bindingComponent, root, 0
            , (cn.cydevex.ui.widget.PictureView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a first pass even though nothing is bound, so the binding reports pending until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // mDirtyFlags starts with every bit set. It is narrowed to 0x1 here and zeroed by
                // executeBindings, and every read and write of it synchronizes on this.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
