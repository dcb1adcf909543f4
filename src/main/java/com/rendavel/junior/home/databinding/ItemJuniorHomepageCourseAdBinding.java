/*
 * Typed binding for the item_junior_homepage_course_ad layout. It exposes a CornerImageView and
 * two untyped variables, item and presenter. The Impl implements the abstract setters, recording
 * each value and scheduling a rebind, and the getters return the stored fields. Instances come
 * from inflate, which builds the tree from the layout resource, or from bind, which wraps a tree
 * already built.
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

public abstract class ItemJuniorHomepageCourseAdBinding extends ViewDataBinding {
    /**
     * The image view mapped from the layout id ivCourseAd. It is set once, in the constructor.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView ivCourseAd;

    /**
     * Typed as Object, so any value is accepted. It stays null until setItem is called.
     */
    @Nullable
    protected java.lang.Object mItem;

    @Nullable
    protected java.lang.Object mPresenter;

    protected ItemJuniorHomepageCourseAdBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.CornerImageView ivCourseAd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCourseAd = ivCourseAd;
    }

    /**
     * getItem reads mItem, so an implementation must store the value there.
     */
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
    public static ItemJuniorHomepageCourseAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemJuniorHomepageCourseAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemJuniorHomepageCourseAdBinding>inflateInternal(inflater, R.layout.item_junior_homepage_course_ad, root, attachToRoot, component);
    }

    @NonNull
    public static ItemJuniorHomepageCourseAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemJuniorHomepageCourseAdBinding bind(@NonNull View view) {
        return (ItemJuniorHomepageCourseAdBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_junior_homepage_course_ad);
    }
}
