/*
 * Asks the server which profile fields are still incomplete and what the student's identity status
 * is. Each query is a one-off HTTP request built with HttpTaskBuilder and an empty JSON body. The
 * lifecycle owner is passed to the builder and may be null. The listener lambda hands the finished
 * task to a private handler. That handler reads the "ent" object from result.data and turns it
 * into booleans for the caller's callback interface. No state is shared between calls.
 */
package com.obvalia.junior.settings.operation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountOperation {

  public static void checkAccountInfo(
      @Nullable LifecycleOwner lifecycleOwner,
      @NonNull final OnCheckAccountInfo onCheckAccountInfo) {
    HttpTaskBuilder builder =
        new HttpTaskBuilder("/base/account/incomplete/get")
            .putParams(new JSONObject())
            .setLifecycleOwner(lifecycleOwner)
            .setListener(
                task -> {
                  handleAccountInfoResult(onCheckAccountInfo, task);
                });
    builder.build();
  }

  public static void checkStudentIdentity(
      @Nullable LifecycleOwner lifecycleOwner,
      @NonNull final OnCheckStudentIdenitity onCheckStudentIdenitity) {
    HttpTaskBuilder builder =
        new HttpTaskBuilder("/base/account/identity/status")
            .putParams(new JSONObject())
            .setLifecycleOwner(lifecycleOwner)
            .setListener(
                task -> {
                  handleIdentityResult(onCheckStudentIdenitity, task);
                });
    builder.build();
  }

  private static void handleAccountInfoResult(
      @NonNull OnCheckAccountInfo onCheckAccountInfo, HttpTask task) {
    HttpEngine.Result result = task.result;
    // A failed request returns here, so onAccountInfoChecked is not called at all for that
    // request.
    if (!result.success) {
      return;
    }

    JSONObject ent = result.data.optJSONObject("ent");
    Set<String> incompleteAttrs = new HashSet<>();
    // If there is no ent object, or incompleteAttrs is missing or empty, the set stays empty and
    // all five flags come out true.
    if (ent != null) {
      JSONArray observeKeyArray = ent.optJSONArray("incompleteAttrs");
      if (observeKeyArray != null && observeKeyArray.length() > 0) {
        for (int i = 0; i < observeKeyArray.length(); ++i) {
          incompleteAttrs.add(observeKeyArray.optString(i));
        }
      }
    }

    // Each flag is true when its key is absent from the set. For incompleteAttrs
    // ["name","gender"], hasRealName and hasGender are false and the other three are true.
    onCheckAccountInfo.onAccountInfoChecked(
        !incompleteAttrs.contains("avatar"),
        !incompleteAttrs.contains("name"),
        !incompleteAttrs.contains("enname"),
        !incompleteAttrs.contains("gender"),
        !incompleteAttrs.contains("birthday"));
  }

  private static void handleIdentityResult(
      @NonNull OnCheckStudentIdenitity onCheckStudentIdenitity, HttpTask task) {
    HttpEngine.Result result = task.result;
    if (result.success) {
      JSONObject ent = result.data.optJSONObject("ent");
      if (ent != null) {
        // optInt yields 0 when status is missing, and 0 counts as passed. Only -1 and 2 are
        // reported as not passed, so status 1 gives true and status 2 gives false.
        int status = ent.optInt("status");
        onCheckStudentIdenitity.onIdentityChecked(status != -1 && status != 2);
        return;
      }
    }

    // Reached on a failed request or a missing ent object; both are reported as not passed.
    onCheckStudentIdenitity.onIdentityChecked(false);
  }

  public interface OnCheckAccountInfo {

    /**
     * 账号信息检测的回调 hasAvatar 是头像是否完善，true 是完善，false是不完善 hasRealName 是真实姓名是否完善，true 是完善，false是不完善 hasEnName 是英文名是否完善，true
     * 是完善，false是不完善 hasGender 是性别是否完善，true 是完善，false是不完善 hasBirthday 是生日是否完善，true 是完善，false是不完善
     */
    void onAccountInfoChecked(
        boolean hasAvatar,
        boolean hasRealName,
        boolean hasEnName,
        boolean hasGender,
        boolean hasBirthday);
  }

  public interface OnCheckStudentIdenitity {
    void onIdentityChecked(boolean passed);
  }
}
