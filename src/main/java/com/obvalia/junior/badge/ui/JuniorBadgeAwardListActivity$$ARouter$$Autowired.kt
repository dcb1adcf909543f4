package com.obvalia.junior.badge.ui

import com.alibaba.android.arouter.facade.template.ISyringe

/** Fills JuniorBadgeAwardListActivity's @Autowired count from its intent when ARouter.inject runs. */
class `JuniorBadgeAwardListActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val target = `object` as JuniorBadgeAwardListActivity
        target.count = target.intent.getIntExtra("count", target.count)
    }
}
