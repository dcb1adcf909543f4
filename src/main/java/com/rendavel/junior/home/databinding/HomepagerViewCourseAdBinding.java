/*
 * Gives typed access to the views of the homepager_view_course_ad layout, which here is a single
 * RecyclerView. An instance comes from one of the static inflate overloads, which build the view
 * tree from the layout resource, or from bind, which wraps a tree that is already inflated. Each
 * route ends in ViewDataBinding, which maps the layout id to a concrete binding class such as the
 * Impl.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class HomepagerViewCourseAdBinding extends ViewDataBinding {
    /**
     * The list view found in the layout under the id recyclerView. It is set once, by the
     * constructor, from the subclass's mapped views.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected HomepagerViewCourseAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static HomepagerViewCourseAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomepagerViewCourseAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomepagerViewCourseAdBinding>inflateInternal(inflater, R.layout.homepager_view_course_ad, root, attachToRoot, component);
    }

    @NonNull
    public static HomepagerViewCourseAdBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and no attach, so the caller must add the returned
        // root to a container itself.
        return inflate(inflater, null, false);
    }

    public static HomepagerViewCourseAdBinding bind(@NonNull View view) {
        return (HomepagerViewCourseAdBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.homepager_view_course_ad);
    }
}
