/*
 * Sends a list of timestamps and an id as JSON to a share-picture endpoint and turns the reply
 * into a callback. The request is tied to the lifecycle owner derived from the given context. A
 * successful reply yields the share flag and a picture parsed from the response's "ent" object. A
 * failed reply yields the result's error message.
 */
package com.obvalia.course.schedule;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.weldalor.im.picture.PictureMessageContent;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareOperation {

  public interface OnGetOfficialClassSharePicture {

    /**
     * picture may be null.
     */
    void onSuccess(boolean is_share, @Nullable PictureMessageContent picture);

    void onError(String error);
  }

  public static void requestSharePicture(@Nullable Context context,
                                         ArrayList<Long> stamps,
                                         long kid,
                                         OnGetOfficialClassSharePicture callback) {
    JSONObject jsonObject = new JSONObject();
    JSONArray jsonArray = new JSONArray();
    try {

      // Null stamps still send the request, with an empty "stamps" array.
      if (stamps != null) {
        for (long stamp : stamps) {
          jsonArray.put(stamp);
        }
      }

      jsonObject.put("stamps", jsonArray);
      jsonObject.put("kid", kid);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    new HttpTaskBuilder("/ugc/curriculum/section/hold/time/sharepic")
        .putParams(jsonObject)
        .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
        .setListener(task -> handleSharePictureResult(callback, task)).build();
  }

  private static void handleSharePictureResult(OnGetOfficialClassSharePicture callback,
                                               HttpTask httpTask) {
    HttpEngine.Result result = httpTask.result;
    // With a null callback the result is dropped in both branches.
    if (result.success) {
      if (callback != null) {
        JSONObject jsonObject = result.data.optJSONObject("ent");
        // A missing "isshare" field reads as false through optBoolean.
        callback.onSuccess(jsonObject.optBoolean("isshare"),
            new PictureMessageContent().fromJson(jsonObject.optString("sharepic")));
      }
    } else {
      if (callback != null) {
        callback.onError(result.getErrorMessage());
      }
    }
  }
}
