/*
 * Set chosen by the factory for non-lesson rewards above 500 stars, e.g. 501 or 1000; each getter
 * builds its URL from one file-name constant.
 */
package com.obvalia.junior.starcoin.model.animation

class GetStarCoinAnimation500 : GetStarCoinAnimation {
    override fun getStartAnimation(): String {
        return GetStarCoinAnimation.getLottieUrl(FILE_NAME_START)
    }

    override fun getLoopAnimation(): String {
        return GetStarCoinAnimation.getLottieUrl(FILE_NAME_LOOP)
    }

    override fun getEndAnimation(): String {
        return GetStarCoinAnimation.getLottieUrl(FILE_NAME_END)
    }

    companion object {
        private const val FILE_NAME_START = "junior_starcoin_get_star_500_start.json"
        private const val FILE_NAME_LOOP = "junior_starcoin_get_star_500_loop.json"
        /**
         * Shared end file used by all three numbered tiers.
         */
        private const val FILE_NAME_END = "junior_starcoin_get_star_end.json"
    }
}
