/*
 * Binding type for R.layout.activity_privacy_web that holds the layout's NavigationBar and
 * WebView. Each inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and
 * each bind overload ends in ViewDataBinding.bind. The overloads that take no component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.obvalia.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.web.R;

public abstract class ActivityPrivacyWebBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final WebView webView;

  /**
   * Only stores the views it is handed; it does not look anything up itself.
   */
  protected ActivityPrivacyWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.webView = webView;
  }

  @NonNull
  public static ActivityPrivacyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivacyWebBinding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // Binds a tree that already exists, matched by the activity_privacy_web layout id.
    return (ActivityPrivacyWebBinding)bind(bindingComponent, root, R.layout.activity_privacy_web);
  }

  @Deprecated
  @NonNull
  public static ActivityPrivacyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPrivacyWebBinding)ViewDataBinding.<ActivityPrivacyWebBinding>inflateInternal(inflater, R.layout.activity_privacy_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrivacyWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPrivacyWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree, with no parent and nothing attached.
    return (ActivityPrivacyWebBinding)ViewDataBinding.<ActivityPrivacyWebBinding>inflateInternal(inflater, R.layout.activity_privacy_web, null, false, component);
  }

  public static ActivityPrivacyWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
