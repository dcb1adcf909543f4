/*
 * Picks the animation set: the lesson type wins regardless of count, otherwise bounds are tested
 * in rising order and the first that fits decides.
 */
package com.obvalia.junior.starcoin.model.animation

object GetStarCoinAnimationFactory {
    fun createGetStarCoinAnimation(lottieType: LottieType, starCount: Int): GetStarCoinAnimation {
        return if (lottieType == LottieType.LESSON) {
            GetStarCoinAnimationLessonGift()
        } else if (starCount <= 100) {
            GetStarCoinAnimation100()
        } else if (starCount <= 500) {
            GetStarCoinAnimation300()
        } else {
            GetStarCoinAnimation500()
        }
    }
}
