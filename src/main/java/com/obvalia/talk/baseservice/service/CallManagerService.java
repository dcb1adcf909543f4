package com.obvalia.talk.baseservice.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvalia.utils.Event;

/**
 * The free-talk call manager, served at "/freetalk/service/call/manager".
 */
public interface CallManagerService extends IProvider {
    /**
     * The call going on now, or null when there is none.
     */
    Object getCurrentCall();

    /**
     * Whether the call is still being connected (calling) rather than talking.
     */
    boolean isInCall(Object call);

    void stopCall();

    /**
     * Opens the call screen of the current call.
     */
    void showCallManager(Activity activity);

    /**
     * True when the event was a call event and was handled here.
     */
    boolean handleCallEvent(Event event);
}
