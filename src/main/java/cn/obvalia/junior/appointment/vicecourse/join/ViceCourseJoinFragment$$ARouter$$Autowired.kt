/*
 * ARouter injector for ViceCourseJoinFragment: inject casts the target and copies the Long
 * arguments "secid" and "kid" from its Bundle into the matching fields, where an absent key reads
 * as 0.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ViceCourseJoinFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ViceCourseJoinFragment
        substitute.secid = target.getArguments()!!.getLong("secid")
        substitute.kid = target.getArguments()!!.getLong("kid")
    }
}
