package com.obvalia.baselogic.popup;

/**
 * Implemented by screens that decide which queued popups may show over them. By default none
 * may (a classroom, for example, must not be covered).
 */
public interface IPopupTypeJudge {
    default boolean isPopupAllowed(int type) {
        return false;
    }
}
