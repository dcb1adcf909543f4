/*
 * Copies the study plan editor's arguments into fragmentShowNavBar, servicerProfile, source and
 * kid. A missing or mistyped key keeps the field's current value, and missing arguments change
 * nothing.
 */
package cn.obvalia.junior.appointment.studyplan.ui

import com.alibaba.android.arouter.facade.template.ISyringe
import com.obvalia.talk.profile.profile.ServicerProfile

/** Fills the study plan editor's @Autowired fields from its arguments when ARouter.inject runs. */
class `StudyPlanEditFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as StudyPlanEditFragment
        val args = target.arguments ?: return
        // With no key, the fragment's own defaults stay: nav bar shown, source -1, kid 0.
        target.fragmentShowNavBar = args.getBoolean("fragmentShowNavBar", target.fragmentShowNavBar)
        (args.getSerializable("servicerProfile") as? ServicerProfile)?.let { target.servicerProfile = it }
        target.source = args.getInt("source", target.source)
        target.kid = args.getLong("kid", target.kid)
    }
}
