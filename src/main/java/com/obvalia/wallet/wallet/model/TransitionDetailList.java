/*
 * Pages transaction details from the server through QueryList and keeps the first page per user in
 * a GBK-encoded file in the data directory. The constructor feeds that file to the base success
 * handler, so a new list has rows before any query runs. Later first-page results overwrite the
 * file, further pages leave it alone, and clear deletes it.
 */
package com.obvalia.wallet.wallet.model;

import com.obvalia.account.AccountImpl;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;

import org.json.JSONObject;

public class TransitionDetailList extends QueryList<TransitionDetail> {
  private static final String K_CACHE_FILE_PREFIX = "TransitionDetailList_";

  @Override
  protected String getQueryUrlSuffix() {
    return "/transaction/getusertransactiondetail/v2";
  }

  @Override
  protected TransitionDetail parseItem(JSONObject itemData) {
    return new TransitionDetail().parse(itemData);
  }


  public TransitionDetailList() {
    // Runs during construction, so a current account must already exist for getCachePath.
    loadCache();
  }

  private String getCachePath() {
    // One file per user id, so another account reads and writes a different file.
    return PathManager.getInstance().getDataDir() + K_CACHE_FILE_PREFIX +
        AccountImpl.getCurrentInstance().getUserId();
  }

  private void loadCache() {
    String path = getCachePath();
    JSONObject cached = FileEx.readJsonObject(new File(path), "GBK");
    if (cached == null)
      return;

    // Calls the base handler directly, bypassing this class's override, so loading the cache never
    // writes the same data back.
    super.handleQuerySuccResult(cached);
  }

  private void saveCache(final JSONObject jsonObject) {
    if (jsonObject == null) {
      // A null object means the cache is dropped, as clear does.
      new File(getCachePath()).delete();
      return;
    }

    FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
  }

  @Override
  public void clear() {
    super.clear();
    // Clears memory and file together, so a later instance does not reload the old rows.
    saveCache(null);
  }

  @Override
  protected void handleQuerySuccResult(JSONObject jsonObject) {
    super.handleQuerySuccResult(jsonObject);
    // Only a first-page result is written, so the file holds the newest first page and never a
    // later page on its own.
    if (!isQueryMore()) {
      saveCache(jsonObject);
    }
  }
}
