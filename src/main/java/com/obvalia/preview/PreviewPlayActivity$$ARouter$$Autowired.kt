/*
 * Copies the "preview_id" intent extra into a PreviewPlayActivity's mPreviewId and keeps the
 * field's current value when the extra is absent. The target must be that activity, or the cast
 * throws.
 */
package com.obvalia.preview

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreviewPlayActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // Looked up on every injection but never read by inject.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        
        val substitute = target as PreviewPlayActivity
        substitute.mPreviewId = substitute.intent.getLongExtra("preview_id", substitute.mPreviewId)
    }
}
