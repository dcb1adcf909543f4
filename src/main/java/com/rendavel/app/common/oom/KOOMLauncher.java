package com.rendavel.app.common.oom;

import android.content.Context;

import com.obvalia.utils.LogEx;

import java.io.File;

/**
 * Starts heap monitoring once per process. KOOM, the library that dumps and analyses the heap, is
 * not in this build (only its uploader interface is, as a stand-in), so launching only keeps the
 * application context, and a history analysis has no analyser to hand the dump to: it logs the
 * file and leaves it in place.
 */
public final class KOOMLauncher {
    private static Context appContext;

    private KOOMLauncher() {
    }

    public static synchronized void launch(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static void launchHistoryHprofAnalysis(File file) {
        LogEx.error("KOOM history hprof analysis not available, file kept: " + file);
    }
}
