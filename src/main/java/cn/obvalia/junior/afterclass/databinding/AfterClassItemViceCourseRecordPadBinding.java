/*
 * Exposes the eight named views of the after_class_item_vice_course_record_pad layout as public
 * final fields. These are the same names and types as the global and Singapore bindings, but they
 * come from a different layout resource. Every inflate path ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind attaches to an existing tree from
 * it. AfterClassItemViceCourseRecordPadBindingImpl creates the instances and passes in the views
 * it finds.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

/**
 * Callers use the fields, such as tvViceCourseRecordTime, to set view content themselves.
 */
public abstract class AfterClassItemViceCourseRecordPadBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivCourseIcon;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView ivViceCourseRecordCover;
    @NonNull
    public final android.widget.TextView tvCourseStatus;
    @NonNull
    public final android.widget.TextView tvCourseTag;
    @NonNull
    public final android.widget.TextView tvReport;
    @NonNull
    public final android.widget.TextView tvViceCourseRecordTime;
    @NonNull
    public final android.widget.TextView tvViceCourseRecordTips;
    @NonNull
    public final android.widget.FrameLayout viceCourseContainer;

    /**
     * The subclass supplies each view already cast to its declared type. This constructor only
     * stores the views after ViewDataBinding is set up.
     */
    protected AfterClassItemViceCourseRecordPadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCourseIcon
        , com.obvalia.talk.baseui.widgets.CornerImageView ivViceCourseRecordCover
        , android.widget.TextView tvCourseStatus
        , android.widget.TextView tvCourseTag
        , android.widget.TextView tvReport
        , android.widget.TextView tvViceCourseRecordTime
        , android.widget.TextView tvViceCourseRecordTips
        , android.widget.FrameLayout viceCourseContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCourseIcon = ivCourseIcon;
        this.ivViceCourseRecordCover = ivViceCourseRecordCover;
        this.tvCourseStatus = tvCourseStatus;
        this.tvCourseTag = tvCourseTag;
        this.tvReport = tvReport;
        this.tvViceCourseRecordTime = tvViceCourseRecordTime;
        this.tvViceCourseRecordTips = tvViceCourseRecordTips;
        this.viceCourseContainer = viceCourseContainer;
    }

    /**
     * Delegates with the default binding component taken from DataBindingUtil.
     */
    @NonNull
    public static AfterClassItemViceCourseRecordPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * All public inflate overloads reach this one. When root is given and attachToRoot is false,
     * the inflated tree stays detached but gets layout parameters suited to root.
     */
    @NonNull
    public static AfterClassItemViceCourseRecordPadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AfterClassItemViceCourseRecordPadBinding>inflateInternal(inflater, R.layout.after_class_item_vice_course_record_pad, root, attachToRoot, component);
    }

    /**
     * Shortcut for a detached tree with no parent.
     */
    @NonNull
    public static AfterClassItemViceCourseRecordPadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must come from the pad layout, or the cast to this type fails.
     */
    public static AfterClassItemViceCourseRecordPadBinding bind(@NonNull View view) {
        return (AfterClassItemViceCourseRecordPadBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.after_class_item_vice_course_record_pad);
    }
}
