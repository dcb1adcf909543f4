/*
 * Builds a form row in code, not from a layout file. The constructor adds a wrap-content title
 * TextView and a borderless, single-line EditText that takes the remaining width. It makes the
 * value read-only, then copies android:text from the XML attributes into the title. One
 * TextWatcher forwards each edit to the single OnTextChangeListener. Because the watcher reads the
 * field on every change, the listener can be set or replaced at any time.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One form row: a title on the left (the android:text attribute) and a value on the right that is
 * read-only until setWritable(true), with an optional icon after it.
 */
public class TextInputView extends LinearLayout {
    private final TextView titleText;
    private final EditText valueEdit;
    /**
     * Null until set. afterTextChanged checks for null, so edits made before a listener exists are
     * simply not reported.
     */
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        titleText = new TextView(context);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueEdit = new EditText(context);
        valueEdit.setBackground(null);
        valueEdit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueEdit.setSingleLine(true);
        // Width 0 with weight 1 makes the value fill whatever width the title leaves. With end
        // gravity, the text sits at the right edge.
        addView(valueEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The row starts read-only, so callers must call setWritable(true) before the value can be
        // typed.
        setWritable(false);

        if (attrs != null) {
            // Only android:text is read, at index 0 of this one-entry array. getText must run
            // before recycle, because the array is not usable after it.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = typedArray.getText(0);
            typedArray.recycle();
            if (title != null) {
                titleText.setText(title);
            }
        }

        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // Fires after every change, including those made by setText. A setText call
                    // therefore also reaches the listener with the new string.
                    onTextChangeListener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void setText(String text) {
        valueEdit.setText(text);
    }

    public String getText() {
        return valueEdit.getText().toString();
    }

    /**
     * Colors of the title and of the value.
     */
    public void setTextColors(int titleColor, int valueColor) {
        titleText.setTextColor(titleColor);
        valueEdit.setTextColor(valueColor);
    }

    /**
     * Dimension resources of the title and value text sizes.
     */
    public void setTextSizes(int titleSizeRes, int valueSizeRes) {
        // getDimension returns pixels already scaled for density, so the size is set in px to
        // avoid scaling it twice.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(titleSizeRes));
        valueEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(valueSizeRes));
    }

    /**
     * An icon after the value; 0 removes it.
     */
    public void setDrawableRight(int res) {
        valueEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public void setInputFilters(InputFilter[] filters) {
        valueEdit.setFilters(filters);
    }

    public void setInputType(int inputType) {
        valueEdit.setInputType(inputType);
    }

    public void setSingleLine(boolean singleLine) {
        valueEdit.setSingleLine(singleLine);
    }

    /**
     * Whether the value can be typed; a read-only row passes its taps to the row's click listener.
     */
    public void setWritable(boolean writable) {
        valueEdit.setFocusable(writable);
        valueEdit.setFocusableInTouchMode(writable);
        valueEdit.setClickable(writable);
        valueEdit.setLongClickable(writable);
        if (!writable) {
            // setOnClickListener makes the edit clickable again. Taps on a read-only value
            // therefore still arrive and are passed to the row's own click listener through
            // performClick.
            valueEdit.setOnClickListener(v -> performClick());
        } else {
            // Removing the forwarder means a tap on a writable value only places the cursor and
            // does not fire the row's click listener.
            valueEdit.setOnClickListener(null);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }
}
