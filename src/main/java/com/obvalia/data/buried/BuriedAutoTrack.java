package com.obvalia.data.buried;

/**
 * How a buried event came about: recorded by the automatic tracker, or placed by hand in code.
 */
public enum BuriedAutoTrack {
    MANUALPOINT(0),
    AUTOPOINT(1);

    private final int type;

    BuriedAutoTrack(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Same as getType.
     */
    public int getValue() {
        return type;
    }
}
