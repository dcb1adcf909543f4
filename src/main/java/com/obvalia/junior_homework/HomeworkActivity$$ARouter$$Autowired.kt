package com.obvalia.junior_homework

import com.alibaba.android.arouter.facade.template.ISyringe

/** Fills HomeworkActivity's @Autowired field from its intent when ARouter.inject runs. */
class `HomeworkActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val substitute = `object` as HomeworkActivity
        substitute.kid = substitute.intent.getLongExtra("kid", substitute.kid)
    }
}
