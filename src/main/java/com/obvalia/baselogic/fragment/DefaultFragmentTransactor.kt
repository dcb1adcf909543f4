/*
 * Navigation handler that offers each request to an optional parent transactor first. It uses its
 * own activity and the router only for activity jumps and for going back.
 */
package com.obvalia.baselogic.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.AndroidPlatformUtil

class DefaultFragmentTransactor(
        private val activity: Activity,
        private val parentTransactor: FragmentTransactor? = null
) : FragmentTransactor() {
    /**
     * 跳转新Activity
     * 如果父节点能处理,则由父节点处理
     */
    override fun transactActivity(route: String, params: Param): Boolean {
        // The parent wins only when it returns true; otherwise the route is navigated with this
        // activity.
        if (null != parentTransactor && parentTransactor.transactActivity(route, params)) {
            return true
        }

        return RouterConstants.navigate(activity, route, params).isNavigated()
    }

    /**
     *  回退
     *  如果父节点能处理,则由父节点处理
     */
    override fun transactBack(code: Int, param: Param?) {
        // With a parent present, back is fully delegated and the keyboard is not hidden here.
        if (null != parentTransactor) {
            parentTransactor.transactBack(code, param)
            return
        }

        // 默认的回退操作
        AndroidPlatformUtil.hideSoftInput(activity)
        activity.onBackPressed()
    }

    /**
     * 跳转新的fragment
     * 如果父节点能处理,则由父节点处理
     */
    override fun transactFragment(fragment: Fragment, params: Param) {
        // Only a parent can place a fragment; without one this call has no effect.
        parentTransactor?.transactFragment(fragment, params)
    }

    /**
     * 跳转新的fragment
     * 如果父节点能处理,则由父节点处理
     */
    override fun transactFragment(route: String, params: Param) {
        val fragment = RouterConstants.buildPostcard(route, params)?.navigation();
        // A null postcard, a null navigation result or a non-Fragment target ends the call
        // silently.
        if (null == fragment || fragment !is Fragment) {
            return
        }

        transactFragment(fragment, params)
    }
}
