/*
 * Thin IToast over android.widget.Toast: each setter forwards to a single platform toast, which
 * starts with empty text so setText can fill it. From API 21 up to but not including O, and only
 * when ToastUtil.useSystemHook is true, the toast's internal handler is replaced by a
 * ProxyTNHandler before the toast is ever shown.
 */
package com.obvalia.utils.toast;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.obvalia.utils.AndroidPlatformUtil;

import java.lang.reflect.Field;

/**
 * use {@link android.widget.Toast}
 */
public class SystemToast implements IToast {

    private Toast toast;

    public SystemToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                && ToastUtil.useSystemHook) {
            hookToastHandler(toast);
        }
    }

    public static IToast makeText(Context context, String text, long duration) {
        // Placed at the bottom and 80 dp up, the same as CustomToast.makeText.
        IToast toast = new SystemToast(context)
                .setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, AndroidPlatformUtil.dpToPx(80.0f, context));

        return toast;
    }

    // replaces the handler of the toast's internal mTN with a ProxyTNHandler
    private static void hookToastHandler(Toast toast) {
        try {
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(toast);
            // With no mTN object there is no handler to replace, so the toast keeps the platform's
            // behaviour.
            if(mTN == null) {
                return;
            }

            // A failed field lookup or access is printed and leaves the toast unhooked.
            Field handler = mTN.getClass().getDeclaredField("mHandler");
            handler.setAccessible(true);
            handler.set(mTN, new ProxyTNHandler(mTN));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void show() {
        if(toast != null) {
            toast.show();
        }
    }

    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public IToast setText(String text) {
        toast.setText(text);
        return this;
    }

    @Override
    public IToast setDuration(long duration) {
        // The long is cast to int and handed to Toast, which takes LENGTH_SHORT or LENGTH_LONG;
        // ToastUtil passes those constants.
        toast.setDuration((int) duration);
        return this;
    }
}
