/*
 * Fills MyCourseActivity's canBackPress from the can_back_press intent extra when ARouter.inject
 * is called on that activity.
 */
package cn.obvalia.junior.afterclass.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyCourseActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MyCourseActivity
        // A missing extra keeps the field's current value, which defaults to false.
        substitute.canBackPress = substitute.intent.getBooleanExtra(
            "can_back_press", substitute.canBackPress
        )
    }
}
