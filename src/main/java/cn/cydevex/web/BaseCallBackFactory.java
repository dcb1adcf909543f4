package cn.cydevex.web;

import com.obvalia.log.Param;
import com.obvalia.utils.LogEx;

/**
 * Makes the callback a bridge handler answers one page call through; the answer goes back to the
 * page under the call's id.
 */
class BaseCallBackFactory {

    private final WebBridge bridge;
    private final WebBridge.Call call;

    BaseCallBackFactory(WebBridge bridge, WebBridge.Call call) {
        this.bridge = bridge;
        this.call = call;
    }

    WebBridge.CallbackImpl create() {
        final String key = call.getModule() + "." + call.getMethod();
        return new WebBridge.CallbackImpl(bridge, call, (Param param) -> {
            LogEx.log("bridge success " + key);
            return null;
        }, (WebBridge.Error error) -> {
            LogEx.log("bridge error " + key);
            return null;
        });
    }
}
