/*
 * Holds a direct reference to each view of the lesson material screen layout, one final field per
 * view, set once by the protected constructor and never changed afterwards. Instances come only
 * from the static methods. The two shorter inflate overloads pass their defaults on to the
 * four-argument one, which inflates R.layout.activity_lesson_material through
 * ViewDataBinding.inflateInternal. bind instead wraps a view already inflated from that layout.
 * The views split into a textbook half and a workbook half with matching fields, plus the
 * navigation bar.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

/**
 * Abstract with a protected constructor, so code outside this package can't create one with new;
 * it gets a binding from inflate or bind.
 */
public abstract class ActivityLessonMaterialBinding extends ViewDataBinding {
    /**
     * clNavBar is the one field outside the two halves. Each half has a title, subtitle, material
     * title, title background image, audio container, outer container, material container and a
     * layoutTextbook or layoutWorkbook view.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;
    @NonNull
    public final android.widget.ImageView imgTextbookMaterialTitleBg;
    @NonNull
    public final android.widget.ImageView imgWorkbookMaterialTitleBg;
    @NonNull
    public final android.widget.LinearLayout layoutTextbook;
    @NonNull
    public final android.widget.LinearLayout layoutWorkbook;
    @NonNull
    public final android.widget.LinearLayout llTextbookMaterialAudioContainer;
    @NonNull
    public final android.widget.LinearLayout llWorkbookMaterialAudioContainer;
    @NonNull
    public final android.widget.RelativeLayout rlTextbookContainer;
    @NonNull
    public final android.widget.RelativeLayout rlTextbookMaterialContainer;
    @NonNull
    public final android.widget.RelativeLayout rlWorkbookContainer;
    @NonNull
    public final android.widget.RelativeLayout rlWorkbookMaterialContainer;
    @NonNull
    public final android.widget.TextView textbookMaterialTitle;
    @NonNull
    public final android.widget.TextView textbookSubtitle;
    @NonNull
    public final android.widget.TextView textbookTitle;
    @NonNull
    public final android.widget.TextView workbookMaterialTitle;
    @NonNull
    public final android.widget.TextView workbookSubtitle;
    @NonNull
    public final android.widget.TextView workbookTitle;

    protected ActivityLessonMaterialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , android.widget.ImageView imgTextbookMaterialTitleBg
        , android.widget.ImageView imgWorkbookMaterialTitleBg
        , android.widget.LinearLayout layoutTextbook
        , android.widget.LinearLayout layoutWorkbook
        , android.widget.LinearLayout llTextbookMaterialAudioContainer
        , android.widget.LinearLayout llWorkbookMaterialAudioContainer
        , android.widget.RelativeLayout rlTextbookContainer
        , android.widget.RelativeLayout rlTextbookMaterialContainer
        , android.widget.RelativeLayout rlWorkbookContainer
        , android.widget.RelativeLayout rlWorkbookMaterialContainer
        , android.widget.TextView textbookMaterialTitle
        , android.widget.TextView textbookSubtitle
        , android.widget.TextView textbookTitle
        , android.widget.TextView workbookMaterialTitle
        , android.widget.TextView workbookSubtitle
        , android.widget.TextView workbookTitle) {
        // Java requires this call before any field is set; ViewDataBinding keeps the component,
        // the root view and the observed-field count, which pass through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.clNavBar = clNavBar;
        this.imgTextbookMaterialTitleBg = imgTextbookMaterialTitleBg;
        this.imgWorkbookMaterialTitleBg = imgWorkbookMaterialTitleBg;
        this.layoutTextbook = layoutTextbook;
        this.layoutWorkbook = layoutWorkbook;
        this.llTextbookMaterialAudioContainer = llTextbookMaterialAudioContainer;
        this.llWorkbookMaterialAudioContainer = llWorkbookMaterialAudioContainer;
        this.rlTextbookContainer = rlTextbookContainer;
        this.rlTextbookMaterialContainer = rlTextbookMaterialContainer;
        this.rlWorkbookContainer = rlWorkbookContainer;
        this.rlWorkbookMaterialContainer = rlWorkbookMaterialContainer;
        this.textbookMaterialTitle = textbookMaterialTitle;
        this.textbookSubtitle = textbookSubtitle;
        this.textbookTitle = textbookTitle;
        this.workbookMaterialTitle = workbookMaterialTitle;
        this.workbookSubtitle = workbookSubtitle;
        this.workbookTitle = workbookTitle;
    }

    @NonNull
    public static ActivityLessonMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is whatever DataBindingUtil.setDefaultComponent last stored, or
        // null if nothing was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLessonMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the inflated view is returned unattached, and root, when not
        // null, only supplies its layout parameters; with true, the view is added to root.
        return ViewDataBinding.<ActivityLessonMaterialBinding>inflateInternal(inflater, R.layout.activity_lesson_material, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLessonMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        // A null root leaves the layout's top-level layout_ attributes with no parent to resolve
        // against, as LayoutInflater does whenever root is null.
        return inflate(inflater, null, false);
    }

    public static ActivityLessonMaterialBinding bind(@NonNull View view) {
        // Binds an existing view of R.layout.activity_lesson_material without inflating anything.
        // Unlike inflate it carries no @NonNull, and the cast lets a null result through as null.
        return (ActivityLessonMaterialBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_lesson_material);
    }
}
