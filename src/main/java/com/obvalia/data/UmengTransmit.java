/*
 * Forwards tag events to TKLog: index events with a null map and their IndexParam, and map events
 * with their params unchanged.
 */
package com.obvalia.data;

import com.obvalia.log.IndexParam;
import com.obvalia.log.TKLog;

import java.util.Map;

public class UmengTransmit {

    public static void sendIndexEvent(String eventId, String tag, IndexParam indexParam) {
        TKLog.reportEventWithParams(eventId, tag, null, indexParam);
    }

    public static void sendEvent(String eventId, String tag, Map<String, String> params) {
        TKLog.reportEventWithMap(eventId, tag, params);
    }
}
