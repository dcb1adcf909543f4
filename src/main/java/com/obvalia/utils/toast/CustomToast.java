/*
 * Shows text toasts by adding a view straight to the WindowManager, one at a time, through a
 * static queue that every instance shares. show() adds the toast to the queue and, if no drain
 * loop is scheduled, starts processQueue on the static handler. processQueue posts the head
 * toast's show, then after its duration posts its hide and another processQueue pass. hideView
 * removes the head from the queue, so each pass moves on to the next toast until the queue is
 * empty. Set text, duration and gravity before calling show().
 */
package com.obvalia.utils.toast;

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

import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.R;
import com.obvalia.utils.permission.FloatWindowPermissionHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * use {@link android.view.WindowManager}
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CustomToast implements IToast {

    private long duration;
    private View view;
    private TextView messageView;

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;

    private final Runnable hideRunnable = () -> hideView();
    private final Runnable showRunnable = () -> showView();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first
     * initializes this class; every show, hide and queue pass of every instance runs there.
     */
    private static final Handler handler = new Handler();
    /**
     * Toasts in show() order; the head is the one on screen, and hideView removes it.
     */
    private static final BlockingQueue<CustomToast> toastQueue = new LinkedBlockingDeque<>();
    /**
     * 1 while a processQueue loop is scheduled and 0 when idle; compareAndSet(0, 1) lets only one
     * caller start the loop.
     */
    private static final AtomicInteger pendingCount = new AtomicInteger(0);
    private static final Runnable queueRunnable = () -> processQueue();


    public CustomToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // Up to M the toast window type is used; above M an overlay type is set only when the
        // float window permission is granted, and otherwise type keeps the LayoutParams default.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if(FloatWindowPermissionHelper.hasFloatWindowPermission(context)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.setTitle("Toast");
        // The window never takes focus or touches, so input keeps going to the app windows beneath
        // it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
    }

    private static void processQueue() {
        final CustomToast toast = toastQueue.peek();
        // An empty queue ends the loop by dropping the count to 0. The second check covers a
        // show() that added its toast after peek but failed its compareAndSet because the count
        // was still 1, and restarts the loop for that toast.
        if(toast == null) {
            pendingCount.decrementAndGet();
            if(!toastQueue.isEmpty() && pendingCount.compareAndSet(0, 1)) {
                handler.post(queueRunnable);
            }
            return;
        }
        handler.post(toast.showRunnable);
        // Hide is posted before the next pass with the same delay, so at that moment it runs first
        // and polls this toast off the head. Example: A at 2000 ms and B at 3500 ms appear at t=0
        // and t=2000, and the loop stops at t=5500.
        handler.postDelayed(toast.hideRunnable, toast.duration);
        handler.postDelayed(queueRunnable, toast.duration);
    }

    private void hideView() {
        if (view != null) {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            view = null;
        }
        // Polls even when there was no view, so a toast that never appeared still leaves the queue
        // and the next one can run.
        toastQueue.poll();
    }

    private void showView() {
        if (view != null) {
            // Detaching first keeps addView from failing on a view that already has a parent; a
            // BadTokenException is only printed, and the later hide still advances the queue.
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
            try {
                windowManager.addView(view, layoutParams);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setText runs before setGravity because setGravity reads the view's context; the toast sits
     * at the bottom, 80 dp up.
     */
    public static IToast makeText(Context context, String text, long duration) {

        return new CustomToast(context)
                .setText(text)
                .setDuration(duration)
                .setGravity(Gravity.BOTTOM, 0, AndroidPlatformUtil.dpToPx(80.0f, context));
    }

    @Override
    public void show() {
        toastQueue.offer(this);
        if(pendingCount.compareAndSet(0, 1)) {
            handler.post(queueRunnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public IToast setGravity(int gravity, int xOffset, int yOffset) {
        // Reads the view's context, so setText or setView must already have set a view. Resolves
        // START and END into LEFT and RIGHT for the current layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            gravity = Gravity.getAbsoluteGravity(gravity, view.getContext().getResources().getConfiguration().getLayoutDirection());
        }
        layoutParams.gravity = gravity;
        // A fill gravity gets weight 1 on that axis so the window stretches across it.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            layoutParams.horizontalWeight = 1.0f;
        }
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            layoutParams.verticalWeight = 1.0f;
        }
        layoutParams.y = yOffset;
        layoutParams.x = xOffset;
        return this;
    }

    public IToast setText(String text) {
        // From R on, the library layout is inflated. Below R, the system toast's own view and its
        // android.R.id.message text view are reused, and a null view leaves this toast without
        // one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
            messageView = view.findViewById(R.id.tvToastCommon);
            messageView.setText(text);
            setView(view);
        } else {
            View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
            if (view != null) {
                messageView = view.findViewById(android.R.id.message);
                messageView.setText(text);
                setView(view);
            }
        }
        return this;
    }

    public IToast setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public IToast setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // 0 and 1 are the values of Toast.LENGTH_SHORT and LENGTH_LONG and become 2000 and 3500
        // ms; any other value counts as milliseconds, so 1 means 3500 ms, not 1 ms.
        if (duration == 0) {
            this.duration = 2000;
        } else if (duration == 1) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }
}
