package com.obvalia.log;

import java.io.File;

/**
 * Deletes the uploaded file on success; a failure leaves it for a later attempt.
 */
class TKLog$3 implements UploadLogFile.OnUploadLog {
    String filePath;

    TKLog$3() {
    }

    @Override
    public void onSuccess() {
        // filePath must be set before onSuccess runs, since new File(null) throws
        // NullPointerException.
        File file = new File(filePath);
        if ((file.exists())) {
            file.delete();
        }
    }

    @Override
    public void onFailure(String reason) {
    }

}
