/*
 * Abstract navigation handler: subclasses must open activities by route, place fragment instances
 * and go back. Opening a fragment by route does nothing unless it is overridden.
 */
package com.obvalia.baselogic.fragment

import androidx.fragment.app.Fragment
import com.obvalia.log.Param

/**
 * 对于父类框架没有管理好Activity和Fragment之间的跳转
 * 对于现在的组件化方式实现Fragment和Activity的管理进行的一些补充
 * 方便跳转
 */
abstract class FragmentTransactor {

    /**
     * 跳转到新的Activity
     * route target route
     * return 是否有处理
     */
    abstract fun transactActivity(route: String, params: Param = Param()): Boolean;

    /**
     * 跳转新的fragment
     */
    abstract fun transactFragment(fragment: Fragment, params: Param)

    /**
     * 跳转新的fragment
     */
    open fun transactFragment(route: String, params: Param) {

    }

    /**
     * 回退操作
     */
    abstract fun transactBack(code: Int = DEFAULT_TRANSACT_CODE, param: Param? = null);

    companion object {

        /**
         * Code passed by transactBack when the caller gives none.
         */
        const val DEFAULT_TRANSACT_CODE = -1
    }
}
