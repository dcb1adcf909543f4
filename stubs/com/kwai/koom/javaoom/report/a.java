// Stand-in for KOOM (heap dump analysis): the uploader's default answer.
package com.kwai.koom.javaoom.report;

public final class a {
    private a() {
    }

    /** By default a report is deleted once uploaded. */
    public static boolean a(HeapReportUploader uploader) {
        return true;
    }
}
