/*
 * Base class for data-binding fragments. onCreateView inflates the layout, registers with the
 * default EventBus, injects ARouter fields and reads the nav-bar flag from the arguments. It then
 * calls initData, sets the nav bar's visibility, and runs initViews and loadData in that order.
 * Teardown mirrors this: onDestroyView calls releaseViews, onDestroy unregisters and calls
 * releaseData, and onDetach clears mActivity. The activity stored in onAttach feeds isDestroy and
 * the mFragmentTransactor getter.
 */
package com.obvalia.baselogic.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.log.Param
import com.obvalia.utils.Event
import de.greenrobot.event.EventBus

abstract class BaseFragment<T : ViewDataBinding> : Fragment(), BaseExportMethodFragment {
    /**
     * fragment的根view
     */
    lateinit var rootView: View

    /**
     * 父容器，注意，在fragment生命周期内，activity的值会变化，因为activity可以重新创建，但是fragment不会
     */
    protected var mActivity: FragmentActivity? = null

    /**
     *  是否显示导航条
     */
    var showNavigationBarNew = true

    /**
     * 真正的只是调用跳转时不要用activity来跳转了，用自己的来跳，这样也能优化回退
     * 如果想自己实现接口，注意下面代码，需要直接赋值传递进来
     */
    protected var mFragmentTransactor: FragmentTransactor? = null
        get() {
            // If no transactor was assigned, the getter asks the current activity on every read,
            // so a recreated activity's transactor is picked up. It yields null when the fragment
            // is detached or the activity is not a FragmentTransactorOwner.
            if (null == field) {
                if (mActivity is FragmentTransactorOwner) {
                    return (mActivity as FragmentTransactorOwner).fragmentTransactor
                }
                return null
            }
            return field
        }
    /**
     * 用桉辑绑定的View
     */
    protected lateinit var dataBindingView: T

    /**
     * 是否已经完全销毁，解决一些内存泄漏的问题
     */
    @SuppressLint("ObsoleteSdkInt")
    protected fun isDestroy(): Boolean {
        // A finishing activity already counts as destroyed. If mActivity is null, before onAttach
        // or after onDetach, every branch returns false.
        if (mActivity != null && mActivity!!.isFinishing) {
            return true
        }

        // Activity.isDestroyed exists only from API 17, so older versions fall back to the
        // fragment manager's flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mActivity != null && mActivity!!.isDestroyed
        }

        return mActivity?.fragmentManager?.isDestroyed == true
    }

    //通过data binding绑定界面对应的布局文件ID
    protected abstract fun getLayoutResId(): Int

    /**
     * 导航条UI，如果想要控制它的显示隐藏，则不为null
     */
    open fun getNavBar(): View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is refreshed on each attach so it follows the current host activity.
        mActivity = activity
    }

    @Suppress("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //初始化数据绑定
        dataBindingView = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        rootView = dataBindingView.root

        // The view can be created again before onDestroy unregisters, so this guard keeps the same
        // instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        //注入ARouter
        ARouter.getInstance().inject(this)

        //确定是否显示导航条
        showNavigationBarNew = arguments?.getBoolean("fragmentShowNavBar", true) ?: true

        //初始化数据，
        if (!initData()) {
            // A false result finishes the host activity, but the view is still built and returned
            // below.
            activity?.finish()
        }

        //根据等底部状态栏来显示
        getNavBar()?.let {
            if (showNavigationBarNew) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Views are initialised before loadData, so data loading can assume they exist.
        initViews()
        loadData()

        return dataBindingView.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        releaseData()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    override fun onDetach() {
        super.onDetach()
        // After this, isDestroy returns false and the transactor getter falls back to null unless
        // a transactor was assigned directly.
        mActivity = null

    }

    /**
     * 初始化数据，
     * 如果希望不显示这个fragment，返回false，可以快速退出
     */
    protected open fun initData(): Boolean {
        return true
    }

    /**
     * 释放数据
     */
    open fun releaseData() {}

    /**
     * 初试化界面，一般给一些需要初始化View点击等事件
     */
    protected abstract fun initViews()

    /**
     * 释放界面， 一般释放某些静态变量
     */
    open fun releaseViews() {}

    /**
     * 加载数据
     * 可以注入网络接口等
     */
    protected open fun loadData() {}

    /**
     * 暴露的fragment的调用统一接口
     */
    override fun runFragmentMethod(param: Param): Boolean {
        // By default the call reports that nothing was handled.
        return false
    }

    /**
     * 简单的防止fragment中调getString(null,resId)闪退的问题
     */
    fun getString(context: Context?, @StringRes stringResId: Int): String {
        // A null context gives an empty string instead of a call on null.
        return context?.getString(stringResId) ?: ""
    }

    /**
     * 简单的防止fragment中getString(null,resId,"params")闪退的问题
     */
    fun getString(context: Context?, @StringRes stringResId: Int, vararg formatArgs: Any): String {
        return context?.getString(stringResId, *formatArgs) ?: ""
    }

    /**
     * 事件总线
     */
    open fun onEventMainThread(event: Event) {

    }
}
