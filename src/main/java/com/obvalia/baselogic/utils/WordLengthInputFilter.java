package com.obvalia.baselogic.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Caps a text field at the given number of characters; longer input is cut to fit. */
public class WordLengthInputFilter implements InputFilter {
    private final int maxLength;

    public WordLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null;
        }
        return source.subSequence(start, start + keep);
    }
}
