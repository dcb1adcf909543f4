/*
 * Gives typed access to the junior_afterclass_fragment_vice_course_record layout, which exposes
 * one list view, qvRecords, as a final field set at construction. Every inflate overload ends in
 * inflateInternal with this layout id. Missing arguments become the default binding component, a
 * null parent or no attachment. bind wraps a view that was already inflated from the same layout.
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

public abstract class JuniorAfterclassFragmentViceCourseRecordBinding extends ViewDataBinding {
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qvRecords;

    /**
     * qvRecords is cast and supplied by the concrete subclass from its mapped slot array. The
     * field is NonNull, so the layout must contain the qvRecords id.
     */
    protected JuniorAfterclassFragmentViceCourseRecordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.cydevex.ui.widget.queryview.QueryListView2 qvRecords) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qvRecords = qvRecords;
    }

    @NonNull
    public static JuniorAfterclassFragmentViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAfterclassFragmentViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id given here decides which layout inflateInternal builds. It must be the
        // same one used in bind.
        return ViewDataBinding.<JuniorAfterclassFragmentViceCourseRecordBinding>inflateInternal(inflater, R.layout.junior_afterclass_fragment_vice_course_record, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAfterclassFragmentViceCourseRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns an unattached root that the caller must
        // add to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static JuniorAfterclassFragmentViceCourseRecordBinding bind(@NonNull View view) {
        // The cast requires the view to come from junior_afterclass_fragment_vice_course_record.
        return (JuniorAfterclassFragmentViceCourseRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_afterclass_fragment_vice_course_record);
    }
}
