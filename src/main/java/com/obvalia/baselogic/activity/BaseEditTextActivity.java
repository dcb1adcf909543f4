/*
 * Base screen with one text field: a subclass sets title, hint, description and buttonText,
 * prepares the field in setupInput and handles the entered text in submitInput. initViews pushes
 * the four strings into the views, and a tap on the next button passes the field's current text to
 * submitInput. The soft keyboard is requested for the field on create.
 */
package com.obvalia.baselogic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baselogic.R;
import com.obvalia.utils.AndroidPlatformUtil;

public abstract class BaseEditTextActivity extends RendaVelBaseActivity implements View.OnClickListener {
    protected EditText inputEdit;
    protected Button nextButton;
    protected TextView descView;

    /**
     * These four strings are read only once, in initViews, so a subclass must set them before that
     * hook runs.
     */
    protected String title;
    protected String buttonText;
    protected String description;
    protected String hint;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_edit_text;
    }

    @Override
    protected void getViews() {
        inputEdit = (EditText) findViewById(R.id.etInput);
        descView = (TextView) findViewById(R.id.tvDesc);
        nextButton = (Button) findViewById(R.id.bnNext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inputEdit must already be assigned by getViews when this runs.
        AndroidPlatformUtil.showSoftInput(inputEdit, this);
    }

    protected abstract void setupInput();

    protected abstract void submitInput(String input);

    @Override
    protected void initViews() {
        if (getMNavBar() != null) {
            getMNavBar().setLeftText(title);
        }
        inputEdit.setHint(hint);
        descView.setText(description);
        nextButton.setText(buttonText);
        // setupInput runs after hint and texts are applied, so it may prefill the field. The
        // selection is then moved to the end of whatever text is there.
        setupInput();
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Subclasses that override must call super, or the next button loses its click listener and
     * submitInput is never called.
     */
    @CallSuper
    @Override
    protected void registerListeners() {
        nextButton.setOnClickListener(this);
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        AutoClickHelper.onClick(v);
        // Only the next button submits. Other views using this listener are only tracked.
        if (v.getId() == R.id.bnNext) {
            submitInput(getInputText());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected String getInputText() {
        return inputEdit.getText().toString();
    }
}
