/*
 * Base screen for editing one piece of text. Subclasses set title, description, content and hint
 * before initViews, fill the input in initContent, and receive the typed text in saveText when
 * bnNext is tapped. initViews applies the fields to the layout, and onCreate opens the soft
 * keyboard on the input.
 */
package com.obvalia.junior.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityEditTextBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;

public abstract class EditTextActivity
        extends BaseBindingActivity<RendaVelViewModel, JuniorSettingsActivityEditTextBinding>
        implements View.OnClickListener {

    /**
     * Subclass-supplied strings, read once in initViews. content becomes the button label, and an
     * empty description hides its view.
     */
    protected String title;
    protected String description;
    protected String content;
    protected String hint;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_activity_edit_text;
    }

    @Override
    protected void initViews() {
        mBindingView.navBar.setTitle(title);
        mBindingView.etInput.setHint(hint);

        if (TextUtils.isEmpty(description)) {
            mBindingView.tvDescription.setVisibility(View.GONE);

        } else {
            mBindingView.tvDescription.setVisibility(View.VISIBLE);
            mBindingView.tvDescription.setText(description);
        }

        mBindingView.bnNext.setText(content);
        // initContent runs before the selection call so the cursor lands after whatever text it
        // placed, for example at 5 for a five-character name.
        initContent();
        mBindingView.etInput.setSelection(mBindingView.etInput.getText().length());
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int id = v.getId();

        if (id == R.id.bnNext) {
            // The text goes to saveText as typed, with no trimming and no empty check.
            saveText(readInput());
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidPlatformUtil.showSoftInput(mBindingView.etInput, this);
    }

    @CallSuper
    @Override
    protected void registerListeners() {
        mBindingView.bnNext.setOnClickListener(this);
    }

    protected abstract void saveText(String text);

    protected String readInput() {
        return mBindingView.etInput.getText().toString();
    }

}
