package com.rendavel.classroom.base.helper;

import android.text.TextUtils;

import com.obvalia.log.Param;
import com.obvalia.log.UploadLogFile;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.rendavel.rtc.callback.RtcCallback;

import org.json.JSONObject;

import java.io.File;

/**
 * Uploads what a classroom leaves on the device: recordings the page asks for, and the RTC
 * engine's log after a room is joined or left.
 */
public class FileUploadHelper {
    private static final int MAX_LOG_SIZE = 20 * 1024 * 1024;

    /**
     * Uploads a recording; the callback gets the server's answer (its url and ids). transformToMp3
     * asks the server to keep an mp3 copy.
     */
    public static void uploadFile(final RtcCallback callback, String filePath, boolean transformToMp3) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            callback.onFailure("classroom", "file not exist", -1);
            return;
        }
        new HttpTaskBuilder("/upload/onceaudio")
                .addUploadFile(new HttpEngine.UploadFile(new File(filePath), "data", "audio/aac"))
                .putParam("busstype", "classroom_record")
                .putParam("transmp3", transformToMp3)
                .setListener(new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        if (task.result.success) {
                            JSONObject data = task.result.data;
                            callback.onSuccess(data == null ? new Param() : Param.fromJson(data));
                        } else {
                            callback.onFailure("classroom", task.result.getErrorMessage(), task.result.errorCode);
                        }
                    }
                })
                .execute();
    }

    /**
     * Uploads the engine log at logPath, named after the room and session.
     */
    public static void uploadLogs(String logPath, long sessionId, long roomId) {
        if (TextUtils.isEmpty(logPath)) {
            return;
        }
        String dest = "classroom_" + roomId + "_" + sessionId + ".log";
        UploadLogFile.INSTANCE.uploadFile(logPath, dest, MAX_LOG_SIZE, "classroom_rtc_log", "text/plain", null);
    }
}
