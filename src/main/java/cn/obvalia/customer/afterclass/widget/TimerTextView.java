/*
 * Works as a text view that can call a listener over and over at a set interval. It uses a Handler
 * and a self-rescheduling runnable. The timer runs only after startTimer with a positive interval,
 * and it stops on stopTimer or when the view leaves the window.
 */
package cn.obvalia.customer.afterclass.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TimerTextView extends AppCompatTextView {

    private int intervalSeconds = 0;
    /**
     * The no-argument Handler posts to the looper of the thread that creates the view.
     */
    private final Handler handler = new Handler();

    // Reschedules itself every interval and notifies the trigger
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing pending posts first leaves one scheduled tick even if startTimer queued
            // more than one.
            handler.removeCallbacks(tickRunnable);
            // The next tick is scheduled before the listener runs, so a listener that calls
            // stopTimer cancels it.
            handler.postDelayed(tickRunnable, intervalSeconds * 1000);
            if (null != timerTrigger) {
                timerTrigger.onTrigger();
            }
        }
    };

    private OnTimerTrigger timerTrigger;

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // A zero or negative interval never schedules, so the timer stays off.
        if (intervalSeconds <= 0) {
            return;
        }
        handler.postDelayed(tickRunnable, intervalSeconds * 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public void setOnTimerTrigger(OnTimerTrigger trigger) {
        timerTrigger = trigger;
    }

    public void setTimerInterval(int intervalSeconds) {
        // Changing the interval does not restart the timer; the new value applies at the next
        // scheduling.
        this.intervalSeconds = intervalSeconds;
    }

    public interface OnTimerTrigger {

        void onTrigger();
    }
}
