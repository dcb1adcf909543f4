package com.obvalia.baselogic.utils;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets a number field take at most the given count of digits after the decimal point. */
public class DecimalCountInputFilter implements InputFilter {
    private final int decimalCount;

    public DecimalCountInputFilter(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > decimalCount) {
            return "";
        }
        return null;
    }
}
