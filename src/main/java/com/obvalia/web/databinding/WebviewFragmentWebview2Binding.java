/*
 * Binding type for R.layout.webview_fragment_webview2 that exposes imvClose, the NavigationBar,
 * the ProgressBar, the root RelativeLayout and the RendaVelWebView. Inflate overloads go to
 * ViewDataBinding.inflateInternal and bind overloads go to ViewDataBinding.bind, both keyed by
 * that layout id. Overloads that take no component use DataBindingUtil.getDefaultComponent(). The
 * view fields are final, so they are set once in the constructor and never reassigned.
 */
package com.obvalia.web.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.web.RendaVelWebView;
import com.obvalia.web.R;

public abstract class WebviewFragmentWebview2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView imvClose;

  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RendaVelWebView wvWebPage;

  /**
   * Only stores the views it receives; it does not look anything up itself.
   */
  protected WebviewFragmentWebview2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imvClose, NavigationBar navBar, ProgressBar pBar,
      RelativeLayout rootView, RendaVelWebView wvWebPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvClose = imvClose;
    this.navBar = navBar;
    this.pBar = pBar;
    this.rootView = rootView;
    this.wvWebPage = wvWebPage;
  }

  @NonNull
  public static WebviewFragmentWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebviewFragmentWebview2Binding bind(@NonNull View root,
      @Nullable Object bindingComponent) {
    // Binds a tree that already exists, using the webview_fragment_webview2 layout id to match it.
    return (WebviewFragmentWebview2Binding)bind(bindingComponent, root, R.layout.webview_fragment_webview2);
  }

  @Deprecated
  @NonNull
  public static WebviewFragmentWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WebviewFragmentWebview2Binding)ViewDataBinding.<WebviewFragmentWebview2Binding>inflateInternal(inflater, R.layout.webview_fragment_webview2, root, attachToRoot, component);
  }

  @NonNull
  public static WebviewFragmentWebview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WebviewFragmentWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates a detached tree, with a null parent and attachToRoot false.
    return (WebviewFragmentWebview2Binding)ViewDataBinding.<WebviewFragmentWebview2Binding>inflateInternal(inflater, R.layout.webview_fragment_webview2, null, false, component);
  }

  public static WebviewFragmentWebview2Binding bind(@NonNull View view) {
    // Uses the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
