/*
 * Handles one room error at a time. handleError always logs the error first. It stops there when
 * the activity is missing or finishing; otherwise it toasts a non-empty message. When a room
 * exists and no retry is pending, it schedules a single delayed join. The pending flag belongs to
 * the caller and is read and written only through the two functions, so the caller's state decides
 * whether a retry already waits.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.obvalia.log.TKLog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.rendavel.classroom.old.manager.ClassRoom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What the old classroom does with a room error: it is logged and shown, and one new join is tried
 * after a pause while none is pending.
 */
public final class ClassroomErrorUtils {
    public static final ClassroomErrorUtils INSTANCE = new ClassroomErrorUtils();

    static final long RETRY_DELAY_MS = 3000L;

    private ClassroomErrorUtils() {
    }

    public void handleError(Activity activity, int code, String message, ClassRoom classRoom, Handler handler,
                            boolean classStarted, Function0<Boolean> isRetryPending,
                            Function1<Boolean, Unit> setRetryPending) {
        TKLog.logError("classroom", "error " + code + ": " + message);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            RendavelToastUtils.instance.showLongToast(message);
        }
        // Boolean.TRUE.equals counts a null answer from isRetryPending as "not pending", so a
        // retry is still scheduled.
        if (classRoom == null || Boolean.TRUE.equals(isRetryPending.invoke())) {
            return;
        }
        setRetryPending.invoke(true);
        handler.postDelayed(() -> {
            // The flag is cleared before join, so an error raised by this attempt can schedule the
            // next retry instead of being ignored.
            setRetryPending.invoke(false);
            if (!activity.isFinishing()) {
                classRoom.join();
            }
        }, RETRY_DELAY_MS);
    }
}
