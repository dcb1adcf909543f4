/*
 * Shows custom toast views as overlay windows, one at a time, through a static queue that is
 * drained on a shared Handler. show() enqueues the toast and, if no dispatch chain is running,
 * starts one. Each dispatch peeks the queue head, posts its show step at once, and posts the hide
 * step and the next dispatch after the toast's duration. The hide step removes the view and polls
 * the head, so the following dispatch sees the next toast. When the queue is empty, the dispatch
 * lowers the pending counter to zero and the chain stops until the next show().
 */
package com.obvalia.talk.baseui.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.obvalia.talk.baseui.R;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.permission.FloatWindowPermissionHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CustomToast implements IToast {
    private View view;
    private long duration;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that first
     * initializes the class; every show, hide and dispatch step runs there.
     */
    private static Handler handler = new Handler();
    /**
     * Toasts waiting or on screen; the head is the one showing, and only hide() removes it.
     */
    private static BlockingQueue<CustomToast> toastQueue = new LinkedBlockingDeque<>();
    /**
     * Used as a running flag: 1 while a dispatch chain is scheduled or running, 0 when idle.
     */
    private static AtomicInteger pendingCount = new AtomicInteger(0);

    private final Runnable hideTask = () -> CustomToast.this.onHideTask();
    private final Runnable showTask = () -> CustomToast.this.onShowTask();
    private static final Runnable dispatchTask = () -> dispatchNext();

    public CustomToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // Above API 23 an overlay type is set only when overlay permission is granted:
        // APPLICATION_OVERLAY from API 26 and PHONE before that. Without the permission the type
        // keeps its LayoutParams default. API 23 and below use TYPE_TOAST.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (FloatWindowPermissionHelper.hasFloatWindowPermission(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.setTitle("Toast");
        // The window takes neither focus nor touches, so input passes to the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Runs only through dispatchTask. hideTask and dispatchTask get the same delay and hideTask is
     * posted first, so the head is polled before the next peek; in the other order the same toast
     * would be peeked and shown again.
     */
    private static void showNext() {
        CustomToast toast = toastQueue.peek();
        // An empty queue ends the chain; setting the counter back to 0 lets the next show() start
        // a new one.
        if (toast == null) {
            pendingCount.decrementAndGet();
        } else {
            handler.post(toast.showTask);
            handler.postDelayed(toast.hideTask, toast.duration);
            handler.postDelayed(dispatchTask, toast.duration);
        }

    }

    /**
     * Removes the view only if it is still attached, then drops the queue head even when the view
     * was never added.
     */
    private void hide() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }

            view = null;
        }

        toastQueue.poll();
    }

    /**
     * Detaching first avoids adding a view that already has a parent. A BadTokenException from
     * addView is swallowed, so the toast stays invisible but its hide step and the next dispatch
     * still run on schedule.
     */
    private void displayView() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }

            try {
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    private void onHideTask() {
        hide();
    }

    private void onShowTask() {
        displayView();
    }

    private static void dispatchNext() {
        showNext();
    }


    /**
     * Inflates the common layout with the text and places it bottom-centre, 80 dp up from the
     * bottom edge. setView must come before setGravity because setGravity reads the view's
     * context.
     */
    public static IToast makeText(Context context, String text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.layout_toast_common, null);
        TextView tvContent = v.findViewById(R.id.tvToastCommon);
        tvContent.setText(text);

        return new CustomToast(context)
                .setView(v)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, AndroidPlatformUtil.dpToPx(80.f, context));
    }

    @Override
    public void show() {
        // Queued before the flag check so a running chain picks this toast up without another
        // dispatch. Example: three show() calls in a row start one chain, and each toast appears
        // in turn for its own duration.
        toastQueue.offer(this);

        if (pendingCount.get() == 0) {
            pendingCount.incrementAndGet();
            handler.post(dispatchTask);
        }
    }

    @NotNull
    @Override
    public IToast setGravity(int gravity, int offsetX, int offsetY) {
        int absoluteGravity = gravity;
        // From API 17 relative gravity is resolved against the view's layout direction, e.g. START
        // becomes RIGHT in a right-to-left layout; this requires setView to have been called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            absoluteGravity = Gravity.getAbsoluteGravity(gravity,
                    view.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        layoutParams.gravity = absoluteGravity;
        // A filling gravity gives the window full weight on that axis.
        if ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            layoutParams.horizontalWeight = 1.0F;
        }

        if ((absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            layoutParams.verticalWeight = 1.0F;
        }

        layoutParams.y = offsetY;
        layoutParams.x = offsetX;

        return this;
    }

    @NotNull
    @Override
    public IToast setDuration(int duration) {
        // Only the two Toast constants map to milliseconds. Any other value leaves duration
        // unchanged, which is 0 on a new toast, so its hide step is posted with no delay.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        }

        return this;
    }

    @NotNull
    public IToast setView(@NotNull View view) {
        this.view = view;
        return this;
    }
}
