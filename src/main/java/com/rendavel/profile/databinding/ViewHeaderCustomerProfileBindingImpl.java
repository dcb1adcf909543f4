/*
 * Finds the header's eighteen views with ids in one pass over the view tree, casts each to its
 * field type and passes them to the parent constructor; after that the binding holds no data, and
 * each binding hook returns at once.
 */
package com.rendavel.profile.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.profile.R;

/**
 * Binding of layout/view_header_customer_profile: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class ViewHeaderCustomerProfileBindingImpl extends ViewHeaderCustomerProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings sees only plain views and id matches.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the ids in alphabetical order from 1 to 18; they must match both the
        // casts below and the parameter order of the parent constructor.
        sViewsWithIds.put(R.id.badgeContainer, 1);
        sViewsWithIds.put(R.id.gvPhotos, 2);
        sViewsWithIds.put(R.id.labelLayout, 3);
        sViewsWithIds.put(R.id.lvCourses, 4);
        sViewsWithIds.put(R.id.tvBadgeMore, 5);
        sViewsWithIds.put(R.id.tvBadgeTitle, 6);
        sViewsWithIds.put(R.id.tvCourseMore, 7);
        sViewsWithIds.put(R.id.tvCourseTitle, 8);
        sViewsWithIds.put(R.id.tvIntroBrief, 9);
        sViewsWithIds.put(R.id.tvIntroFull, 10);
        sViewsWithIds.put(R.id.tvViewAll, 11);
        sViewsWithIds.put(R.id.vgBadges, 12);
        sViewsWithIds.put(R.id.vgCourseTitle, 13);
        sViewsWithIds.put(R.id.vgCourses, 14);
        sViewsWithIds.put(R.id.vgGroups, 15);
        sViewsWithIds.put(R.id.vgIntro, 16);
        sViewsWithIds.put(R.id.vgProfileInfo, 17);
        sViewsWithIds.put(R.id.voicePlayerView, 18);
    }

    public ViewHeaderCustomerProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 19 is the 18 id slots plus slot 0 for the root; a slot whose id is absent from
        // the layout stays null, which the @NonNull fields do not expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ViewHeaderCustomerProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, bindings[3] is found through R.id.labelLayout and becomes the labelLayout
        // field; a cast that does not match the inflated view's class throws ClassCastException
        // here.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.GridView) bindings[2]
                , (com.rendavel.profile.widgets.LabelFlowLayout) bindings[3]
                , (android.widget.ListView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[14]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[17]
                , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[18]
                );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so DataBindingUtil can return it from that view
        // later.
        setRootTag(root);
        // Requests a rebind, which reaches only the empty executeBindings.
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
        // No observable fields are registered, since the count passed above is 0, so there is
        // never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
