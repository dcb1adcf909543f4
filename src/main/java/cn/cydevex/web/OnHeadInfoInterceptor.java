package cn.cydevex.web;

import org.json.JSONObject;

/**
 * Adds fields to the header info the web bridge gives pages (core.info and request headers).
 */
public interface OnHeadInfoInterceptor {
    void onFillHeadInfo(JSONObject data);
}
