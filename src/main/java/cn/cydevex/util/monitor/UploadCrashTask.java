/*
 * Uploads a collection of files together with postData to the task's url in one request, and
 * stores the engine's outcome in result for the HttpTask machinery.
 */
package cn.cydevex.util.monitor;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;

import java.util.Collection;

public class UploadCrashTask  extends HttpTask {

    private Collection<HttpEngine.UploadFile> uploadFiles;

    @Override
    protected void execute() {
        result = engine.uploadFilesDefault(url, uploadFiles, postData);
    }

    protected UploadCrashTask() {
        super(null, null, null);
    }
}
