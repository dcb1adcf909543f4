/*
 * Connects a web page's JavaScript bridge to the native user view and slider layers. bindToBridge
 * registers handlers under the "classroom" namespace. Most of them read fields from the request
 * Param and forward them to the UserViewCallback or SliderCallback installed through the setters,
 * then reply success. When the needed callback is missing they reply an error with code -1
 * instead. Two handlers, onUserViewEvent and onSliderClick, keep the page's callback so that
 * fireUserViewClick, sendUserViewPosition and fireSliderClick can push native events back later;
 * until the page makes those calls, such events are dropped. clearCallbacks drops all four stored
 * references.
 */
package com.rendavel.classroom.base.bridge;

import cn.cydevex.web.WebBridge;

import com.rendavel.classroom.base.model.SliderInfo;
import com.rendavel.classroom.base.model.UserViewStyle;
import com.obvalia.log.Param;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.ContextUtil;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 用户视窗周边桥梁注册器
 */
public class UserViewRegister {

    /**
     * Receiver for user view requests; each of its methods is called by exactly one bridge handler
     * below, always with the uid read from the request.
     */
    public interface UserViewCallback {
        /**
         * 设置视窗海报是否展示
         * @param visible
         */
        void setPosterViewVisible(long uid, boolean visible);

        /**
         * 设置视窗视频视图是否展示
         * @param visible
         */
        void setVideoViewVisible(long uid, boolean visible);

        /**
         * 设置视窗信息视图是否展示
         * @param visible
         */
        void setInfoViewVisible(long uid, boolean visible);

        /**
         * 是否展示用户视窗
         * @param visible
         */
        void setUserViewVisible(long uid, boolean visible);

        /**
         * 设置用户视窗 x、y 坐标
         * x 左边占视图宽度的百分比 (范围 0～1)
         * y 上边占视图高度的百分比 (范围 0  ～ 1)
         * @param x
         * @param y
         */
        void setUserViewPosition(long uid, double x, double y);

        /**
         * 是否允许动态调整用户视窗位置
         * @param b 是 或 否
         */
        void setUserViewDraggable(long uid, boolean b);

        /**
         * 设置用户视窗样式（边框颜色、边框宽度、圆角）。
         * @param style 视窗样式
         */
        void setUserViewStyle(long uid, UserViewStyle style);

        /**
         * 重置视窗 frame
         */
        void setUserViewFrame(long uid, JSONObject frame);

        /**
         * 销毁用户视窗
         */
        void destroyUserView(long uid);
        /**
         * 设置是否为正方形
         * @param isSquare 是 或 否
         */
        void setUserViewSquare(long uid, boolean isSquare);

        /**
         * Called from the setCartoon handler; uid is -1 and scale is 0.3 when the request omits
         * them.
         */
        void setUserViewCartoon(long uid, String url, double scale);

        /**
         * Called from enableUserViewDrag, a separate handler from setEnableDragUserView, which
         * drives setUserViewDraggable instead.
         */
        void setUserViewDragEnabled(long uid, boolean enable);
    }

    /**
     * Receiver for slider requests: setSlider gets a SliderInfo assembled by the setSlider
     * handler, and setVisibleSlider gets the fields of a setSliderVisible request.
     */
    public interface SliderCallback {
        void setVisibleSlider(long id, boolean visible);
        void setSlider(long id, SliderInfo info);
    }

    /**
     * Installed through setUserViewCallback; the user view handlers read it each time they are
     * invoked, so it may be set before or after bindToBridge.
     */
    private UserViewCallback userViewCallback;
    /**
     * The page's callback captured by the onUserViewEvent handler and reused for every click and
     * position event; while it is null the fire and send methods do nothing.
     */
    private WebBridge.Callback userViewEventCallback;

    /**
     * Installed through setSliderCallback and read by the slider handlers each time they are
     * invoked.
     */
    private SliderCallback sliderCallback;
    /**
     * Captured by the onSliderClick handler and reused by fireSliderClick for each click.
     */
    private WebBridge.Callback sliderClickCallback;

