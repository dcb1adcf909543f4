/*
 * Abstract binding for one translation-language list item, holding its check box, item layout and
 * name text as public finals set from positional arguments.
 */
package com.obvalia.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of view_item_translation_language_setting: its views, in the order the Impl passes them.
 */
public abstract class ViewItemTranslationLanguageSettingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox checkBox;

    @NonNull
    public final android.widget.LinearLayout languageItem;

    @NonNull
    public final android.widget.TextView languageName;

    /**
     * The parameter order is checkBox, languageItem, languageName, while the Impl fills them from
     * slots 3, 1 and 2, so a change here must match the Impl's call.
     */
    protected ViewItemTranslationLanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBox
        , android.widget.LinearLayout languageItem
        , android.widget.TextView languageName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.languageItem = languageItem;
        this.languageName = languageName;
    }
}
