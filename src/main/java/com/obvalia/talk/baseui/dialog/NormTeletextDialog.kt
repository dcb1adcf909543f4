/*
 * Holds the content, button callbacks and visibility flags of a template dialog; the holder
 * classes read these fields when the base dialog binds its views.
 */
package com.obvalia.talk.baseui.dialog

import android.app.Activity

import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

/**
 * dialog 公共模板
 * 一顶部图片
 * 二文字文本
 * 三底部按钮
 */
class NormTeletextDialog protected constructor() : RendaVelDialog(null, 0) {

    lateinit var activity: Activity
        private set
    lateinit var imageUrl: String
        private set
    lateinit var message: String
        private set
    lateinit var subtitle: String
        private set
    lateinit var negativeText: String
        private set
    /**
     * Unlike positiveListener it has no default, so reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var negativeListener: (NormTeletextDialog) -> Unit
        private set
    lateinit var positiveText: String
        private set
    var positiveListener: ((NormTeletextDialog) -> Unit)? = null
        private set
    var positiveHidden: Boolean = false
        private set
    var closeHidden: Boolean = false
        private set

    companion object

    class Builder

}
