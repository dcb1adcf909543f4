package com.obvalia.baselogic.utils;

import com.obvalia.baselogic.constants.FunctionNotifyType;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.Event;

import de.greenrobot.event.EventBus;

/**
 * Red-dot notice for the check-in share function: it stays on until the user has clicked share
 * once. Each change posts FunctionNotifyType.kUpdateNotifyStatus so badges redraw.
 */
public class FunctionNotify {
    private static final String KEY_SHARE_SHOWN = "function_notify_share_shown";
    private static final String KEY_SHARE_CLICKED = "function_notify_share_clicked";

    private static final FunctionNotify instance = new FunctionNotify();

    private boolean shareShown;
    private boolean shareClicked;

    public static FunctionNotify getInstance() {
        return instance;
    }

    private FunctionNotify() {
    }

    /** Loads the stored state. */
    public void init() {
        shareShown = SPUtil.getBoolean(KEY_SHARE_SHOWN, false);
        shareClicked = SPUtil.getBoolean(KEY_SHARE_CLICKED, false);
    }

    /** Reloads the state and tells the badges. */
    public void refresh() {
        init();
        postUpdate();
    }

    public void notifyShareShown() {
        if (!shareShown) {
            shareShown = true;
            SPUtil.putBoolean(KEY_SHARE_SHOWN, true);
            postUpdate();
        }
    }

    public void notifyShareClick() {
        if (!shareClicked) {
            shareClicked = true;
            SPUtil.putBoolean(KEY_SHARE_CLICKED, true);
            postUpdate();
        }
    }

    /** The share notice is still pending. */
    public boolean hasShareNotify() {
        return !shareClicked;
    }

    private void postUpdate() {
        EventBus.getDefault().post(new Event(FunctionNotifyType.kUpdateNotifyStatus));
    }
}
