/*
 * Builds the two translation requests: one fetches the available languages for the device's
 * language code, and the other translates a text into a chosen language. Both tag the request with
 * the context and report through the given listener.
 */
package com.obvalia.talk.baseservice.lanugage;

import android.content.Context;

import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import java.util.Locale;

public class LanguageOperation {

    public static void fetchLanguages(Context context, HttpTask.Listener listener) {
        new HttpTaskBuilder("/trans/lans")
                .setTag(context)
                .setListener(listener)
                .putParam("loc_lan", Locale.getDefault().getLanguage())
                .build();
    }

    public static void translate(Context context, Language language, String text, HttpTask.Listener listener) {
        // A null language returns early, so the listener is never called.
        if (null == language) {
            return;
        }
        new HttpTaskBuilder("/trans/to")
                .setTag(context)
                .putParam("lan", language.getCode())
                .putParam("q", text)
                .setListener(listener)
                .build();
    }
}
