/*
 * Inflates or attaches the junior_afterclass_view_item_vice_course_record item layout behind an
 * abstract binding type that has no view fields. Each inflate overload funnels into the
 * four-argument one, which calls inflateInternal with this layout id. The shorter forms supply the
 * default component and, for the one-argument form, a null unattached parent. bind wraps an
 * already inflated view of the same layout.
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

public abstract class JuniorAfterclassViewItemViceCourseRecordBinding extends ViewDataBinding {

    /**
     * The binding component, the root view and the observed field count pass through unchanged to
     * ViewDataBinding.
     */
    protected JuniorAfterclassViewItemViceCourseRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static JuniorAfterclassViewItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAfterclassViewItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // This layout id is the one bind also uses, so both entry points yield bindings for the
        // same layout.
        return ViewDataBinding.<JuniorAfterclassViewItemViceCourseRecordBinding>inflateInternal(inflater, R.layout.junior_afterclass_view_item_vice_course_record, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAfterclassViewItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back without a parent and is not attached.
        return inflate(inflater, null, false);
    }

    public static JuniorAfterclassViewItemViceCourseRecordBinding bind(@NonNull View view) {
        // The cast holds only for views inflated from this layout.
        return (JuniorAfterclassViewItemViceCourseRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_afterclass_view_item_vice_course_record);
    }
}
