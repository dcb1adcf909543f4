/*
 * Sends a local audio file to an upload endpoint and reports the outcome to an optional
 * WebBridge.OnAudioUploaded callback. uploadAudio builds the request itself; uploadAudioTask hands
 * the same path and business type to WebBridge.uploadAudio and returns the task it creates.
 */
package cn.weldalor.im.voice;

import cn.cydevex.web.WebBridge;
import cn.weldalor.im.util.ImServerHelper;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadOperation {

    public static void uploadAudio(String audioPath,
                                      final WebBridge.OnAudioUploaded callback) {
        ArrayList<HttpEngine.UploadFile> uploadFiles
                = new ArrayList<HttpEngine.UploadFile>();
        // The file goes out under the form field name "data" with content type audio/amr.
        uploadFiles.add(new HttpEngine.UploadFile(new File(audioPath), "data",
                "audio/amr"));

        JSONObject parameter = new JSONObject();
        // JSONObject.put with a non-null key and a string value does not throw, so the empty catch
        // never runs.
        try {
            parameter.put("busstype", "rendavel_im_audio");
        }  catch (JSONException e) {
        }
        ImServerHelper.getInstance().upload("/upload/liveaudio",
                uploadFiles, parameter, new HttpTask.Listener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // On success the callback gets the string form of the result data, and on
                        // failure the error message; a null callback is ignored either way.
                        if (task.result.success) {
                            if (null != callback){
                                callback.onUploaded(task.result.data.toString());
                            }
                        } else {
                            if (null != callback){
                                callback.onUploadFailed(task.result.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public static HttpTask uploadAudioTask(String audioPath,
                                                   final WebBridge.OnAudioUploaded callback) {
        return WebBridge.uploadAudio("", "rendavel_im_audio", audioPath, callback);
    }

}
