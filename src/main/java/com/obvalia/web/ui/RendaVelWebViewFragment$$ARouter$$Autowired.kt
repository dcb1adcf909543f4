/*
 * Copies the route's argument Bundle into the matching fields of RendaVelWebViewFragment when
 * inject is called, using the same keys as the fragment's @Autowired names. The fragment must
 * already have its arguments set, because every read asserts them non-null; a missing string key
 * leaves null, and a missing int or boolean key gives 0 or false.
 */
package com.obvalia.web.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RendaVelWebViewFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as RendaVelWebViewFragment
        substitute.mTitle = substitute.arguments!!.getString("title")
        substitute.mUrl = substitute.arguments!!.getString("url")
        substitute.rightViewDataUrl = substitute.arguments!!.getString("right_data_url")
        substitute.rightViewDataRes = substitute.arguments!!.getInt("right_data_res")
        substitute.mShareTitle = substitute.arguments!!.getString("share_title")
        substitute.mShareContent = substitute.arguments!!.getString("share_content")
        substitute.mShareUrl = substitute.arguments!!.getString("share_url")
        substitute.mShareImage = substitute.arguments!!.getString("share_image")
        substitute.mShareMessage = substitute.arguments!!.getString("share_message")
        // An absent source_type reads as 0, which matches neither source constant, so the fragment
        // falls through to its default URL load.
        substitute.sourceType = substitute.arguments!!.getInt("source_type")
        substitute.booleanExtra = substitute.arguments!!.getBoolean("in_rendavel")
    }
}
