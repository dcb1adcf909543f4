package com.obvalia.junior_homework

import com.alibaba.android.arouter.facade.template.ISyringe

/** Fills HomeworkFragment's @Autowired field from its arguments when ARouter.inject runs. */
class `HomeworkFragment$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any?) {
        val substitute = `object` as HomeworkFragment
        substitute.kid = substitute.arguments?.getLong("kid", substitute.kid) ?: substitute.kid
    }
}
