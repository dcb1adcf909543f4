/*
 * Enumerates five event kinds: unlocking a picture book, refreshing home page, coin mall or
 * course, and scrolling home.
 */
package com.obvalia.web

enum class EventType {
    /**
     * 解锁绘本
     */
    UnlockPictureBook,

    /**
     * 刷新首页
     */
    RefreshHomePage,

    /**
     * 刷新金币商城
     */
    RefreshCoinMall,

    /**
     * 刷新课程
     */
    RefreshHomeCourse,

    /**
     * 滚动到首页
     */
    ScrollHome
}
