/*
 * Enumerates the four states a LottieAnimationStatusListener receives.
 */
package com.obvalia.talk.baseui.widgets

enum class LottieAnimationStatus {
    START,
    REPEAT,
    END,
    CANCEL,
}
