/*
 * Describes a translation target language and persists the chosen one in shared preferences as
 * JSON. toString writes the lan and name keys that fromJson reads, so saveLanguage and loadSaved
 * round-trip a language. isDefault is kept only in memory and is not part of that JSON.
 */
package com.obvalia.talk.baseservice.lanugage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.talk.baseservice.util.SPUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Language implements Serializable {
  private String code;
  private String name;
  private boolean isDefault = false;

  public Language() {

  }

  public Language(String name, String code) {
    this.name = name;
    this.code = code;
  }

  @Nullable
  public static Language loadSaved() {
    String languageStr = SPUtil.getString("translate_to_language");
    try {
      // No saved value gives null, while a saved value that fails to parse gives English (EN)
      // instead.
      if (!TextUtils.isEmpty(languageStr)) {
        return new Language().fromJson(new JSONObject(languageStr));
      }
      return null;
    } catch (JSONException e) {
      return new Language("English", "EN");
    }
  }

  public static void saveLanguage(Language language) {
    if (null == language) {
      return;
    }
    // toString is the storage format here, so changing it changes what loadSaved can read.
    SPUtil.putString("translate_to_language", language.toString());
  }

  public boolean isDefault() {
    return isDefault;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  @Nullable
  public Language fromJson(JSONObject jsonObject) {
    if (jsonObject == null) {
      return null;
    }

    // Missing keys become empty strings through optString.
    code = jsonObject.optString("lan");
    name = jsonObject.optString("name");
    return this;
  }

  public void setDefault(boolean aDefault) {
    isDefault = aDefault;
  }

  @Override
  public String toString() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("lan", code);
      jsonObject.put("name", name);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject.toString();
  }
}