    /**
     * Rounds half-up to three places through a BigDecimal built from the float's exact binary
     * value, so 0.6666f becomes 0.667 and position events carry short decimals.
     */
    private double roundToThreeDecimals(float number) {
        return new BigDecimal(number).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static UserViewRegister create() {
        return new UserViewRegister();
    }

    /**
     * Reports a slider click to the page as {"id": id}; nothing is sent if the page has not called
     * onSliderClick.
     */
    public void fireSliderClick(long id) {
        if (sliderClickCallback != null) {
            Param params = new Param();
            params.put("id", id);
            sliderClickCallback.onSuccess2(params);
        }
    }

    /**
     * Sends {"uid": uid, "click": true} through the stored event callback; dropped silently when
     * the page has not called onUserViewEvent.
     */
    public void fireUserViewClick(long uid) {
        if (userViewEventCallback != null) {
            Param params = new Param();
            params.put("uid", uid);
            params.put("click", true);
            userViewEventCallback.onSuccess2(params);
        }
    }

    /**
     * Reports a user view position as fractions of the container, clamped into 0 to 1 and rounded
     * to three places.
     */
    public void sendUserViewPosition(long uid, float xPercent, float yPercent) {
        if (userViewEventCallback != null) {
            Param params = new Param();
            try {
                params.put("uid", uid);
                // Clamping example: x 1.25 and y -0.1 become 1 and 0, so the page receives {"uid":
                // uid, "userViewPosition": {"x": 1.0, "y": 0.0}}.
                xPercent = xPercent < 0 ? 0 : xPercent;
                xPercent = xPercent > 1 ? 1 : xPercent;
                yPercent = yPercent < 0 ? 0 : yPercent;
                yPercent = yPercent > 1 ? 1 : yPercent;

                Param positionParams = new Param();
                positionParams.put("x", roundToThreeDecimals(xPercent));
                positionParams.put("y", roundToThreeDecimals(yPercent));
                params.put("userViewPosition", positionParams);
                userViewEventCallback.onSuccess2(params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers every handler on the given bridge and ignores a null bridge. Handlers read the
     * callback fields when they are invoked, not when they are registered.
     */
    public void bindToBridge(WebBridge webBridge) {
        if (webBridge == null) {
            return;
        }

        // This handler and the next three share one shape: read uid and show, forward them, then
        // reply success with no payload. Without a UserViewCallback the page gets error code -1
        // and no field is read.
        webBridge.registerHandler("classroom", "setShowPosterView", (param, callback) -> {
            if (userViewCallback != null) {
                long uid = param.getLong("uid");
                boolean show = param.getBoolean("show");
                userViewCallback.setPosterViewVisible(uid, show);
                callback.onSuccess2(null);
            } else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        });

        webBridge.registerHandler("classroom", "setShowVideoView", (param, callback) -> {
            if (userViewCallback != null) {
                long uid = param.getLong("uid");
                boolean show = param.getBoolean("show");
                userViewCallback.setVideoViewVisible(uid, show);
                callback.onSuccess2(null);
            } else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        });

        webBridge.registerHandler("classroom", "setShowInfoView", (param, callback) -> {
            if (userViewCallback != null) {
                long uid = param.getLong("uid");
                boolean show = param.getBoolean("show");
                userViewCallback.setInfoViewVisible(uid, show);
                callback.onSuccess2(null);
            } else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        });

        webBridge.registerHandler("classroom", "setShowUserView", (param, callback) -> {
            if (userViewCallback != null) {
                long uid = param.getLong("uid");
                boolean show = param.getBoolean("show");
                userViewCallback.setUserViewVisible(uid, show);
                callback.onSuccess2(null);
            } else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        });

        webBridge.registerHandler("classroom", "setUserViewPosition", (param, callback) -> {
            if (userViewCallback != null) {
                long uid = param.getLong("uid");
                // The position object is read through JSON. If it is absent, x and y stay 0; if it
                // is present but lacks a key, optDouble yields NaN for that coordinate. Unlike
                // sendUserViewPosition, no clamping is applied here.
                JSONObject positionJson = param.toJson().optJSONObject("position");
                double x = 0;
                double y = 0;
                if (positionJson != null) {
                    x = positionJson.optDouble("x");
                    y = positionJson.optDouble("y");
                }
                userViewCallback.setUserViewPosition(uid, x, y);
                callback.onSuccess2(null);
            } else {
                callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
            }
            return true;
        });

        webBridge.registerHandler("classroom", "onUserViewEvent", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Keeps the page's callback for later events instead of replying; a later
                // onUserViewEvent call replaces the earlier one.
                userViewEventCallback = callback;

                return true;
            }
        });

        // Drives setUserViewDraggable, whereas enableUserViewDrag below drives
        // setUserViewDragEnabled; both read the same enable key.
        webBridge.registerHandler("classroom", "setEnableDragUserView", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    long uid = param.getLong("uid");
                    boolean enable = param.getBoolean("enable");
                    userViewCallback.setUserViewDraggable(uid, enable);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "enableUserViewDrag", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    long uid = param.getLong("uid");
                    boolean enable = param.getBoolean("enable");
                    userViewCallback.setUserViewDragEnabled(uid, enable);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "setUserViewStyle", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    long uid = param.getLong("uid");
                    // A style is built only when at least one style key is present, and any
                    // missing ones take defaults. With none present the page still gets success
                    // and the view is left unchanged.
                    if (param.get("borderColor") != null || param.get("borderWidth") != null || param.get("cornerRadius") != null) {
                        // The alpha byte is forced to full, so the default 0x2C9EEC becomes
                        // 0xFF2C9EEC and any alpha the page sends is overridden.
                        int borderColor = param.getInt("borderColor", 0x2C9EEC) | 0xFF000000;
                        // The 2dp width default is converted to pixels; the 9dp radius stays in dp,
                        // as the user view converts it. Values the page sends are passed on as given.
                        int borderWidth = param.getInt("borderWidth", AndroidPlatformUtil.dpToPx(2, ContextUtil.getContext()));
                        int borderRadius = param.getInt("cornerRadius", 9);
                        UserViewStyle userViewStyle = new UserViewStyle(borderColor, borderWidth, borderRadius);

                        userViewCallback.setUserViewStyle(uid, userViewStyle);
                        callback.onSuccess2(null);
                    } else {
                        callback.onSuccess2(null);
                    }
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "setDragUserViewType", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    // uid falls back to -1 and isSquare to false when the request omits them.
                    long uid = param.getLong("uid", -1);
                    boolean isSquare = param.getBoolean("isSquare", false);
                    userViewCallback.setUserViewSquare(uid, isSquare);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "setCartoon", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    long uid = param.getLong("uid", -1);
                    String url = param.getString("url");
                    JSONObject dataJson = param.toJson();
                    // optDouble with a fallback gives 0.3 when scale is missing or cannot be read
                    // as a number.
                    double scale = dataJson.optDouble("scale", 0.3);
                    userViewCallback.setUserViewCartoon(uid, url, scale);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "setSlider", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if(sliderCallback != null) {
                    long id = param.getLong("id");
                    String url = param.getString("url");
                    // visible defaults to true, so a setSlider request without it shows the
                    // slider.
                    boolean visible = param.getBoolean("visible", true);

                    SliderInfo sliderInfo = new SliderInfo(id);
                    JSONObject dataJson = param.toJson();
                    JSONObject locationJson = dataJson.optJSONObject("location");

                    // Without a location object the SliderInfo keeps the geometry its constructor
                    // gave it; inside location, each missing key becomes 0 through optInt.
                    if(locationJson != null)
                    {
                        sliderInfo.width = locationJson.optInt("width");
                        sliderInfo.height = locationJson.optInt("height");
                        sliderInfo.left = locationJson.optInt("left");
                        sliderInfo.top = locationJson.optInt("top");
                    }

                    sliderInfo.visible = visible;
                    sliderInfo.url = url;

                    sliderCallback.setSlider(id, sliderInfo);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "setSliderVisible", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if(sliderCallback != null) {
                    long id = param.getLong("id");
                    boolean visible = param.getBoolean("visible");

                    sliderCallback.setVisibleSlider(id, visible);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "onSliderClick", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Like onUserViewEvent, keeps the page's callback for fireSliderClick instead of
                // replying; a later registration replaces it.
                sliderClickCallback = callback;

                return true;
            }
        });

        webBridge.registerHandler("classroom", "setUserViewFrame", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                if (userViewCallback != null) {
                    // The whole request JSON, uid included, is handed over as the frame.
                    JSONObject dataJson = param.toJson();
                    long uid = param.getLong("uid");
                    userViewCallback.setUserViewFrame(uid, dataJson);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });

        webBridge.registerHandler("classroom", "destroyUserView", new WebBridge.Handler() {
            @Override
            public boolean handle(Param param, WebBridge.Callback callback) {
                // Besides a missing callback, this handler also replies error -1 when the request
                // Param is null.
                if (userViewCallback != null && param != null) {
                    param.toJson();
                    long uid = param.getLong("uid");
                    userViewCallback.destroyUserView(uid);
                    callback.onSuccess2(null);
                } else {
                    callback.onError(new WebBridge.Error("classroom", "callback invalid", -1));
                }
                return true;
            }
        });
    }

    public void setSliderCallback(SliderCallback sliderCallback) {
        this.sliderCallback = sliderCallback;
    }

    public void setUserViewCallback(UserViewCallback userViewCallback) {
        this.userViewCallback = userViewCallback;
    }

    /**
     * Drops both native receivers and both page callbacks. Afterwards handlers reply error -1 and
     * the fire and send methods send nothing, until new callbacks are set or the page registers
     * again.
     */
    public void clearCallbacks() {
        userViewCallback = null;
        userViewEventCallback = null;
        sliderCallback = null;
        sliderClickCallback = null;
    }
}
