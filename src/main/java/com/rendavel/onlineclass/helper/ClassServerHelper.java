/*
 * Starts network tasks and uploads photos. postRequest and uploadRequest build a PostTask or
 * UploadTask, start it, ignore anything start throws and return the task either way. uploadPhoto
 * sends a local image as a JPEG form part named "data" to /upload/photo and turns the response's
 * tiny and origin entries into a new InnerPhoto. A photo that is not local is handed back
 * unchanged, with no request. Outcomes reach OnePhotoUploadListener with an index that uploadPhoto
 * always sets to 0.
 */
package com.rendavel.onlineclass.helper;

import com.obvalia.image.InnerPhoto;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassServerHelper {

    /**
     * A non-null owner selects the "url" field of each entry and a null owner the "uri" field;
     * owner has no other effect.
     */
    private static void onPhotoUploadResponse(Object owner, OnePhotoUploadListener listener, int index, HttpTask httpTask) {
        if (httpTask.result.success) {
            InnerPhoto innerPhoto;
            if (owner != null) {
                innerPhoto = new InnerPhoto(
                        httpTask.result.data.optJSONObject("tiny").optString("url"),
                        httpTask.result.data.optJSONObject("origin").optString("url")
                );
            } else {
                innerPhoto = new InnerPhoto(
                        httpTask.result.data.optJSONObject("tiny").optString("uri"),
                        httpTask.result.data.optJSONObject("origin").optString("uri")
                );
            }
            if (listener != null) {
                listener.onUploadSuccess(index, innerPhoto);
            }
        } else {
            if (listener != null) {
                listener.onUploadFailed(index, httpTask.result.getErrorMessage());
            }
        }
    }


    public static PostTask postRequest(String uri, JSONObject jsonObject, HttpTask.Listener listener) {
        PostTask postTask = new PostTask(uri, null, jsonObject, listener);
        try {
            postTask.start();
        } catch (Throwable throwable) {

        }
        return postTask;
    }

    public static HttpTask uploadRequest(String uri, Collection<HttpEngine.UploadFile> uploadFiles, JSONObject jsonObject, HttpTask.Listener listener) {
        HttpTask uploadTask = new UploadTask(uri, null, uploadFiles, jsonObject, listener);
        try {
            uploadTask.start();
        } catch (Throwable throwable) {
        }
        return uploadTask;
    }


    private static void uploadPhotoInternal(int index, Object owner, InnerPhoto photo, OnePhotoUploadListener listener) {
        // For a local photo, getOriginUrl is treated as a file path on the device.
        if (photo.isLocal()) {
            ArrayList<HttpEngine.UploadFile> uploadFiles = new ArrayList<>();
            uploadFiles.add(new HttpEngine.UploadFile(new File(photo.getOriginUrl()), "data", "image/jpeg"));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("busstype", "rendavel_photo");
            } catch (JSONException e) {

            }
            uploadRequest("/upload/photo", uploadFiles, jsonObject, httpTask -> onPhotoUploadResponse(owner, listener, index, httpTask));
        } else {
            // The listener is called synchronously here, before uploadPhoto returns, whereas the
            // upload path reports from the task's listener.
            if (listener != null) {
                listener.onUploadSuccess(index, photo);
            }
        }
    }

    public static void uploadPhoto(Object owner, InnerPhoto photo, OnePhotoUploadListener listener) {
        uploadPhotoInternal(0, owner, photo, listener);
    }


    public interface OnePhotoUploadListener {
        /**
         * sessionId carries the index given to uploadPhotoInternal.
         */
        void onUploadSuccess(int sessionId, InnerPhoto photo);

        void onUploadFailed(int sessionId, String errorMessage);
    }
}
