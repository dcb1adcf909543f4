/*
 * Binds the settings layout to a SettingFragment, so that fourteen views get click wrappers built
 * around this binding and their clicks end in the fragment's onClick. mapBindings fills 48 slots:
 * the id table covers 15 to 47, the root sits at 0, and slots 1 to 14 are not in the table. A full
 * rebind (flag 0x2) attaches the wrappers. setFragment only raises flag 0x1, because each click
 * reads mFragment when it happens and is dropped while it is null.
 */
package com.obvalia.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.settings.BR;
import com.obvalia.settings.R;

/**
 * Implements the callback Listener so that each wrapper created in the constructor, given this
 * binding and a number, can lead back into _internalCallbackOnClick.
 */
public class FragmentSettingBindingImpl extends FragmentSettingBinding implements com.obvalia.settings.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so no nested bindings are created.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 15 to 47 come from this table; slots 1 to 14 are absent from it, and 0 is the
        // root. Example: R.id.cl_nav_bar maps to 47, so that view arrives in bindings[47] and is
        // passed as the NavigationBarNew argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlPhoneNumber, 15);
        sViewsWithIds.put(R.id.text_phone_number, 16);
        sViewsWithIds.put(R.id.tvTranslateLanguage, 17);
        sViewsWithIds.put(R.id.tvDefaultReceiveCallModeNote, 18);
        sViewsWithIds.put(R.id.tvDefaultReceiveCallMode, 19);
        sViewsWithIds.put(R.id.vgInvitation, 20);
        sViewsWithIds.put(R.id.tvInvitation, 21);
        sViewsWithIds.put(R.id.rl_class_room_video, 22);
        sViewsWithIds.put(R.id.radio_class_room_video, 23);
        sViewsWithIds.put(R.id.rbVibrate, 24);
        sViewsWithIds.put(R.id.rl_firebase_cloud_messaging, 25);
        sViewsWithIds.put(R.id.rb_fire_base_cloud_messaging, 26);
        sViewsWithIds.put(R.id.vgParentCheck, 27);
        sViewsWithIds.put(R.id.rbParentCheck, 28);
        sViewsWithIds.put(R.id.rl_eye_protection, 29);
        sViewsWithIds.put(R.id.radio_eye_protection, 30);
        sViewsWithIds.put(R.id.rlPadMode, 31);
        sViewsWithIds.put(R.id.radioPadMode, 32);
        sViewsWithIds.put(R.id.rl_personalized_rec, 33);
        sViewsWithIds.put(R.id.rb_personalized_rec, 34);
        sViewsWithIds.put(R.id.lineNotification, 35);
        sViewsWithIds.put(R.id.tvPrivacy, 36);
        sViewsWithIds.put(R.id.tvMediaPlayer, 37);
        sViewsWithIds.put(R.id.tvCheckUpdate, 38);
        sViewsWithIds.put(R.id.ivNew, 39);
        sViewsWithIds.put(R.id.tvVersion, 40);
        sViewsWithIds.put(R.id.view_refund, 41);
        sViewsWithIds.put(R.id.text_refund, 42);
        sViewsWithIds.put(R.id.view_call_service, 43);
        sViewsWithIds.put(R.id.text_call_service, 44);
        sViewsWithIds.put(R.id.view_business_cooperation, 45);
        sViewsWithIds.put(R.id.tvDebugVersionInfo, 46);
        sViewsWithIds.put(R.id.cl_nav_bar, 47);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback5;
    /**
     * There are fourteen wrappers, numbered 1 to 14 by the constructor. They are final and built
     * once, so every full rebind reattaches the same instances.
     */
    @Nullable
    private final View.OnClickListener mCallback13;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback14;
    @Nullable
    private final View.OnClickListener mCallback12;
    @Nullable
    private final View.OnClickListener mCallback10;
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * 48 slots, indices 0 to 47, match the largest index, 47, in the id table.
     */
    public FragmentSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    private FragmentSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 0 means no observable fields. Argument order decides which slot lands
        // in which superclass field, and every cast must match the view type at that slot or a
        // ClassCastException is thrown.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[13]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[47]
            , (android.widget.ImageView) bindings[39]
            , (android.view.View) bindings[35]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[30]
            , (android.widget.RadioButton) bindings[32]
            , (android.widget.RadioButton) bindings[26]
            , (android.widget.RadioButton) bindings[28]
            , (android.widget.RadioButton) bindings[34]
            , (android.widget.RadioButton) bindings[24]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[40]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.view.View) bindings[45]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[41]
            );
        // Tags are cleared on the root and on the same fourteen views that executeBindings later
        // gives listeners.
        this.btnOutSetting.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.navBar.setTag(null);
        this.radioClassRoomVideo.setTag(null);
        this.radioVibrate.setTag(null);
        this.radioFirebaseCloudMessaging.setTag(null);
        this.radioPersonalizedRec.setTag(null);
        this.radioParentCheck.setTag(null);
        this.radioEyeProtection.setTag(null);
        this.radioPadMode.setTag(null);
        this.rowInvitation.setTag(null);
        this.rowParentCheck.setTag(null);
        this.rowEyeProtection.setTag(null);
        this.rowPrivacy.setTag(null);
        this.rowCallService.setTag(null);
        // Runs after the tag clearing. If root is bindings[0], clearing afterwards would remove
        // the binding just stored on it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.obvalia.settings.generated.callback.OnClickListener(this, 5);
        // Each wrapper gets this binding and a number from 1 to 14. That number must equal a case
        // in _internalCallbackOnClick; a number with no case would make that view's clicks do
        // nothing.
        mCallback13 = new com.obvalia.settings.generated.callback.OnClickListener(this, 13);
        mCallback11 = new com.obvalia.settings.generated.callback.OnClickListener(this, 11);
        mCallback9 = new com.obvalia.settings.generated.callback.OnClickListener(this, 9);
        mCallback3 = new com.obvalia.settings.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.obvalia.settings.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.obvalia.settings.generated.callback.OnClickListener(this, 7);
        mCallback14 = new com.obvalia.settings.generated.callback.OnClickListener(this, 14);
        mCallback12 = new com.obvalia.settings.generated.callback.OnClickListener(this, 12);
        mCallback10 = new com.obvalia.settings.generated.callback.OnClickListener(this, 10);
        mCallback8 = new com.obvalia.settings.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.obvalia.settings.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.obvalia.settings.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.obvalia.settings.generated.callback.OnClickListener(this, 2);
        // The flag 0x2 set by this call is what makes the first executeBindings attach the
        // listeners. setFragment alone sets only 0x1, which never attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x2 and drops a pending 0x1. Nothing is lost, because
                // executeBindings reads only the 0x2 bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either flag is pending. For example, after setFragment (0x1) this is true
            // even though the next pass changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModelId is recognized. Its value is cast to SettingFragment, so an object of
        // another type throws ClassCastException, while null is stored as is.
        if (BR.viewModelId == variableId) {
            setFragment((com.obvalia.settings.SettingFragment) variable);
        }
        else {
            // Other ids are reported as not set, because this layout holds no other variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.obvalia.settings.SettingFragment Fragment) {
        // Stored first, so any click handled after this line already reaches the new fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            // ORs in 0x1 so that a pending full rebind survives. For example, right after
            // construction the flags are 0x2, and this makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding under BR.viewModelId.
        notifyPropertyChanged(BR.viewModelId);
        // Requests a pass even though that pass attaches nothing for 0x1 alone. Clicks pick up the
        // new fragment by reading mFragment themselves.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The snapshot and reset happen under the lock. Bits that invalidateAll or setFragment
            // set while views are being updated are therefore kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // click listeners are attached only on a full rebind
        if ((dirtyFlags & 0x2L) != 0L) {
            // Each view gets the wrapper whose number selects its case in
            // _internalCallbackOnClick. Swapping two of these lines swaps the numbers the views
            // report, but every case makes the same call.
            this.btnOutSetting.setOnClickListener(mCallback13);
            this.navBar.setOnClickListener(mCallback8);
            this.radioClassRoomVideo.setOnClickListener(mCallback12);
            this.radioVibrate.setOnClickListener(mCallback11);
            this.radioFirebaseCloudMessaging.setOnClickListener(mCallback9);
            this.radioPersonalizedRec.setOnClickListener(mCallback10);
            this.radioParentCheck.setOnClickListener(mCallback14);
            this.radioEyeProtection.setOnClickListener(mCallback6);
            this.radioPadMode.setOnClickListener(mCallback3);
            this.rowInvitation.setOnClickListener(mCallback2);
            this.rowParentCheck.setOnClickListener(mCallback5);
            this.rowEyeProtection.setOnClickListener(mCallback1);
            this.rowPrivacy.setOnClickListener(mCallback4);
            this.rowCallService.setOnClickListener(mCallback7);
        }
    }

    /**
     * Receives the wrapper's number as sourceId and the clicked view. Every case from 1 to 14 does
     * the same thing, and a number outside that range passes through the switch with no effect.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Reached through mCallback5, which is on rowParentCheck. mFragment is read once into
            // a local, so the null check and the call see the same object even if setFragment runs
            // in between.
            case 5: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                // Set true only when a fragment is present; a click while mFragment is null is
                // dropped without error.
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    // Passes the clicked view, which is the only thing that distinguishes this
                    // call from the other cases.
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback13 on btnOutSetting; same null-checked call.
            case 13: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback11 on radioVibrate. A RadioButton updates its own checked
            // state before its click listener runs, so the fragment sees the state after the
            // click.
            case 11: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback9 on radioFirebaseCloudMessaging.
            case 9: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback3 on radioPadMode.
            case 3: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback1 on rowEyeProtection.
            case 1: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback7 on rowCallService.
            case 7: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback14 on radioParentCheck, the highest number used.
            case 14: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback12 on radioClassRoomVideo.
            case 12: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback10 on radioPersonalizedRec.
            case 10: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback8, attached to navBar as a whole.
            case 8: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback6 on radioEyeProtection.
            case 6: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback4 on rowPrivacy.
            case 4: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
            // Reached through mCallback2 on rowInvitation.
            case 2: {
                com.obvalia.settings.SettingFragment fragment = mFragment;
                boolean fragmentJavaLangObjectNull = false;
                if ((fragment) != (null)) {
                    fragmentJavaLangObjectNull = true;
                }
                if (fragmentJavaLangObjectNull) {
                    fragment.onClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
