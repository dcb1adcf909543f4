package com.obvalia.login.view;

/**
 * Told the new text of an input view after each edit; spaces are already removed.
 */
public interface OnTextChanged {
    void onChanged(String text);
}
