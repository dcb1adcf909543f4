// Stand-in for KOOM (heap dump analysis): the uploader interface the app implements.
package com.kwai.koom.javaoom.report;

import java.io.File;

public interface HeapReportUploader {
    /** Whether the report file is deleted once uploaded. */
    boolean a();

    /** Uploads one heap report file. */
    void b(File file);
}
