/*
 * Binds the single-class rating form: an avatar with a flag, the teacher's name, and three rating
 * sections (teacher, courseware, network), each made of a container, a star view, a tip text and a
 * label flow. It also covers a comment box, a follow checkbox, a confirm button and a navigation
 * bar. All 22 views are found by id in one pass and handed, with the root, to the parent binding.
 * No variables or observed fields are bound, so a bind pass only clears the dirty flag.
 */
package com.rendavel.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendavel.rating.R;

public class FragmentRatingSingleClassBindingImpl extends FragmentRatingSingleClassBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 22 in the order listed here, with the root at slot 0; for example,
        // R.id.btn_confirm takes slot 21 and R.id.cl_nav_bar takes slot 22.
        sViewsWithIds.put(R.id.scroll_container, 1);
        sViewsWithIds.put(R.id.layoutContainer, 2);
        sViewsWithIds.put(R.id.fl_avatar_container, 3);
        sViewsWithIds.put(R.id.img_avatar, 4);
        sViewsWithIds.put(R.id.img_flag, 5);
        sViewsWithIds.put(R.id.text_teacher_name, 6);
        sViewsWithIds.put(R.id.ll_rating_teacher_container, 7);
        sViewsWithIds.put(R.id.rating_star_teacher, 8);
        sViewsWithIds.put(R.id.text_teacher_tip, 9);
        sViewsWithIds.put(R.id.flow_rating_teacher_labels, 10);
        sViewsWithIds.put(R.id.ll_rating_course_ware_container, 11);
        sViewsWithIds.put(R.id.rating_star_course_ware, 12);
        sViewsWithIds.put(R.id.text_course_ware_tip, 13);
        sViewsWithIds.put(R.id.flow_rating_course_ware_labels, 14);
        sViewsWithIds.put(R.id.ll_rating_network_container, 15);
        sViewsWithIds.put(R.id.rating_star_network, 16);
        sViewsWithIds.put(R.id.text_network_tip, 17);
        sViewsWithIds.put(R.id.flow_rating_network_labels, 18);
        sViewsWithIds.put(R.id.edit_comment, 19);
        sViewsWithIds.put(R.id.check_follow, 20);
        sViewsWithIds.put(R.id.btn_confirm, 21);
        sViewsWithIds.put(R.id.cl_nav_bar, 22);
    }

    public FragmentRatingSingleClassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one more than the highest slot, 22. Adding an id above means raising this count
        // and inserting its cast at the matching position in the constructor call below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentRatingSingleClassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not the slot order. The first three are
        // bindings[21] (confirm button), bindings[20] (checkbox) and bindings[22] (navigation
        // bar), and the root at bindings[0] sits between the three star views and the scroll view.
        // Each cast must match the actual view class at that slot, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[21]
            , (android.widget.CheckBox) bindings[20]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[22]
            , (android.widget.EditText) bindings[19]
            , (android.widget.FrameLayout) bindings[3]
            , (cn.cydevex.ui.widget.FlowLayout) bindings[14]
            , (cn.cydevex.ui.widget.FlowLayout) bindings[18]
            , (cn.cydevex.ui.widget.FlowLayout) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            , (com.rendavel.rating.teacher.widgets.RatingStarView) bindings[12]
            , (com.rendavel.rating.teacher.widgets.RatingStarView) bindings[16]
            , (com.rendavel.rating.teacher.widgets.RatingStarView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the root's tag after mapping, then tags the root with this binding through
        // setRootTag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a bind pass is still owed.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
