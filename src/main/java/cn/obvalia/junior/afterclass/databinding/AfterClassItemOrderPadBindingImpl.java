/*
 * Binds the after-class order item layout whose root is a RelativeLayout: mapBindings collects its
 * 35 id-carrying views into an array, the private constructor hands them, cast, to the superclass
 * constructor, and the root is tagged with this binding. Nothing is bound from variables or
 * observed fields, so the dirty-flag methods only track whether a pass is pending and
 * executeBindings writes nothing to the views.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AfterClassItemOrderPadBindingImpl extends AfterClassItemOrderPadBinding {

    /**
     * No included layouts, so mapBindings resolves no include tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.rl_item_container, 1);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_lesson_time, 2);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_comment_teacher, 3);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.img_course_picture, 4);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.img_teacher_avatar, 5);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.imgHighlightTime, 6);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ll_buttons_container, 7);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llPlayBackContainer, 8);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_play_back, 9);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewContainer, 10);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvReview, 11);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReportContainer, 12);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvReport, 13);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewPopup, 14);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.guideline, 15);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewView, 16);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpHomework, 17);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.popUpHomeworkDivider, 18);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpPreview, 19);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.popUpPreviewDivider, 20);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpTextBook, 21);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flHomeworkStar2, 22);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvHomeworkStarCount2, 23);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flHomeworkStar, 24);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvHomeworkStarCount, 25);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.view_button_divider, 26);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llClassRoomCondition, 27);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ll_open_mouth_container, 28);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_open_mouth_times, 29);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.view_open_mouth_divider, 30);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_talk_time_length, 31);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_star_count, 32);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flShareButtonContainer, 33);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.animShareButton, 34);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.textShare, 35);
    }
    /**
     * Slot 0 of the bindings array, the layout's root; it is the one slot not passed to the
     * superclass constructor.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    public AfterClassItemOrderPadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the array size: slot 0 plus the 35 ids in the table. An id added to the table
        // needs this count raised too, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private AfterClassItemOrderPadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, is the count of observable local fields. Views go in the order of
        // the superclass constructor's parameters, not by slot: imgHighlightTime is slot 6 but is
        // passed seventh, so renumbering the table means updating these indices, and a view whose
        // type changes in the layout fails its cast here.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[34]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[22]
            , (android.widget.FrameLayout) bindings[33]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[16]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[20]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[30]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Drops the tag the root carried from the layout; setRootTag then stores this binding on
        // the root view so it can be found from that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with the single bit 0x1 and schedules
        // a first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags; no expression writes to any view, so a pass changes nothing
            // on screen.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because there is nothing to track separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; until it runs, hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the read holds the same lock that
            // invalidateAll and executeBindings take to write the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId; the value is not stored and nothing reads it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields, no change notice can mark this binding dirty.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
