package com.obvalia.data.buried;

/**
 * Kinds of buried (spm) events with their codes in the buried log.
 */
public enum BuriedEventType {
    SHOW(1),
    CLICK(2),
    LAUNCH(3),
    SHARE(4),
    SCROLL(5),
    CUSTOM(6),
    LEAVE(7);

    private final int type;

    BuriedEventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
