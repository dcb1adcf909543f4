package com.obvalia.baselogic.constants;

/** Event types of FunctionNotify (new-function red dots). */
public enum FunctionNotifyType {
    kUpdateNotifyStatus,
}
