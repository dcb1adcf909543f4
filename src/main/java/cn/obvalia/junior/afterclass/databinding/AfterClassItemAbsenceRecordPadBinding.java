/*
 * Holds the views of the pad absence-record card for callers: an image container, a rounded course
 * picture, the root card and three text views. The protected constructor takes the layout's views
 * in a fixed order and assigns them to final fields, so each field is set once per binding.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.wj.android.colorcardview.CardView;
import cn.obvalia.junior.afterclass.order.view.CourseTopArcView;

import com.obvalia.talk.baseui.widgets.CornerImageView;

public abstract class AfterClassItemAbsenceRecordPadBinding extends ViewDataBinding {
    @NonNull
    public final View itemImageContainer;
    @NonNull
    public final CornerImageView coursePicture;
    @NonNull
    public final CardView rootCardView;
    @NonNull
    public final TextView courseTitle;
    @NonNull
    public final TextView tvViceCourseRecordTime;
    @NonNull
    public final TextView tvViceCourseRecordTips;

    /**
     * Argument names differ from field names: itemTryClType2 becomes itemImageContainer,
     * tryImage01 becomes coursePicture, cardView becomes rootCardView and tvCourseTitle becomes
     * courseTitle. Subclasses must therefore match arguments by position.
     */
    protected AfterClassItemAbsenceRecordPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root, View itemTryClType2, CornerImageView tryImage01, CardView cardView, CourseTopArcView arcView
        , TextView tvCourseTitle, TextView tvViceCourseRecordTime, TextView tvViceCourseRecordTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemImageContainer = itemTryClType2;
        this.coursePicture = tryImage01;
        this.rootCardView = cardView;
        this.courseTitle = tvCourseTitle;
        this.tvViceCourseRecordTime = tvViceCourseRecordTime;
        this.tvViceCourseRecordTips = tvViceCourseRecordTips;
    }
}
