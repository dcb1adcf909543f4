/*
 * Binds the view_item_translation_language layout. The layout has no views with ids, so the object
 * exposes nothing but the root that ViewDataBinding holds. inflate creates the views through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view from this layout. Every inflate
 * overload ends in the four-argument one, with the default binding component.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;

public abstract class ViewItemTranslationLanguageBinding extends ViewDataBinding {
  /**
   * No view references are passed, since the layout maps none.
   */
  protected ViewItemTranslationLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewItemTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewItemTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewItemTranslationLanguageBinding>inflateInternal(inflater, com.obvalia.course.R.layout.view_item_translation_language, root, attachToRoot, component);
  }

  @NonNull
  public static ViewItemTranslationLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the root stays detached, and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  public static ViewItemTranslationLanguageBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to create; the result is then cast to
    // this type.
    return (ViewItemTranslationLanguageBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.view_item_translation_language);
  }
}
