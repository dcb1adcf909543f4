/*
 * Routed screen that takes a kid id from ARouter injection and shows the homework list fragment in
 * its root view with a fade transition. The fragment is looked up by route path and given the same
 * id.
 */
package com.obvalia.junior_homework

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.activity.RendaVelBaseActivity

@Route(path = "/junior_homework/homeworkactivity/homework")
class HomeworkActivity : RendaVelBaseActivity() {
    @Autowired
    @JvmField
    var kid = 0L
    private val layoutId = R.layout.activity_homework

    override fun getLayoutResId(): Int = layoutId

    override fun initData(): Boolean {
        // kid keeps its default of 0 until this injection fills it from the route extras.
        ARouter.getInstance().inject(this)
        return true
    }

    override fun initViews() {
        val transactor = supportFragmentManager.beginTransaction()
        transactor.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        // This path is the route declared on HomeworkFragment, which injects the kid extra passed
        // here. The cast throws if navigation returns anything but a Fragment.
        val fragment = ARouter.getInstance().build("/junior_homework/homeworkactivity/homework/fragment")
            .withLong("kid", kid)
            .navigation() as Fragment
        transactor.replace(R.id.rootView, fragment)
        transactor.commit()
    }

    override fun getViews() {
    }

    override fun registerListeners() {
    }
}
