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

public abstract class ViewItemJuniorHomepageRecommendTeacherGlobalBinding extends ViewDataBinding {

    protected ViewItemJuniorHomepageRecommendTeacherGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemJuniorHomepageRecommendTeacherGlobalBinding>inflateInternal(inflater, R.layout.view_item_junior_homepage_recommend_teacher_global, root, attachToRoot, component);
    }

    @NonNull
    public static ViewItemJuniorHomepageRecommendTeacherGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewItemJuniorHomepageRecommendTeacherGlobalBinding bind(@NonNull View view) {
        return (ViewItemJuniorHomepageRecommendTeacherGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_junior_homepage_recommend_teacher_global);
    }
}
