/*
 * Sends label requests to the server. It can add or delete one user label, identified by its label
 * text, and it can fetch the user's labels together with the recommended and full label lists.
 * Each public method builds one HttpTaskBuilder that is bound to the given lifecycle owner. Its
 * listener routes the finished task to a private handler, which checks result.success and then
 * calls back. Callbacks may be null, and every handler checks for null before calling.
 */
package com.obvalia.junior.settings.operation;

import androidx.lifecycle.LifecycleOwner;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.profile.filter.UserLabel;
import com.obvalia.utils.toast.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsOperation {

  public interface OnGetUserLabels {
    void onLabelsLoaded(
        ArrayList<UserLabel> userLabels,
        ArrayList<UserLabel> allLabels,
        ArrayList<UserLabel> recommendLabels);
  }

  public interface OnSetFirstLabel {

  }

  public interface OnGetFirstLabel {

  }

  public interface OnAddUserLabel {
    void onAddSucceeded();

    void onAddFailed(String message);
  }

  public interface OnDeleteUserLabel {
    void onDeleteSucceeded();

    void onDeleteFailed(String message);
  }

  /**
   * Only the label text from userLabel is sent, so userLabel must be non-null. Success, or the
   * server's error message, goes to callback.
   */
  public static void addUserLabel(LifecycleOwner owner, UserLabel userLabel, OnAddUserLabel callback) {
    HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/label/add")
        .putParam("label", userLabel.getLabel())
        .setLifecycleOwner(owner)
        .setListener(task -> handleAddLabelResult(callback, task));
    httpTaskBuilder.build();
  }

  public static void deleteUserLabel(LifecycleOwner owner, UserLabel userLabel, OnDeleteUserLabel callback) {
    HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/label/del")
        .putParam("label", userLabel.getLabel())
        .setLifecycleOwner(owner)
        .setListener(task -> handleDeleteLabelResult(callback, task));
    httpTaskBuilder.build();
  }

  /**
   * No parameters are sent; the reply carries all three label lists at once.
   */
  public static void getUserLabels(LifecycleOwner owner, OnGetUserLabels callback) {
    HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/label/get")
        .setLifecycleOwner(owner)
        .setListener(task -> handleGetLabelsResult(callback, task));
    httpTaskBuilder.build();
  }

  private static void handleAddLabelResult(OnAddUserLabel callback, final HttpTask task) {
    HttpEngine.Result result = task.result;
    if (result.success) {
      if (callback != null) {
        callback.onAddSucceeded();
      }
    } else {
      if (callback != null) {
        callback.onAddFailed(result.getErrorMessage());
      }
    }
  }

  private static void handleDeleteLabelResult(OnDeleteUserLabel callback, final HttpTask task) {
    HttpEngine.Result result = task.result;
    if (result.success) {
      if (callback != null) {
        callback.onDeleteSucceeded();
      }
    } else {
      if (callback != null) {
        callback.onDeleteFailed(result.getErrorMessage());
      }
    }
  }

  /**
   * On success, this fills three lists from ent's ulabels, reclabels and alllabels arrays, parsing
   * each element into a new UserLabel. A missing or empty array leaves its list empty rather than
   * null, so the callback always receives three lists.
   */
  private static void handleGetLabelsResult(OnGetUserLabels callback, final HttpTask task) {
    HttpEngine.Result result = task.result;
    if (result.success) {
      JSONObject data = result.data;
      JSONObject ent = data.optJSONObject("ent");
      JSONArray labels = ent.optJSONArray("ulabels");
      ArrayList<UserLabel> mineTags = new ArrayList<>();
      JSONArray alllabels;
      if (labels != null && labels.length() > 0) {
        for (int i = 0; i < labels.length(); i++) {
          mineTags.add(new UserLabel().parse(labels.optJSONObject(i)));
        }
      }


      // The labels variable is reused here for the recommended array, so the ulabels loop must
      // finish before this reassignment.
      labels = ent.optJSONArray("reclabels");
      ArrayList<UserLabel> hotTags = new ArrayList<>();
      if (labels != null && labels.length() > 0) {
        for (int i = 0; i < labels.length(); i++) {
          hotTags.add(new UserLabel().parse(labels.optJSONObject(i)));
        }
      }

      alllabels = ent.optJSONArray("alllabels");
      ArrayList<UserLabel> allTags = new ArrayList<>();
      if (alllabels != null && alllabels.length() > 0) {
        for (int i = 0; i < alllabels.length(); i++) {
          allTags.add(new UserLabel().parse(alllabels.optJSONObject(i)));
        }
      }

      if (callback != null) {
        // The arguments follow the interface order: user labels, then all labels, then recommended
        // ones. This differs from the order in which they were parsed.
        callback.onLabelsLoaded(mineTags, allTags, hotTags);
      }
    } else {
      // On failure the error is shown as a long toast and the callback is not called, so
      // OnGetUserLabels hears only of successes.
      ToastUtil.showLong(result.getErrorMessage());
    }
  }
}
