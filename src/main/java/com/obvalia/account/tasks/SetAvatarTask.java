/*
 * Uploads the image at imagePath as the account's new avatar. start() sends the current token and
 * the file as one upload, and onTaskFinish handles the reply. On success the account is updated
 * from the reply and saved, the local file is copied over the avatar's cache file, and the
 * callback is told once and then cleared.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.utils.BoreeUtils;
import com.obvalia.image.Picture;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.FileEx;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SetAvatarTask implements HttpTask.Listener {
    /**
     * Not final because onTaskFinish clears it after reporting, so a later finish notice reaches
     * no one.
     */
    private AccountTaskCallbackBase callback;
    private final String imagePath;

    public SetAvatarTask(String imagePath, AccountTaskCallbackBase callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    public void start() {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the exception is only printed and the upload still goes out without
            // the token.
            json.put("token", AccountImpl.instance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<HttpEngine.UploadFile> files = new ArrayList<>();
        // Sent under the part name "image" with type image/jpeg, whatever the file's real format.
        files.add(new HttpEngine.UploadFile(new File(this.imagePath), "image", "image/jpeg"));
        AccountImpl.httpEngine().upload(AccountUrlSuffix.kSetAvatar.getPath(), files, json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        if (task.result.success) {
            JSONObject json = task.result.data;
            AccountImpl.instance().updateFromJson2(json);
            AccountImpl.instance().saveToPreferences();
            // Copy the uploaded image into the avatar's local cache file
            Picture picture = AccountImpl.instance().getAvatarPicture();
            // Runs after updateFromJson2, so getAvatarPicture reflects the account as just updated
            // from the reply.
            FileEx.copyFile(new File(this.imagePath), new File(picture.getLocalPath()));
            if (null != callback) {
                callback.onFinish(true, null);
            }
        } else {
            BoreeUtils.reportFailure("SetAvatarTask_onTaskFinish", task);
            if (null != callback) {
                callback.onFinish(false, task.result.getErrorMessage());
            }
        }

        callback = null;
    }
}
