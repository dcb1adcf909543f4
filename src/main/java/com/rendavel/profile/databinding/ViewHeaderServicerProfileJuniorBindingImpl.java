/*
 * Builds the data binding for the junior teacher profile header. `mapBindings` walks the inflated
 * tree once and puts each id-tagged view into a 42-slot array. The private constructor casts slots
 * 1 to 41 in order and hands them to the parent binding's view fields. The layout binds no
 * expressions and observes no fields, so invalidation only schedules a rebind that does nothing,
 * and the instance keeps no state between calls.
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
 * Binding of layout/view_header_servicer_profile_junior: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class ViewHeaderServicerProfileJuniorBindingImpl extends ViewHeaderServicerProfileJuniorBinding {

    /**
     * Null because the layout has no `<include>` layouts, so `mapBindings` has no included
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Each number must be unique, lie in
     * 1..41 (slot 0 is the root) and match the position of the cast for that slot in the private
     * constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // For example, `avatarImage` is put at 1, lands in `bindings[1]` and is cast to
        // `ImageView` as the first view argument. Swapping two `put` calls without swapping their
        // casts would give a `ClassCastException`, or the wrong view in a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatarImage, 1);
        sViewsWithIds.put(R.id.badgesRecycler, 2);
        sViewsWithIds.put(R.id.badgesTitle, 3);
        sViewsWithIds.put(R.id.bannerView, 4);
        sViewsWithIds.put(R.id.certificatesRecycler, 5);
        sViewsWithIds.put(R.id.certificatesTitle, 6);
        sViewsWithIds.put(R.id.chatButton, 7);
        sViewsWithIds.put(R.id.classRoomCover, 8);
        sViewsWithIds.put(R.id.classRoomEmptyText, 9);
        sViewsWithIds.put(R.id.classRoomLayout, 10);
        sViewsWithIds.put(R.id.followButton, 11);
        sViewsWithIds.put(R.id.followersText, 12);
        sViewsWithIds.put(R.id.fullNameText, 13);
        sViewsWithIds.put(R.id.fullNameTitle, 14);
        sViewsWithIds.put(R.id.idText, 15);
        sViewsWithIds.put(R.id.infoText, 16);
        sViewsWithIds.put(R.id.infoTitle, 17);
        sViewsWithIds.put(R.id.introCollapsedText, 18);
        sViewsWithIds.put(R.id.introFullText, 19);
        sViewsWithIds.put(R.id.introLayout, 20);
        sViewsWithIds.put(R.id.introViewAllText, 21);
        sViewsWithIds.put(R.id.ipRegionText, 22);
        sViewsWithIds.put(R.id.juniorRatingLayout, 23);
        sViewsWithIds.put(R.id.juniorRatingText, 24);
        sViewsWithIds.put(R.id.labelsLayout, 25);
        sViewsWithIds.put(R.id.labelsTitle, 26);
        sViewsWithIds.put(R.id.nameText, 27);
        sViewsWithIds.put(R.id.ratingCountText, 28);
        sViewsWithIds.put(R.id.ratingHeader, 29);
        sViewsWithIds.put(R.id.ratingLayout, 30);
        sViewsWithIds.put(R.id.ratingListLayout, 31);
        sViewsWithIds.put(R.id.scoreText, 32);
        sViewsWithIds.put(R.id.secondaryCountDivider, 33);
        sViewsWithIds.put(R.id.secondaryCountText, 34);
        sViewsWithIds.put(R.id.studentsGrid, 35);
        sViewsWithIds.put(R.id.studentsHeader, 36);
        sViewsWithIds.put(R.id.studentsLayout, 37);
        sViewsWithIds.put(R.id.studentsTitle, 38);
        sViewsWithIds.put(R.id.teachingAgeText, 39);
        sViewsWithIds.put(R.id.vipLayout, 40);
        // The highest slot is 41, which is why the constructor asks `mapBindings` for an array of
        // 42.
        sViewsWithIds.put(R.id.voicePlayer, 41);
    }

    public ViewHeaderServicerProfileJuniorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 42 is the 41 id slots plus the root at slot 0. `mapBindings` fills the array in one pass
        // over the view tree before the private constructor runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }

    private ViewHeaderServicerProfileJuniorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of local observable fields. With none registered, `onFieldChange`
        // has nothing to report and returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (com.obvalia.baselogic.banner.ShadowedBannerView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (com.rendavel.profile.widgets.LabelFlowLayout) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[28]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[30]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.TextView) bindings[32]
                , (android.view.View) bindings[33]
                , (android.widget.TextView) bindings[34]
                , (android.widget.GridView) bindings[35]
                , (android.widget.LinearLayout) bindings[36]
                , (android.widget.LinearLayout) bindings[37]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[39]
                , (android.widget.LinearLayout) bindings[40]
                , (com.obvalia.talk.baseui.utils.voice.view.VoicePlayView) bindings[41]
                );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, so the data binding library can later find it from
        // that view.
        setRootTag(root);
        // Schedules the first binding pass. Since `executeBindings` is empty, this only completes
        // the usual setup order.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // No dirty flags exist to set, so invalidating only requests a rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No variable or field can change, so a binding is never pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, which tells a generic caller that this layout declares no
        // variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change is ever reported.
        return false;
    }

    /**
     * Left empty because the layout has no binding expressions to evaluate.
     */
    @Override
    protected void executeBindings() {
    }
}
