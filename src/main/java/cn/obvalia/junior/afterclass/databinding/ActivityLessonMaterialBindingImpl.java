/*
 * Binds the lesson-material screen's layout to fields by first mapping every view with an id to a
 * fixed slot in an array, then handing those slots to the base binding in its constructor order.
 * The binding declares no variables and observes no fields, so its only live state is mDirtyFlags.
 * The constructor sets that state through invalidateAll, which schedules a rebind. executeBindings
 * clears the state and pushes no values into views. Because all views are fixed, the class only
 * wires up references, and later invalidations have nothing to update.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public class ActivityLessonMaterialBindingImpl extends ActivityLessonMaterialBinding  {

    /**
     * Stays null because this layout embeds no included sub-layouts that need their own bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs a view id with its slot in the array filled by mapBindings; slot 0 is
        // left for the root view, so the ids here take slots 1 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_nav_bar, 1);
        sViewsWithIds.put(R.id.rl_textbook_container, 2);
        sViewsWithIds.put(R.id.layout_textbook, 3);
        sViewsWithIds.put(R.id.textbook_title, 4);
        sViewsWithIds.put(R.id.textbook_subtitle, 5);
        sViewsWithIds.put(R.id.rl_textbook_material_container, 6);
        sViewsWithIds.put(R.id.img_textbook_material_title_bg, 7);
        sViewsWithIds.put(R.id.textbook_material_title, 8);
        sViewsWithIds.put(R.id.ll_textbook_material_audio_container, 9);
        sViewsWithIds.put(R.id.rl_workbook_container, 10);
        sViewsWithIds.put(R.id.layout_workbook, 11);
        sViewsWithIds.put(R.id.workbook_title, 12);
        sViewsWithIds.put(R.id.workbook_subtitle, 13);
        sViewsWithIds.put(R.id.rl_workbook_material_container, 14);
        sViewsWithIds.put(R.id.img_workbook_material_title_bg, 15);
        sViewsWithIds.put(R.id.workbook_material_title, 16);
        sViewsWithIds.put(R.id.ll_workbook_material_audio_container, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLessonMaterialBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root) {
        // The size 18 covers the root in slot 0 plus the 17 id'd views, so the largest index, 17,
        // fits; adding a view to the map needs this count raised to match.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityLessonMaterialBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                             @NonNull View root, Object[] staticBindings) {
        // The casts must line up with the base constructor's parameter order, not the slot order;
        // for example, R.id.textbook_title was put at slot 4, so staticBindings[4] is passed as
        // the third of the six TextView arguments.
        super(bindingComponent, root, 0
                , (com.obvalia.talk.baseui.widgets.NavigationBarNew) staticBindings[1]
                , (android.widget.ImageView) staticBindings[7]
                , (android.widget.ImageView) staticBindings[15]
                , (android.widget.LinearLayout) staticBindings[3]
                , (android.widget.LinearLayout) staticBindings[11]
                , (android.widget.LinearLayout) staticBindings[9]
                , (android.widget.LinearLayout) staticBindings[17]
                , (android.widget.RelativeLayout) staticBindings[2]
                , (android.widget.RelativeLayout) staticBindings[6]
                , (android.widget.RelativeLayout) staticBindings[10]
                , (android.widget.RelativeLayout) staticBindings[14]
                , (android.widget.TextView) staticBindings[8]
                , (android.widget.TextView) staticBindings[5]
                , (android.widget.TextView) staticBindings[4]
                , (android.widget.TextView) staticBindings[16]
                , (android.widget.TextView) staticBindings[13]
                , (android.widget.TextView) staticBindings[12]
        );
        // Slot 0 holds the layout's root RelativeLayout, which mapBindings fills itself rather
        // than through sViewsWithIds.
        this.mboundView0 = (android.widget.RelativeLayout) staticBindings[0];
        // Clears the tag the inflated root carries so it is not mistaken for another binding
        // marker later.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones starting value with the single bit 0x1 under the instance lock, then
     * asks the base class to schedule a pass that ends in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports work pending while any dirty bit is set; this is true from construction until the
     * first executeBindings pass sets the flags to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored and the given id is never examined
     * before true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No observable fields are registered (the local field count passed to super is 0), so a
     * change never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no bound expressions, a pass only resets the flags to 0 under the lock, which makes
     * hasPendingBindings false again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
