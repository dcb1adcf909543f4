/*
 * Declares the start, loop and end animation URLs that a star-coin animation supplies, plus the
 * shared builder that makes each URL.
 */
package com.obvalia.junior.starcoin.model.animation

interface GetStarCoinAnimation {

    /**
     * 开始动画文件下载地址
     */
    fun getStartAnimation(): String

    /**
     * 循环动画文件下载地址
     */
    fun getLoopAnimation(): String

    /**
     * 结束动画文件下载地址
     */
    fun getEndAnimation(): String

    companion object {
        /**
         * 动画文件基础地址
         */
        private const val STAR_LOTTIE_PATH = "/static/starcoin/lottie/";

        private const val STAR_LOTTIE_BASE = "https://cdn.example"

        /**
         *  获取完整动画文件下载地址
         */
        fun getLottieUrl(fileName: String): String {
            // Plain concatenation with no separator added: the path constant's own leading and
            // trailing slashes join host, path and file name.
            return STAR_LOTTIE_BASE + STAR_LOTTIE_PATH + fileName
        }
    }
}
