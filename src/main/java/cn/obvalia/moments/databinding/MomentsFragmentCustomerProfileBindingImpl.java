/*
 * Builds the profile binding from an inflated root. A static table maps each view id to an array
 * slot, and mapBindings fills that array by walking the view tree. The private constructor then
 * casts each slot to its field type and hands it up to the parent. Finally the binding is stored
 * on the root and a rebind is requested.
 */
package cn.obvalia.moments.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.moments.R;

/**
 * Binding of layout/moments_fragment_customer_profile: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class MomentsFragmentCustomerProfileBindingImpl extends MomentsFragmentCustomerProfileBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has nothing
     * included to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are R.id values and values are slots 1 to 15. Each slot index must match the
        // bindings[] position and the cast used for the same view in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gvPhotos, 1);
        sViewsWithIds.put(R.id.llBadgeContainer, 2);
        sViewsWithIds.put(R.id.tvAllBadges, 3);
        sViewsWithIds.put(R.id.tvBadgeTitle, 4);
        sViewsWithIds.put(R.id.tvExpand, 5);
        sViewsWithIds.put(R.id.tvPhotoCount, 6);
        sViewsWithIds.put(R.id.tvSign, 7);
        sViewsWithIds.put(R.id.tvSignLimit, 8);
        sViewsWithIds.put(R.id.vgBadges, 9);
        sViewsWithIds.put(R.id.vgContent, 10);
        sViewsWithIds.put(R.id.vgEmpty, 11);
        sViewsWithIds.put(R.id.vgGroups, 12);
        sViewsWithIds.put(R.id.vgIntro, 13);
        sViewsWithIds.put(R.id.vgPhotos, 14);
        sViewsWithIds.put(R.id.voiceView, 15);
    }

    public MomentsFragmentCustomerProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 16 is the 15 id slots plus the root. For example, the view with id
        // R.id.voiceView lands in slot 15 and reaches the parent as bindings[15], cast to
        // VoicePlayView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MomentsFragmentCustomerProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.GridView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[14]
                , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[15]
                );
        ((View) bindings[0]).setTag(null);
        // The root's plain tag has just been cleared; this stores the binding itself on the root
        // so data binding can find it from that view later.
        setRootTag(root);
        // This is the first rebind request. Because executeBindings is empty and
        // hasPendingBindings always returns false, it changes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
