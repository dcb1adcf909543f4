/*
 * Typed access to the views of R.layout.fragment_webview, made either by inflating that layout or
 * by binding a view tree that already exists. Each inflate overload reaches
 * ViewDataBinding.inflateInternal and each bind overload reaches ViewDataBinding.bind, both using
 * the same layout id. Where no component is given, DataBindingUtil.getDefaultComponent() is filled
 * in. The six view fields are final and set once in the constructor.
 */
package com.obvalia.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.web.RendaVelWebView;
import com.obvalia.web.R;

/**
 * Binding for R.layout.fragment_webview. It exposes the root RelativeLayout as rootView, along
 * with the close button, navigation bar, progress bar, web view container and RendaVelWebView.
 */
public abstract class FragmentWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout vgWebViewContainer;

  @NonNull
  public final RendaVelWebView wvWebPage;

  /**
   * The views come in already resolved from the inflated tree; _localFieldCount is the number of
   * observable fields this binding watches.
   */
  protected FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imvClose, NavigationBar navBar, ProgressBar pBar, RelativeLayout rootView,
      LinearLayout vgWebViewContainer, RendaVelWebView wvWebPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvClose = imvClose;
    this.navBar = navBar;
    this.pBar = pBar;
    this.rootView = rootView;
    this.vgWebViewContainer = vgWebViewContainer;
    this.wvWebPage = wvWebPage;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root is used only for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebviewBinding bind(@NonNull View root, @Nullable Object bindingComponent) {
    // The view passed in must be the root of a fragment_webview tree, since binding is keyed by
    // that layout id.
    return (FragmentWebviewBinding)bind(bindingComponent, root, R.layout.fragment_webview);
  }

  @Deprecated
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentWebviewBinding)ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false inflates a detached tree, so its root gets no layout params
    // from a container.
    return (FragmentWebviewBinding)ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, null, false, component);
  }

  public static FragmentWebviewBinding bind(@NonNull View view) {
    // Short form that uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
