/*
 * Wraps each subclass's layout inside a shared base layout that also holds a loading view, and
 * creates the subclass's typed view model. onCreateActivity hands the superclass a lambda that
 * does the following in order: inflates the subclass layout, nests it in the base frame, sets the
 * combined view as content, obtains the view model and then calls initObserver. showLoading and
 * hideLoading switch between the loading view and the content. Both read lateinit properties, so
 * they throw if called before that lambda has run.
 */
package com.obvalia.baselogic.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.obvalia.baselogic.utils.ClassUtil
import com.obvalia.talk.baselogic.R
import com.obvalia.talk.baselogic.databinding.BaseActivityBaseBindingBinding
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

abstract class BaseBindingActivity<VM : RendaVelViewModel, DB : ViewDataBinding> :
    RendaVelBaseActivity() {

    protected lateinit var mBindingView: DB
    protected lateinit var mViewModel: VM

    private lateinit var mBaseBindingView: BaseActivityBaseBindingBinding

    /**
     * 显示loading
     */
    fun showLoading() {
        mBaseBindingView.linearLayout.visibility = View.VISIBLE
        if (mBindingView.root.visibility != View.GONE) {
            mBindingView.root.visibility = View.GONE
        }
    }

    /**
     * 隐藏loading
     */
    fun hideLoading() {
        mBaseBindingView.linearLayout.visibility = View.GONE
        mBaseBindingView.animationView.stopAnimation()
        if (mBindingView.root.visibility != View.VISIBLE) {
            mBindingView.root.visibility = View.VISIBLE
        }
    }

    override fun onCreateActivity(
        savedInstanceState: Bundle?,
        dataBindingEnabled: Boolean,
        dataBinding: () -> Unit
    ) {
        // The incoming dataBindingEnabled and dataBinding arguments are not forwarded.
        // supportDataBinding() and this lambda are passed in their place.
        super.onCreateActivity(savedInstanceState, supportDataBinding()) {
            mBindingView =
                DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    getLayoutResId(),
                    null,
                    false
                )
            mBaseBindingView =
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(this),
                    R.layout.base_activity_base_binding,
                    null,
                    false
                ) as BaseActivityBaseBindingBinding
            // The subclass content must be added to the frame before setContentView so that both
            // layers show together.
            mBaseBindingView.frameLayout.addView(mBindingView.root)

            setContentView(mBaseBindingView.root)

            // If no generic class is found, mViewModel stays uninitialized, and any later read of
            // it throws.
            val clazz = ClassUtil.getGenericClass(this)
            clazz?.let {
                // The cast to VM is unchecked, so a mismatched generic type fails only when the
                // value is used.
                mViewModel = RendaVelViewModel.obtain(application, this, it, this) as VM
            }

            // This runs last so that overrides can use mViewModel and mBindingView.
            initObserver()
        }
    }

    override fun getViews() {
    }

    override fun registerListeners() {
    }

    override fun initData(): Boolean {
        return true
    }

    /**
     * 支持databinding
     */
    open fun supportDataBinding(): Boolean = true

    /**
     * 初始化 VM 观察者
     */
    open fun initObserver() {}

}
