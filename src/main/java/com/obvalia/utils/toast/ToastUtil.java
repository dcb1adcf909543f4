/*
 * Static entry point for showing toasts from anywhere in the app. init registers the single
 * instance for activity lifecycle callbacks, so it keeps the most recent activity that was
 * created, started or resumed. Each show call builds a ToastCompat with that activity, passes it
 * to the callback when one is set, and shows it. Before init is called, or after that activity is
 * destroyed, every show call does nothing.
 */
package com.obvalia.utils.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class ToastUtil implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on create, start and resume; cleared on destroy only when the destroyed activity is this
     * one, so destroying an older activity does not clear a newer one.
     */
    public Activity currentActivity;

    /**
     * Read by SystemToast to decide whether to hook the platform toast's handler on API 21 to 25.
     */
    public static boolean useSystemHook;

    private static ToastCallback callback;

    /**
     * Holder class: the instance is built when getInstance first reads it.
     */
    private static class SingleInstance {
        private static final ToastUtil instance = new ToastUtil();
    }

    private ToastUtil(){

    }

    private static ToastUtil getInstance(){
        return SingleInstance.instance;
    }

    public static void init(@NonNull Application application){
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    /**
     * Returns early without an activity because the string is read through that activity's
     * application context.
     */
    public static void showLongResource(int resId) {
        if (getInstance().currentActivity == null) {
            return;
        }
        showLong(getInstance().currentActivity.getApplicationContext().getResources().getString(resId));
    }

    public static void showLong(String text){
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text) && getInstance().currentActivity != null){
            IToast toast = ToastCompat.makeText(getInstance().currentActivity, text, Toast.LENGTH_LONG);
            if(callback != null) {
                // The callback gets the toast before show(), so it can still change gravity or
                // duration.
                callback.onToastCreated(getInstance().currentActivity.getApplicationContext(), toast);
            }
            toast.show();
        }
    }

    public static void showShortResource(int resId){
        if(getInstance().currentActivity == null) {
            return;
        }
        showShort(getInstance().currentActivity.getApplicationContext().getResources().getString(resId));
    }

    public static void showShort(String text){
        if (!TextUtils.isEmpty(text) && getInstance().currentActivity != null){
            IToast toast = ToastCompat.makeText(getInstance().currentActivity, text, Toast.LENGTH_SHORT);
            if(callback != null) {
                callback.onToastCreated(getInstance().currentActivity.getApplicationContext(), toast);
            }
            toast.show();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public interface ToastCallback{
        void onToastCreated(Context context, IToast toast);
    }

    // ---- other names of showShort, as callers use them

    public static void showToast(String text) {
        showShort(text);
    }

    public static void show(String text) {
        showShort(text);
    }

    public static void showText(String text) {
        showShort(text);
    }

    public static void showToastRes(int resId) {
        showShortResource(resId);
    }

    public static void showResource(int resId) {
        showShortResource(resId);
    }

    /**
     * Overloads showLong(String) by parameter type; an int here is a string resource id, not text.
     */
    public static void showLong(int resId) {
        showLongResource(resId);
    }

    public static void showShort(int resId) {
        showShortResource(resId);
    }
}
