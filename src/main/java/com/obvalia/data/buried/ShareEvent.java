/*
 * Carries no fields of its own beyond its type.
 */
package com.obvalia.data.buried;

/**
 * A share action.
 */
public class ShareEvent extends BaseEvent {

    @Override
    public BuriedEventType getEventType() {
        return BuriedEventType.SHARE;
    }
}
