package com.rendavel.classroom.base.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvalia.log.Param;
import com.obvalia.log.TKLog;

/**
 * While a classroom is joined, reports once a minute that the room is still live, with the room
 * info and the kind of classroom (upload type), so the server can tell how long users stayed.
 */
public class RtcDataUploader implements Runnable {
    private static final long INTERVAL_MS = 60 * 1000L;

    private final long classId;
    private final int uploadType;
    private final long startTime = System.currentTimeMillis();
    private Handler handler;

    public RtcDataUploader(Context context, long classId, int uploadType) {
        this.classId = classId;
        this.uploadType = uploadType;
    }

    public RtcDataUploader start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this, INTERVAL_MS);
        }
        return this;
    }

    @Override
    public void run() {
        Param param = NewClassRoomHelper.addClassInfo(null);
        param.put("classid", classId);
        param.put("type", uploadType);
        param.put("elapsed", System.currentTimeMillis() - startTime);
        TKLog.reportNamed("classroom_alive", param);
        if (handler != null) {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacks(this);
            handler = null;
        }
    }
}
