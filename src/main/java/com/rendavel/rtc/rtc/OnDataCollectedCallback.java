/*
 * Reports a named event with an integer result and a Param payload.
 */
package com.rendavel.rtc.rtc;

import com.obvalia.log.Param;

public interface OnDataCollectedCallback {
  void onDataCollected(String event, int result, Param data);
}
