/*
 * A lazily created singleton that starts HTTP tasks against server sub-URIs, either JSON posts
 * (optionally tagged) or multipart uploads. Each method builds the task, starts it at once and
 * returns it, and results go to the given listener.
 */
package cn.weldalor.im.util;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.network.UploadTask;

import java.util.Collection;

import org.json.JSONObject;

public class ImServerHelper {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ImServerHelper instance;

    private ImServerHelper() {
    }

    public static ImServerHelper getInstance(){
        if (instance == null) {
            synchronized (ImServerHelper.class) {
                if (instance == null) {
                    instance = new ImServerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The tag is attached before start, so it is already set by the time the task runs.
     */
    public PostTask postWithTag(Object tag, String subUri, JSONObject jsonObject, HttpTask.Listener listener){
        PostTask postTask = new PostTask(subUri, null, jsonObject, listener);
        postTask.setTag(tag);
        postTask.start();
        return postTask;
    }

    /**
     * Same as postWithTag with a null tag.
     */
    public PostTask post(String subUri, JSONObject jsonObject, HttpTask.Listener listener) {
        return postWithTag(null, subUri, jsonObject, listener);
    }

    public HttpTask upload(String subUri, Collection<HttpEngine.UploadFile> uploadFiles, JSONObject jsonObject, HttpTask.Listener listener) {
        HttpTask uploadTask = new UploadTask(subUri, null, uploadFiles, jsonObject, listener);
        uploadTask.start();
        return uploadTask;
    }
}
