/*
 * Reports an analytics event with a tag through the data-layer helper, skipping null contexts,
 * then logs the tag under "UmengReport".
 */
package com.obvalia.preview.umeng;

import android.content.Context;
import android.util.Log;

public class UMAnalyticsHelper {
    public static void reportEvent(Context context, String eventId, String tag){
           // A null context returns before anything is reported or logged.
           if (context == null) {
             return ;
           }
           com.obvalia.data.UMAnalyticsHelper.reportEventWithTag(context, eventId, tag);

           Log.d("UmengReport", tag);
    }
}
