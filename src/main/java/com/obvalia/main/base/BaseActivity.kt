/*
 * Base activity that keeps the RendaVelViewModel and turns data binding off for every subclass.
 */
package com.obvalia.main.base

import androidx.databinding.ViewDataBinding
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel

abstract class BaseActivity: BaseBindingActivity<RendaVelViewModel, ViewDataBinding>() {
    override fun supportDataBinding(): Boolean {
        return false
    }
}
