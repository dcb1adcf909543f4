/*
 * Copies the "count" int extra from the activity's intent into its count field. The field keeps
 * its current value when the extra is missing.
 */
package com.obvalia.junior.badge.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `JuniorCertificateAwardListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    public override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is given any other object.
        val target = `object` as JuniorCertificateAwardListActivity
        target.count = target.intent.getIntExtra("count", target.count)
    }
}
