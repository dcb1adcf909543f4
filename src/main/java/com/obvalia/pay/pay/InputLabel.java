/*
 * A selectable amount label whose checked state swaps a hint for a text field the user types into.
 * toggle flips the inherited checked flag, restyles the background and text colour, then either
 * shows the field with the soft keyboard or hides it behind the hint. readAttributes runs toggle
 * once so the styled initial state is applied. Each text change in the field is passed as a String
 * to the registered listener. setText is overridden to ignore its argument, so the label's text
 * comes only from typing.
 */
package com.obvalia.pay.pay;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalia.pay.R;
import com.obvalia.utils.AndroidPlatformUtil;

public class InputLabel extends SelectLabel {
    private View inputGroup;
    private EditText inputField;
    private TextView hintView;
    private OnTextChangedListener textChangedListener;
    private Context context;

    public InputLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Shows the input field with the keyboard when checked, otherwise the hint.
    private void setVisibility(boolean visibility) {
        if (visibility) {
            this.inputGroup.setVisibility(View.VISIBLE);
            this.hintView.setVisibility(View.GONE);
            this.inputField.requestFocus();
            // Clearing the text fires the text watcher with an empty string, so the listener sees
            // the amount reset every time the field opens.
            this.inputField.setText("");
            AndroidPlatformUtil.showSoftInput(this.inputField, this.context);
        } else {
            // The cast requires the view to be hosted in an Activity context, or it throws
            // ClassCastException.
            AndroidPlatformUtil.hideSoftInput((Activity) getContext());
            this.inputGroup.setVisibility(View.GONE);
            this.hintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_input_label, this);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.selectLabel);
        if (attributes != null) {
            // Storing the inverse lets the toggle below flip it back to the attribute value
            // (default unchecked) while applying the matching style and visibility. toggle
            // dereferences rootView and inputField, so getViews must already have assigned them.
            checked = !attributes.getBoolean(R.styleable.selectLabel_check, false);
            toggle();
        }
        attributes.recycle();
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;
        if (this.checked) {
            this.rootView.setBackgroundResource(R.drawable.bg_select_text_pressed);
            this.inputField.setTextColor(getResources().getColor(R.color.white));
        } else {
            this.rootView.setBackgroundResource(R.drawable.bg_select_text);
            this.inputField.setTextColor(getResources().getColor(R.color.c_555555));
        }
        setVisibility(this.checked);
    }

    @Override
    protected void getViews() {
        this.rootView = findViewById(R.id.rootView);
        this.inputGroup = findViewById(R.id.vgInput);
        this.inputField = findViewById(R.id.tvText);
        this.hintView = findViewById(R.id.tvHint);
        // Registered once here; the listener field is read on every change, so it can be set or
        // replaced later.
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputFilters(InputFilter[] filters) {
        this.inputField.setFilters(filters);
    }

    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    @Override
    public void setText(String text) {
        return;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String s);
    }
}
