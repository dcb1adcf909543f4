package com.obvalia.utils;

import org.json.JSONObject;

/**
 * Supplies the device description that web pages ask for.
 */
public interface IGetDevice {
    JSONObject getDeviceInfo();
}
