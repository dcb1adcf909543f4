/*
 * Starts large file uploads through one shared upload engine and record manager. getInstance
 * creates the singleton once. Each createUploadTask then builds an UploadTask over those shared
 * parts and starts it before returning it. The nested engine passes request parameters through
 * ServerUrlUtil before the base engine sends them.
 */
package com.obvalia.talk.baseservice.file;

import android.content.Context;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.largefileupload.BaseUploadEngine;
import com.obvalia.network.largefileupload.UploadEngine;
import com.obvalia.network.largefileupload.UploadTask;
import com.obvalia.network.largefileupload.UploadedFileInfoRecordManager;
import com.obvalia.network.largefileupload.Uploader;
import com.obvalia.talk.baseservice.query.ServerUrlUtil;

import org.json.JSONObject;

/**
 * 大文件上传器
 */
public class RendavelLargeFileUploader {
  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance to
   * other threads.
   */
  private static volatile RendavelLargeFileUploader instance;
  private final UploadEngine engine;
  private final UploadedFileInfoRecordManager recordManager;

  private RendavelLargeFileUploader(Context context, String domain, HttpEngine httpEngine) {
    engine = new RendavelLargeFileUploaderEngine(domain, httpEngine);
    // The record manager holds the application context rather than the caller's, so the singleton
    // keeps no Activity alive.
    recordManager = new UploadedFileInfoRecordManager(context.getApplicationContext());
  }

  private static void init(Context context) {
    HttpEngine httpEngine = HttpEngine.getInstance(context);
    instance = new RendavelLargeFileUploader(context, "", httpEngine);
  }

  /**
   * The context matters only on the first call; later calls return the existing instance whatever
   * context they pass.
   */
  public static RendavelLargeFileUploader getInstance(Context context) {
    if (null == instance) {
      synchronized (RendavelLargeFileUploader.class) {
        if (null == instance) {
          init(context);
        }
      }
    }

    return instance;
  }

  /**
   * 创建并开始上传任务
   *
   * @param fileName           文件
   * @param fileModuleType     业务场景标签
   * @param onUploadListener 结果返回
   */
  public UploadTask createUploadTask(String fileName, String fileModuleType, Uploader.OnUploadListener onUploadListener) {
    UploadTask uploadTask = new UploadTask(engine, recordManager, onUploadListener);
    uploadTask.start(fileName, fileModuleType, "rendavel_live_upvideo");
    return uploadTask;
  }

  private static class RendavelLargeFileUploaderEngine extends BaseUploadEngine {
    RendavelLargeFileUploaderEngine(String baseUrl, HttpEngine httpEngine) {
      super(baseUrl, httpEngine);
    }

    @Override
    protected HttpEngine.Result requestJson(String url, JSONObject jsonObject) {
      // Both overrides hand their JSON to syncWebParams just before delegating, so plain JSON
      // requests and block uploads go through the same step.
      ServerUrlUtil.INSTANCE.syncWebParams(jsonObject);
      return super.requestJson(url, jsonObject);
    }

    @Override
    protected HttpEngine.Result requestBlockData(String url, JSONObject params, String sessionHandle, byte[] data) {
      ServerUrlUtil.INSTANCE.syncWebParams(params);
      return super.requestBlockData(url, params, sessionHandle, data);
    }
  }
}
