package com.obvalia.utils.toast;

/**
 * A toast that can be placed, timed and shown; setters return the toast to chain on.
 */
public interface IToast {
    void show();

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setDuration(long duration);
}
