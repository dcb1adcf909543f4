/*
 * Exposes six views of the homepage_view_three_group layout as typed, final, non-null fields:
 * three CornerPictureView fields, two TextView fields and a FrameLayout. Instances come from
 * inflating that layout or from binding an already inflated tree. The inflate overloads chain: the
 * one-argument form uses a null parent and no attach, the three-argument form adds the default
 * binding component, and the four-argument form passes the layout id to the data binding runtime,
 * which builds the concrete subclass.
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

public abstract class HomepageViewThreeGroupBinding extends ViewDataBinding {
    @NonNull
    public final cn.obvalia.picture.view.CornerPictureView ivFirst;
    @NonNull
    public final cn.obvalia.picture.view.CornerPictureView ivSecond;
    @NonNull
    public final cn.obvalia.picture.view.CornerPictureView ivThird;
    @NonNull
    public final android.widget.FrameLayout thirdContainer;
    @NonNull
    public final android.widget.TextView tvFirstName;
    @NonNull
    public final android.widget.TextView tvSecondName;

    /**
     * Stores the views as given, with no check, so each argument must be the view with the
     * matching id; _localFieldCount goes to the base class to size its observed-field tracking.
     */
    protected HomepageViewThreeGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.obvalia.picture.view.CornerPictureView ivFirst
        , cn.obvalia.picture.view.CornerPictureView ivSecond
        , cn.obvalia.picture.view.CornerPictureView ivThird
        , android.widget.FrameLayout thirdContainer
        , android.widget.TextView tvFirstName
        , android.widget.TextView tvSecondName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.ivThird = ivThird;
        this.thirdContainer = thirdContainer;
        this.tvFirstName = tvFirstName;
        this.tvSecondName = tvSecondName;
    }

    @NonNull
    public static HomepageViewThreeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HomepageViewThreeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the parent only provides layout parameters
        // and the new root is not added to it.
        return ViewDataBinding.<HomepageViewThreeGroupBinding>inflateInternal(inflater, R.layout.homepage_view_three_group, root, attachToRoot, component);
    }

    @NonNull
    public static HomepageViewThreeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomepageViewThreeGroupBinding bind(@NonNull View view) {
        // The view must come from a tree inflated from homepage_view_three_group, since this
        // layout id selects the binding that is built and the cast expects this type.
        return (HomepageViewThreeGroupBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.homepage_view_three_group);
    }
}
