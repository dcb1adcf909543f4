/*
 * A list that starts a query, signals finished loading or changed data, and notifies a listener.
 */
package com.obvalia.talk.baseservice.query

interface CoroutineQueryList {

    /**
     *请求完成回调
     */
    fun setQueryFinishListener(l: CoroutineQueryListener?)

    /**
     * 开始请求数据
     */
    fun startQuery()

    /**
     * 通知当前数据已经加载完毕
     */
    fun notifyQueryFinish()

    /**
     * 数据更新需要重新刷新
     */
    fun notifyQueryListUpdate()

}
