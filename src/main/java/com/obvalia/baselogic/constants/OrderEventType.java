package com.obvalia.baselogic.constants;

/** Event types of after-class orders. */
public enum OrderEventType {
    kCommit,
    kDelete,
    kShareStar,
}
