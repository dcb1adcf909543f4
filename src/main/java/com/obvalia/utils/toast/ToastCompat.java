/*
 * Picks a toast implementation once, in the constructor, from whether the app's notifications are
 * enabled: SystemToast with the application context when they are, and CustomToast with the given
 * context when they are not. Every IToast call is then forwarded to that delegate.
 */
package com.obvalia.utils.toast;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class ToastCompat implements IToast {

    private IToast delegate;

    private ToastCompat(Context context, String text, int duration) {
        if (areNotificationsEnabled(context)) {
            delegate = SystemToast.makeText(context.getApplicationContext(), text, duration);
        } else {
            delegate = CustomToast.makeText(context, text, duration);
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static IToast makeText(Context context, String text, int duration) {
        return new ToastCompat(context, text, duration);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        // Returns the delegate, not this wrapper, so calls chained after it go straight to the
        // delegate.
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public IToast setDuration(long duration) {
        return delegate.setDuration(duration);
    }
}
