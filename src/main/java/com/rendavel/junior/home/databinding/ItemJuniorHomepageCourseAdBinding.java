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

    protected ItemJuniorHomepageCourseAdBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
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
