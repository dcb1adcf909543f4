/*
 * Inflates or attaches the customer_after_class_item_vice_course_record item layout and returns it
 * typed as this abstract binding, which exposes no view fields and no variables. Each inflate
 * overload ends in the four-argument one: the three-argument form fills in the default binding
 * component, and the one-argument form also passes a null parent with no attachment. bind wraps a
 * view that has already been inflated from the same layout.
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

public abstract class CustomerAfterClassItemViceCourseRecordBinding extends ViewDataBinding {

    /**
     * Subclasses pass the binding component, the root view and the number of observed local fields
     * straight through to ViewDataBinding.
     */
    protected CustomerAfterClassItemViceCourseRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static CustomerAfterClassItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomerAfterClassItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id decides which layout inflateInternal builds, and so which concrete binding
        // object comes back under this type.
        return ViewDataBinding.<CustomerAfterClassItemViceCourseRecordBinding>inflateInternal(inflater, R.layout.customer_after_class_item_vice_course_record, root, attachToRoot, component);
    }

    @NonNull
    public static CustomerAfterClassItemViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and attachToRoot is false, so the root is returned unattached and the
        // caller must add it to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    public static CustomerAfterClassItemViceCourseRecordBinding bind(@NonNull View view) {
        // The cast relies on the view coming from this same layout id.
        return (CustomerAfterClassItemViceCourseRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.customer_after_class_item_vice_course_record);
    }
}
