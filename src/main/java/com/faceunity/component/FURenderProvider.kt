/*
 * Router-registered face-render provider that passes a model path on to BundleUtil and builds
 * renderers from camera, effect, beauty and teacher-type settings.
 */
package com.faceunity.component

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.faceunity.BundleUtil
import com.faceunity.render.FURenderer
import com.rendavel.face.component.FaceRenderProvider
import com.rendavel.face.entity.Effect
import com.rendavel.face.interfaces.IFaceRender

@Route(path = "/faceunity/render/provider")
class FURenderProvider : FaceRenderProvider {
    override fun setModelPath(msg: String) {
        BundleUtil.b().c(msg)
    }

    /**
     * Adds nothing beyond the inherited init.
     */
    override fun init(context: Context?) {
        super.init(context)
    }


    override fun createRender(
        context: Context,
        showBeauty: Boolean,
        useGPU: Boolean,
        isFontCamera: Boolean,
        defaultEffect: Effect,
        skinBlurLevel: Int,
        skinBrightLevel: Int,
        teacherType: Int
    ): IFaceRender {
        // Every argument except context feeds exactly one chained builder call, and the result of
        // the closing call is returned as the IFaceRender.
        return FURenderer.Builder(context)
            .h(isFontCamera)
            .d(defaultEffect)
            .c(useGPU)
            .e(skinBlurLevel)
            .b(showBeauty)
            .f(skinBrightLevel)
            .g(teacherType)
            .a()
    }
}
