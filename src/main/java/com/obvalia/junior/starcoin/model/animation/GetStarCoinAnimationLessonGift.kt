/*
 * Set for stars given with a course purchase, returned by the factory whenever the type is LESSON,
 * whatever the star count; it has start and loop files but no end file.
 */
package com.obvalia.junior.starcoin.model.animation

/**
 * 购买课程赠送星星动画
 */
class GetStarCoinAnimationLessonGift : GetStarCoinAnimation {
    override fun getStartAnimation(): String {
        return GetStarCoinAnimation.getLottieUrl(FILE_NAME_START)
    }

    override fun getLoopAnimation(): String {
        return GetStarCoinAnimation.getLottieUrl(FILE_NAME_LOOP)
    }

    override fun getEndAnimation(): String {
        // Returns an empty string instead of a URL, because this set defines no end file.
        return ""
    }

    companion object {
        private const val FILE_NAME_START = "junior_starcoin_get_star_lesson_gift_start.json"
        private const val FILE_NAME_LOOP = "junior_starcoin_get_star_lesson_gift_loop.json"
    }
}
