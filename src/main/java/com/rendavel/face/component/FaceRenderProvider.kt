package com.rendavel.face.component

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.rendavel.face.entity.Effect
import com.rendavel.face.interfaces.IFaceRender

interface FaceRenderProvider : IProvider {

    /**
     * Init with modelPath
     */
    fun setModelPath(modelRootPath: String)

    /**
     * The default body does nothing, so implementations that need no context can skip overriding
     * it. A null context is accepted.
     */
    fun attachContext(context: Context?) {}

    /**
     * ARouter calls this once when the provider is made; nothing is needed by default.
     */
    override fun init(context: Context?) {}

    /**
     * Create instance of IFaceRender
     * @param context: android context
     */
    fun createRender(
        context: Context,
        isMultiProcess: Boolean,
        isHadStartupInteraction: Boolean,
        isDestroyAfterUpload: Boolean,
        startEffect: Effect,
        segmentCallback1: Int,
        segmentFPS: Int,
        segmentDuration: Int
    ): IFaceRender
}
