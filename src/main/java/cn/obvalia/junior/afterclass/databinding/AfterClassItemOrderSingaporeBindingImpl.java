/*
 * Binds the after-class order item layout whose root is a LinearLayout, holding the same ids as
 * the RelativeLayout-rooted order item binding plus tvCourseTitle and tvLessonTitle, 37 in all.
 * mapBindings fills an array with those views, the private constructor casts and passes them to
 * the superclass constructor, and the root is tagged with this binding. Nothing is bound from
 * variables or observed fields, so the flag methods only record whether a pass is due.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AfterClassItemOrderSingaporeBindingImpl extends AfterClassItemOrderSingaporeBinding {

    /**
     * No included layouts, so no include tags are resolved.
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
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvCourseTitle, 6);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvLessonTitle, 7);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ll_buttons_container, 8);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llPlayBackContainer, 9);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_play_back, 10);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewContainer, 11);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvReview, 12);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReportContainer, 13);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvReport, 14);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewPopup, 15);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.guideline, 16);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llReviewView, 17);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpHomework, 18);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.popUpHomeworkDivider, 19);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpPreview, 20);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.popUpPreviewDivider, 21);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvPopUpTextBook, 22);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flHomeworkStar2, 23);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvHomeworkStarCount2, 24);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flHomeworkStar, 25);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.tvHomeworkStarCount, 26);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.view_button_divider, 27);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.llClassRoomCondition, 28);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.ll_open_mouth_container, 29);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_open_mouth_times, 30);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.view_open_mouth_divider, 31);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_talk_time_length, 32);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.text_star_count, 33);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.flShareButtonContainer, 34);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.animShareButton, 35);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.textShare, 36);
        sViewsWithIds.put(cn.obvalia.junior.afterclass.R.id.imgHighlightTime, 37);
    }
    /**
     * Slot 0 of the bindings array, the one slot not passed to the superclass constructor.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public AfterClassItemOrderSingaporeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 38 is the array size: slot 0 plus 37 ids. Adding an id to the table without raising this
        // count leaves its slot outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private AfterClassItemOrderSingaporeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. Arguments follow the superclass
        // constructor's parameter order, not slot order: imgHighlightTime, slot 37, is passed
        // seventh, and tvCourseTitle, slot 6, goes twenty-seventh. Here rl_item_container, slot 1,
        // is cast to ConstraintLayout, so the layout must declare it as one or this cast fails.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[35]
            , (android.widget.FrameLayout) bindings[25]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[34]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (com.obvalia.talk.baseui.widgets.CornerImageView) bindings[4]
            , (android.widget.ImageView) bindings[37]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[31]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root carried from the layout before setRootTag stores this binding on
        // the root view, where it can be looked up later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1 and requests the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no expression sets any view property.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit suffices because there is nothing else to track.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings; hasPendingBindings stays true until that runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; reading under the lock keeps it in step with
            // the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variableId is reported as set, though the value is dropped and nothing reads it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no field change can request a pass.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
