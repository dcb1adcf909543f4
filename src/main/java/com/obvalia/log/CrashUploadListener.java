package com.obvalia.log;

/**
 * Told when a crash or ANR file was uploaded. Failed uploads are not reported.
 */
public interface CrashUploadListener {
    void onSuccess();
}
