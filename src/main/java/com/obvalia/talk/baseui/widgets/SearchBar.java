package com.obvalia.talk.baseui.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalia.talk.baseui.R;

/**
 * A navigation bar whose middle is a search box (base_view_search_bar). The right slot (close icon
 * or text) takes the listener given to setOnClickListener; the back view closes the attached
 * activity.
 */
public class SearchBar extends NavigationBar {
    private EditText searchEdit;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.base_view_search_bar, this);

        getViews();
        searchEdit = findViewById(R.id.etSearch);
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    /**
     * The listener goes to the right text and the right image, not to the whole bar.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        setOnRightViewClickListener(listener);
    }

    public void attachActivity(final Activity activity) {
        setBackViewClickListener(v -> activity.finish());
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public void setText(String text) {
        searchEdit.setText(text);
        if (text != null) {
            searchEdit.setSelection(searchEdit.getText().length());
        }
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public void clearText() {
        searchEdit.setText("");
    }

    /**
     * Clears the box and hides the keyboard.
     */
    public void clearInput() {
        clearText();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        searchEdit.setOnEditorActionListener(listener);
    }

    /**
     * Whether text can be typed into the box; when not, the box only shows its text.
     */
    public void setEditable(boolean editable) {
        searchEdit.setFocusable(editable);
        searchEdit.setFocusableInTouchMode(editable);
        searchEdit.setEnabled(editable);
    }

    public void setEditEnabled(boolean enabled) {
        setEditable(enabled);
    }

    /**
     * Shows (and makes typable) or hides the search box.
     */
    public void setSearchEnabled(boolean enabled) {
        showSearch(enabled);
    }

    public void showSearch(boolean show) {
        searchEdit.setVisibility(show ? VISIBLE : GONE);
        setEditable(show);
    }

    public void requestInputFocus() {
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
