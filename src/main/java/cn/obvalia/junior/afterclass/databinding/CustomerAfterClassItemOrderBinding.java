/*
 * Gives typed access to the 23 named views of the customer_after_class_item_order layout: one
 * ImageView, fourteen TextViews and eight plain Views. Callers reach them through public final
 * fields and fill them in themselves. Creation goes through the inflate overloads, which all end
 * in ViewDataBinding.inflateInternal with that layout id, or through bind for a tree that already
 * exists. CustomerAfterClassItemOrderBindingImpl builds the instance and passes every view to the
 * protected constructor, in the order of its parameter list.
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
 * Abstract, so only a subclass that can locate the 23 views can create it.
 */
public abstract class CustomerAfterClassItemOrderBinding extends ViewDataBinding {
    /**
     * The only image view. The other non-text fields are typed as plain View.
     */
    @NonNull
    public final android.widget.ImageView imgAvatar;
    /**
     * Fourteen TextView fields follow, in alphabetical order from textCourseTitle to
     * textTeacherName.
     */
    @NonNull
    public final android.widget.TextView textCourseTitle;
    @NonNull
    public final android.widget.TextView textDuration;
    @NonNull
    public final android.widget.TextView textGrade;
    @NonNull
    public final android.widget.TextView textHomework;
    @NonNull
    public final android.widget.TextView textLessonTitle;
    @NonNull
    public final android.widget.TextView textMaterial;
    @NonNull
    public final android.widget.TextView textOfficialTag;
    @NonNull
    public final android.widget.TextView textPreview;
    @NonNull
    public final android.widget.TextView textReplay;
    @NonNull
    public final android.widget.TextView textReport;
    @NonNull
    public final android.widget.TextView textReview;
    @NonNull
    public final android.widget.TextView textStartTime;
    @NonNull
    public final android.widget.TextView textTalkTimes;
    @NonNull
    public final android.widget.TextView textTeacherName;
    /**
     * Typed as android.view.View. Code that needs methods of a narrower widget class must cast,
     * and the cast fails if the layout holds a different class.
     */
    @NonNull
    public final android.view.View viewEvaluate;
    /**
     * Declared as a plain View like viewEvaluate, so only View methods such as setVisibility are
     * available without a cast.
     */
    @NonNull
    public final android.view.View viewExtraMark;
    @NonNull
    public final android.view.View viewMaterialDivider;
    @NonNull
    public final android.view.View viewPractice;
    @NonNull
    public final android.view.View viewReplay;
    @NonNull
    public final android.view.View viewReport;
    @NonNull
    public final android.view.View viewReviewPopup;
    @NonNull
    public final android.view.View viewTalkTimes;

    /**
     * Parameters follow the field order, which is alphabetical and not the Impl's slot order.
     * Swapping two arguments of the same type would still compile but would attach the wrong
     * views.
     */
    protected CustomerAfterClassItemOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imgAvatar
        , android.widget.TextView textCourseTitle
        , android.widget.TextView textDuration
        , android.widget.TextView textGrade
        , android.widget.TextView textHomework
        , android.widget.TextView textLessonTitle
        , android.widget.TextView textMaterial
        , android.widget.TextView textOfficialTag
        , android.widget.TextView textPreview
        , android.widget.TextView textReplay
        , android.widget.TextView textReport
        , android.widget.TextView textReview
        , android.widget.TextView textStartTime
        , android.widget.TextView textTalkTimes
        , android.widget.TextView textTeacherName
        , android.view.View viewEvaluate
        , android.view.View viewExtraMark
        , android.view.View viewMaterialDivider
        , android.view.View viewPractice
        , android.view.View viewReplay
        , android.view.View viewReport
        , android.view.View viewReviewPopup
        , android.view.View viewTalkTimes) {
        // Sets up the ViewDataBinding state before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAvatar = imgAvatar;
        this.textCourseTitle = textCourseTitle;
        this.textDuration = textDuration;
        this.textGrade = textGrade;
        this.textHomework = textHomework;
        this.textLessonTitle = textLessonTitle;
        this.textMaterial = textMaterial;
        this.textOfficialTag = textOfficialTag;
        this.textPreview = textPreview;
        this.textReplay = textReplay;
        this.textReport = textReport;
        this.textReview = textReview;
        this.textStartTime = textStartTime;
        this.textTalkTimes = textTalkTimes;
        this.textTeacherName = textTeacherName;
        this.viewEvaluate = viewEvaluate;
        this.viewExtraMark = viewExtraMark;
        this.viewMaterialDivider = viewMaterialDivider;
        this.viewPractice = viewPractice;
        this.viewReplay = viewReplay;
        this.viewReport = viewReport;
        this.viewReviewPopup = viewReviewPopup;
        this.viewTalkTimes = viewTalkTimes;
    }

    /**
     * Delegates with DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static CustomerAfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * attachToRoot true adds the inflated tree to root. With false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static CustomerAfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CustomerAfterClassItemOrderBinding>inflateInternal(inflater, R.layout.customer_after_class_item_order, root, attachToRoot, component);
    }

    /**
     * Inflates detached, with no parent.
     */
    @NonNull
    public static CustomerAfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must have been inflated from the order layout. A binding of another type makes the
     * cast throw ClassCastException.
     */
    public static CustomerAfterClassItemOrderBinding bind(@NonNull View view) {
        return (CustomerAfterClassItemOrderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.customer_after_class_item_order);
    }
}
