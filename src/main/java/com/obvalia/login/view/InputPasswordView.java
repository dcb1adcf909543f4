/*
 * Wraps a password EditText with a title, a clear icon, an optional end button and a bottom line
 * whose colour follows focus. A text watcher strips any space the user types or pastes while
 * keeping the cursor in place. Only for space-free text does it notify the registered listener and
 * show or hide the clear icon. Focus changes and setLineColors both recolour the line from the
 * same two colour fields and the stored focus flag.
 */
package com.obvalia.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.login.R;

public class InputPasswordView extends FrameLayout implements View.OnClickListener {

    private EditText passwordInput;
    private TextView titleView;
    private ImageView clearButton;
    private View bottomLine;
    private TextView endButton;

    /**
     * Line colours start as the green and grey resources; setLineColors replaces both.
     */
    private int focusedColor;
    private int unfocusedColor;

    private OnTextChanged onTextChangedListener;

    /**
     * Last focus state seen by onFocusChanged, so setLineColors can pick the matching colour.
     */
    private boolean focused = false;

    public InputPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.login_view_input_password, this);
        passwordInput = findViewById(R.id.etPassword);
        titleView = findViewById(R.id.tvPasswordTitle);
        endButton = findViewById(R.id.text_end_button);
        clearButton = findViewById(R.id.img_clear);
        bottomLine = findViewById(R.id.view_pwd_bottom_line);

        focusedColor = ResourcesUtils.getColor(context, R.color.main_green);
        unfocusedColor = ResourcesUtils.getColor(context, R.color.color_d0);

        passwordInput.setOnFocusChangeListener(this::onFocusChanged);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed by setting new text, which runs this watcher again. That
                // nested pass sees no space and does the listener and clear-icon work, so this
                // branch skips it.
                if (s != null && s.toString().contains(" ")) {
                    // The cursor is clamped into the text, and the number of spaces before it
                    // decides the new position. For "ab c" with the cursor at 4, the text becomes
                    // "abc" and the cursor moves to 3.
                    int cursor = Math.max(0, Math.min(passwordInput.getSelectionEnd(), s.length()));
                    String beforeCursor = s.toString().substring(0, cursor);
                    passwordInput.setText(s.toString().replace(" ", ""));
                    passwordInput.setSelection(beforeCursor.replace(" ", "").length());
                } else {
                    if (onTextChangedListener != null) {
                        // Called with the full text after every space-free change, including the
                        // one caused by the clear icon or reset.
                        onTextChangedListener.onChanged(s != null ? s.toString() : "");
                    }
                    // The icon is shown only while there is text to clear.
                    if (TextUtils.isEmpty(s)) {
                        clearButton.setVisibility(GONE);
                    } else {
                        clearButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        clearButton.setOnClickListener(this);
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            bottomLine.setBackgroundColor(focusedColor);
        } else {
            bottomLine.setBackgroundColor(unfocusedColor);
        }
    }

    public void hideTitle() {
        titleView.setVisibility(GONE);
    }

    public void requestPasswordFocus() {
        passwordInput.requestFocus();
    }

    /**
     * Spaces are already stripped on every edit; trim also drops other leading or trailing
     * whitespace such as tabs.
     */
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    public TextView getTextEndButton() {
        return endButton;
    }

    /**
     * The new colours take effect at once, chosen by the stored focus flag rather than a fresh
     * focus query.
     */
    public void setLineColors(int focusedColor, int unfocusedColor) {
        this.focusedColor = focusedColor;
        this.unfocusedColor = unfocusedColor;
        if (focused) {
            bottomLine.setBackgroundColor(focusedColor);
        } else {
            bottomLine.setBackgroundColor(unfocusedColor);
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both tracking hooks run for every click, one before and one after the handling.
        AutoClickHelper.onViewClick(v);
        if (v.getId() == R.id.img_clear) {
            // Setting an empty string goes through the watcher, which hides the icon and notifies
            // the listener.
            passwordInput.setText("");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setHint(String hint) {
        // A null hint is ignored, so the previous hint stays.
        if (hint != null) {
            passwordInput.setHint(hint);
        }
    }

    public void setOnTextChangedListener(OnTextChanged onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    /**
     * Back to an empty field: the password is cleared (the listener hears "") and the line shows
     * the current focus state.
     */
    public void reset() {
        passwordInput.setText("");
        // Re-applies the line colour from the real focus state, which also refreshes the stored
        // flag.
        onFocusChanged(passwordInput, passwordInput.hasFocus());
    }
}
