/*
 * Uploads an audio file with its length as a multipart request. On success it merges the returned
 * account fields into the current account and persists them. The constructor captures the inputs,
 * upload() sends the request with this object as listener, and onTaskFinish() applies the result
 * and reports through the callback once. cancel() acts on the task that upload() creates, so it
 * must come after upload().
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyAudioBriefTask implements HttpTask.Listener {
    /**
     * Assigned only by upload(), so it is null until then.
     */
    private HttpTask task;
    private final String audioPath;
    private final int audioLength;
    private AccountTaskCallbackBase callback;

    public ModifyAudioBriefTask(String audioPath, int audioLength, AccountTaskCallbackBase callback) {
        this.audioPath = audioPath;
        this.audioLength = audioLength;
        this.callback = callback;
    }

    public void cancel() {
        task.cancel();
    }

    public void upload() {
        JSONObject json = new JSONObject();
        try {
            // A JSONException here is only printed, and the upload still goes out without the
            // length field.
            json.put("audiolength", audioLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<HttpEngine.UploadFile> files = new ArrayList<>();
        // The file is sent under the form field "audio" as raw bytes; the path is not checked for
        // existence before sending.
        files.add(new HttpEngine.UploadFile(new File(audioPath), "audio", "application/octet-stream"));
        task = AccountImpl.getTaskHelper().uploadFile(AccountUrlSuffix.kModifyAudioBrief.getPath(), files, json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            // The account is updated in memory first and then written out, so the saved copy
            // reflects the reply.
            AccountImpl.getCurrentInstance().updateFromJson2(json);
            AccountImpl.getCurrentInstance().saveToPreferences();
            if (callback != null) {
                callback.onFinish(true, task.result.getErrorMessage());
            }
        } else {
            BoreeUtils.logFailure("ModifyAudioBriefTask_onTaskFinish", task);
            if (callback != null) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }
        // Cleared so that a repeat notification reaches no caller.
        callback = null;
    }
}
