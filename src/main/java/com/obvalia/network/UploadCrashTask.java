/*
 * Uploads a collection of files with post data through the engine's default upload on the task
 * worker, stores the outcome in result and logs failures.
 */
package com.obvalia.network;

import java.util.Collection;

import org.json.JSONObject;

public class UploadCrashTask extends HttpTask {

  private final Collection<HttpEngine.UploadFile> files;

  public UploadCrashTask(String url, HttpEngine engine,
      Collection<HttpEngine.UploadFile> files, JSONObject postData,
      Listener listener) {
    super(url, engine, postData, listener);
    this.files = files;
  }

  @Override
  protected void execute() {
    result = engine.uploadFilesDefault(url, files, postData);
    if (!result.success) {
      BoreeUtils.logFailure("UploadCrashTask_run", result);
    }
  }
}
