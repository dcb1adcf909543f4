/*
 * Handles the change-phone-number bridge call by routing to the settings screen, unless the
 * handler was built disabled.
 */
package cn.cydevex.web;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;

/**
 * account.updatePhone: opens the change-phone-number screen. Pages that may not change the phone
 * number get "not supported".
 */
class UpdatePhoneHandler implements WebBridge.Handler {

    private static final String PATH_MODIFY_PHONE = "/junior_setting/phonenumber";

    private final WebBridge bridge;
    private final boolean disabled;

    UpdatePhoneHandler(WebBridge bridge, boolean disabled) {
        this.bridge = bridge;
        this.disabled = disabled;
    }

    @Override
    public boolean handle(Param request, WebBridge.Callback callback) {
        // Returns false without navigating and without answering the callback.
        if (disabled) {
            return false;
        }
        ARouter.getInstance().build(PATH_MODIFY_PHONE)
                .withBoolean("success_to_main", false)
                .navigation();
        // Success is answered as soon as the screen is opened, not when the number has changed.
        callback.onSuccess2(null);
        return true;
    }
}
