/*
 * Singleton heap-report uploader: b passes the given file to
 * KOOMLauncher.launchHistoryHprofAnalysis, and a delegates to the library helper with this
 * instance.
 */
package com.rendavel.app.common.oom;

import com.kwai.koom.javaoom.report.HeapReportUploader;

import java.io.File;

public final class KoomHeapReportUploader implements HeapReportUploader {

    public static final KoomHeapReportUploader INSTANCE = new KoomHeapReportUploader();

    private KoomHeapReportUploader() {
    }

    @Override
    public boolean a() {
        return com.kwai.koom.javaoom.report.a.a(this);
    }

    @Override
    public final void b(File file) {
        KOOMLauncher.launchHistoryHprofAnalysis(file);
    }
}
