/*
 * Declares the handles for a tablet-style header binding that offers a free-trial panel and an
 * appointment card. It exposes the trial title, image container, action texts and the two
 * container views. The fields are final and assigned once in the constructor.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.wj.android.colorcardview.CardView;
import cn.obvalia.junior.afterclass.order.view.CourseTopArcView;

public abstract class AfterClassHeaderPadBinding extends ViewDataBinding {
    @NonNull
    public final TextView itemTryGetTitleTv;
    @NonNull
    public final View itemTryimgRl;
    @NonNull
    public final TextView tvAppointment;
    @NonNull
    public final TextView tvFreeTrial;
    /**
     * This CardView comes from the colorcardview library, not from androidx, so the cast in the
     * implementation must name that class.
     */
    @NonNull
    public final CardView viewAppointment;
    /**
     * Holds the free-trial panel, which the implementation takes from slot 1.
     */
    @NonNull
    public final ConstraintLayout viewFreeTrial;
    /**
     * Receives twelve views in a fixed order that the subclass's casts follow; only the six public
     * fields below are assigned, and the local field count goes to the base class.
     */
    protected AfterClassHeaderPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView itemTryGetIv1
        , TextView itemTryGetTitleTv
        , TextView itemTryGetTv1
        , ImageView itemTryImgIv
        , TextView itemTryTipTv
        , View itemTryimgRl
        , CourseTopArcView topView
        , TextView tvAppointment
        , TextView tvCourseTitle
        , TextView tvFreeTrial
        , CardView viewAppointment
        , ConstraintLayout viewFreeTrial
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemTryGetTitleTv = itemTryGetTitleTv;
        this.itemTryimgRl = itemTryimgRl;
        this.tvAppointment = tvAppointment;
        this.tvFreeTrial = tvFreeTrial;
        this.viewAppointment = viewAppointment;
        this.viewFreeTrial = viewFreeTrial;
    }
}
