/*
 * Declares the typed view fields and the two untyped variables, item and presenter, of the
 * view_item_junior_homepage_recommend_teacher layout. setItem and setPresenter are left to a
 * subclass, which records the change and schedules a rebind. Callers get an instance through
 * inflate, which inflates the layout with data binding, or through bind, which attaches to a view
 * already inflated from it. The overloads that take no component fall back to DataBindingUtil's
 * default component.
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

public abstract class ViewItemJuniorHomepageRecommendTeacherBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView ivAvatar;
    @NonNull
    public final android.widget.FrameLayout teacherContainer;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Holds whatever the subclass's setItem last stored, or null until then; getItem returns it
     * unchanged.
     */
    @Nullable
    protected java.lang.Object mItem;

    @Nullable
    protected java.lang.Object mPresenter;

    /**
     * The subclass supplies the four views in this order, picked from its mapped slots;
     * _localFieldCount is the number of observable fields the base class tracks.
     */
    protected ViewItemJuniorHomepageRecommendTeacherBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.CornerImageView ivAvatar
        , android.widget.FrameLayout teacherContainer
        , android.widget.TextView tvName
        , android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.teacherContainer = teacherContainer;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }

    public abstract void setItem(@Nullable java.lang.Object item);

    @Nullable
    public java.lang.Object getItem() {
        return mItem;
    }

    public abstract void setPresenter(@Nullable java.lang.Object presenter);

    @Nullable
    public java.lang.Object getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemJuniorHomepageRecommendTeacherBinding>inflateInternal(inflater, R.layout.view_item_junior_homepage_recommend_teacher, root, attachToRoot, component);
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    public static ViewItemJuniorHomepageRecommendTeacherBinding bind(@NonNull View view) {
        return (ViewItemJuniorHomepageRecommendTeacherBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_junior_homepage_recommend_teacher);
    }
}
