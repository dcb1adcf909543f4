/*
 * Stands in for the handler of a toast's internal object and forwards its messages, by reflection,
 * to that object's private handleShow(IBinder) and handleHide methods. A reflective failure is
 * printed instead of escaping. SystemToast installs it in place of the original handler.
 */
package com.obvalia.utils.toast;

import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyTNHandler extends Handler {

    private Object target;
    private Method showMethod;
    private Method hideMethod;

    ProxyTNHandler(Object target) {
        this.target = target;
        try {
            // If either lookup fails, the exception is printed and that method stays null, so
            // messages meant for it are ignored.
            showMethod = target
                    .getClass()
                    .getDeclaredMethod("handleShow", IBinder.class);
            showMethod.setAccessible(true);
            hideMethod = target.getClass().getDeclaredMethod("handleHide");
            hideMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 0 carries the window token in obj, which is passed to handleShow; codes 1 and 2
        // both call handleHide; any other code reaches only the base handler.
        switch (msg.what) {
            case 0:
                IBinder token = (IBinder) msg.obj;
                if (showMethod != null) {
                    try {
                        showMethod.invoke(target, new Object[] {token});
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
            case 2:
                if (hideMethod != null) {
                    try {
                        hideMethod.invoke(target);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
