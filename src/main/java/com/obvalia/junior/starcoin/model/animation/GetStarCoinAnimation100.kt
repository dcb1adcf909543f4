/*
 * Set chosen by the factory for non-lesson rewards of at most 100 stars, including zero or
 * negative counts; each getter passes one file-name constant to the shared URL builder.
 */
package com.obvalia.junior.starcoin.model.animation

class GetStarCoinAnimation100: GetStarCoinAnimation {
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
        private const val FILE_NAME_START = "junior_starcoin_get_star_100_start.json"
        private const val FILE_NAME_LOOP = "junior_starcoin_get_star_100_loop.json"
        /**
         * Same end file as the 300 and 500 sets; only start and loop are tier-specific.
         */
        private const val FILE_NAME_END = "junior_starcoin_get_star_end.json"
    }
}
