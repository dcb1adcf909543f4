package com.rendavel.profile.operation

/**
 * 返回是否添加成功的结果
 */
interface OnAddPhoto {
    /**
     * 操作成功
     */
    fun onSuccess()

    /**
     * 操作失败
     * @param message 错误信息
     */
    fun onFailure(message: String?)
}
