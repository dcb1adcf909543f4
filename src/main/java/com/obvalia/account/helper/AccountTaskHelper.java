/*
 * Gives account tasks access to the context, resources, preferences, pictures and URL lookup, plus
 * two network entry points: postTask and uploadFiles. Each default method forwards its arguments
 * unchanged to one of these two. So an implementation only has to provide postTask and
 * uploadFiles, and every alias behaves exactly like the method it calls.
 */
package com.obvalia.account.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.obvalia.account.AccountUrlSuffix;
import com.obvalia.image.Picture;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.Collection;

import org.json.JSONObject;

public interface AccountTaskHelper {

    Context getContext();

    String getUrlBySuffix(AccountUrlSuffix suffix);

    /**
     * The defaults pass a full url into this parameter named suffix.
     */
    HttpTask postTask(String suffix, JSONObject param, HttpTask.Listener listener);

    HttpTask uploadFiles(String url, Collection<HttpEngine.UploadFile> uploadFileCollection, JSONObject params, HttpTask.Listener listener);

    Resources getResources();

    SharedPreferences getSharedPreferences();

    Picture getPicture(int userId, String strPictureId);

    /**
     * The account tasks call postTask under these names as well.
     */
    default HttpTask request(String url, JSONObject param, HttpTask.Listener listener) {
        return postTask(url, param, listener);
    }

    default HttpTask post(String url, JSONObject param, HttpTask.Listener listener) {
        return postTask(url, param, listener);
    }

    default HttpTask postJson(String url, JSONObject param, HttpTask.Listener listener) {
        return postTask(url, param, listener);
    }

    /**
     * This behaves the same as post; any asynchrony comes from the postTask implementation.
     */
    default HttpTask postJsonAsync(String url, JSONObject param, HttpTask.Listener listener) {
        return postTask(url, param, listener);
    }

    /**
     * The account tasks call uploadFiles under these names as well.
     */
    default HttpTask upload(String url, Collection<HttpEngine.UploadFile> files, JSONObject params, HttpTask.Listener listener) {
        return uploadFiles(url, files, params, listener);
    }

    /**
     * This behaves the same as upload and passes the whole collection, not a single file.
     */
    default HttpTask uploadFile(String url, Collection<HttpEngine.UploadFile> files, JSONObject params, HttpTask.Listener listener) {
        return uploadFiles(url, files, params, listener);
    }
}
