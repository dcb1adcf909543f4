/*
 * Copies the launching intent's "kid" and "level" extras into LearningChartActivity's courseId and
 * mLevel, keeping each field's current value when its extra is absent; the target is cast, so any
 * other object fails.
 */
package com.obvalia.learning.chart.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LearningChartActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null;
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LearningChartActivity
        substitute.courseId = substitute.intent.getLongExtra("kid", substitute.courseId)
        substitute.mLevel = substitute.intent.getIntExtra("level", substitute.mLevel)

    }

}
