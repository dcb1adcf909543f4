/*
 * List adapter that shows translation languages, each with a check box. It keeps a single
 * selection by storing it in each Language's default flag. Clicking a row marks only that row as
 * default and redraws the list. getSelectedLanguage returns the first item flagged default. The
 * list may be null until setLanguages supplies one, and getCount reports 0 meanwhile.
 */
package com.obvalia.settings.translation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.settings.R;
import com.obvalia.settings.databinding.ViewItemTranslationLanguageSettingBinding;
import com.obvalia.talk.baseservice.lanugage.Language;

import java.util.ArrayList;

public class TranslationLanguageAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<Language> languages;

    TranslationLanguageAdapter(Context context, ArrayList<Language> languages) {
        this.context = context;
        this.languages = languages;
    }


    @SensorsDataInstrumented
    private void onItemClick(int position, View view) {
        updateSelection(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sets the flag on the item at position and clears it on every other item, then redraws so
     * each check box reflects the change. Example: with three items and position 1, only item 1
     * ends up checked.
     */
    private void updateSelection(int position) {
        for (int i = 0; i < getCount(); i++) {
            Language item = (Language) getItem(i);
            if (position == i) {
                item.setDefault(true);
            } else {
                item.setDefault(false);
            }
        }
        this.notifyDataSetChanged();
    }


    /**
     * Returns null when the list is null or empty, or when no item is flagged.
     */
    public Language getSelectedLanguage() {
        Language language = null;
        for (int i = 0; i < getCount(); i++) {
            Language item = (Language) getItem(i);
            if (item.isDefault()) {
                language = item;
                break;
            }
        }
        return language;
    }

    void setLanguages(ArrayList<Language> languages) {
        // The adapter keeps this list object itself, so later flag changes write into the caller's
        // Language objects.
        this.languages = languages;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == languages) {
            return 0;
        }
        return languages.size();
    }

    /**
     * Assumes a non-null list and a position below getCount.
     */
    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemTranslationLanguageSettingBinding binding;
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.view_item_translation_language_setting, parent, false);
        } else {
            // A recycled row reuses its existing binding. The click listener is set again below so
            // it captures the new position.
            binding = DataBindingUtil.getBinding(convertView);
        }

        Language language = (Language) getItem(position);
        if (binding != null) {
            binding.checkBox.setChecked(language.isDefault());
            binding.languageName.setText(language.getName());
            binding.languageItem.setOnClickListener(v -> onItemClick(position, v));
            return binding.getRoot();
        }
        // Reached only when no binding can be obtained from the recycled view.
        return null;
    }
}
