/*
 * Shows a full-screen loading overlay with a spinning image and an optional message that blocks
 * touches to the screen below. showOrCreate finds the root activity and its root view; if findHud
 * finds a HUD by its fixed id, only the message changes, otherwise a new HUD is added and its spin
 * starts. dismiss stops the spin and removes the overlay, and updateMessage changes the text of
 * the one findHud finds.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.common_lib.R;
import cn.cydevex.ui.UiUtil;

import com.obvalia.image.Util;
import com.obvalia.utils.LogEx;

public class XCProgressHUD extends FrameLayout {

    private TextView messageView;
    private ImageView progressImage;
    /**
     * Built once in the constructor and started only after the HUD is added in showOrCreate.
     */
    private RotateAnimation spinAnimation;

    private XCProgressHUD(Context context, boolean transparent) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_progress_hud, this, true);
        messageView = findViewById(R.id.textProgress);
        progressImage = findViewById(R.id.imageProgress);

        // Clears the background of the inner view, leaving only the spinner and message.
        if (transparent) {
            findViewById(R.id.viewProgressHub)
                    .setBackgroundResource(0);
        }

        progressImage.setImageDrawable(Util.getDrawable(context, R.drawable.loading));
        initAnimation();
    }

    private void initAnimation() {
        // A full turn about the image's centre (half its own width and height), taking 1500 ms and
        // repeating forever at constant speed.
        spinAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(1500);
        spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    private void stopAnimation() {
        progressImage.clearAnimation();
    }

    public static void dismiss(Activity activity) {
        // A null activity is ignored, as in showOrCreate.
        if (activity == null) {
            return;
        }

        Activity context = UiUtil.getRootActivity(activity);
        View progressHub = findHud(context);
        if (progressHub == null) {
            return;
        }
        XCProgressHUD hud = (XCProgressHUD) progressHub;
        // The repeating animation is cleared before the view is removed.
        hud.stopAnimation();
        UiUtil.getRootView(context).removeView(hud);
    }

    /**
     * Searches where the HUD is added and removed: under UiUtil.c, the screen's own R.id.rootView
     * when it has one (not a list row's), otherwise under the window's decor view.
     */
    private static View findHud(Activity context) {
        ViewGroup decorView = null;
        View rootView = UiUtil.getRootView(context);
        if (rootView != null) {
            decorView = (ViewGroup) rootView;
        } else {
            Window window = context.getWindow();
            decorView = (ViewGroup) window.getDecorView();
        }

        return decorView.findViewById(R.id.view_progress_hub);
    }

    /**
     * True when findHud finds a view with the HUD id for the activity as passed.
     */
    public static boolean isShowing(Activity activity) {
        View progressHub = findHud(activity);
        return progressHub != null;
    }

    private void startAnimation() {
        progressImage.startAnimation(spinAnimation);
    }

    public static XCProgressHUD show(Activity activity) {
        return showOrCreate(activity, null, false);
    }

    public static XCProgressHUD showWithMessage(Activity activity, String message) {
        return showOrCreate(activity, message, false);
    }

    private static XCProgressHUD showOrCreate(Activity activity, String message, boolean transparent) {
        if (activity == null) {
            return null;
        }

        Activity context = UiUtil.getRootActivity(activity);
        ViewGroup parent = UiUtil.getRootView(context);
        if (parent == null) {

            LogEx.error("getRootView failed: " + context.getLocalClassName());
            return null;
        }

        XCProgressHUD hud = null;
        View progressHud = findHud(context);
        // A HUD already on screen is reused: its message is replaced even by null, which hides it,
        // and the transparent argument is not applied.
        if (progressHud != null) {
            hud = (XCProgressHUD) progressHud;
            hud.setMessage(message);
            return hud;
        }

        hud = new XCProgressHUD(context, transparent);
        hud.setMessage(message);

        parent = UiUtil.getRootView(context);
        FrameLayout.LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        hud.setLayoutParams(params);
        // The id must be set before adding so later findHud calls find this HUD.
        hud.setId(R.id.view_progress_hub);
        parent.addView(hud);
        hud.startAnimation();
        return hud;
    }

    public static XCProgressHUD showTransparent(Activity activity, boolean transparent) {
        return showOrCreate(activity, null, transparent);
    }


    public static void updateMessage(Activity activity, String message) {
        Activity context = UiUtil.getRootActivity(activity);

        View progressHud = findHud(context);
        // With no HUD showing nothing happens; no new HUD is created.
        if (progressHud == null) {
            return;
        }
        XCProgressHUD hud = (XCProgressHUD) progressHud;
        hud.setMessage(message);
    }

    private void setMessage(String message) {
        // Null or empty hides the text view, leaving just the spinner.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(GONE);
        } else {
            messageView.setVisibility(VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so views beneath cannot be tapped while the HUD is shown.
        return true;
    }
}
