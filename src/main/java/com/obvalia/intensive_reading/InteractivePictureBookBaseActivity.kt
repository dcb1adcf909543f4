/*
 * Base for the picture-book screens. It has AutoSize scale layouts against a 375 dp design height
 * rather than width, and passes the same two values to the base class's adapt hooks. It also puts
 * the window back into full screen whenever it regains focus.
 */
package com.obvalia.intensive_reading

import androidx.databinding.ViewDataBinding

import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.utils.ImmersionUtil

import me.jessyan.autosize.internal.CustomAdapt

open abstract class InteractivePictureBookBaseActivity : BaseBindingActivity<RendaVelViewModel, ViewDataBinding>(),
    CustomAdapt {

    /**
     * False means AutoSize fits layouts to the screen height.
     */
    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun getSizeInDp(): Float {
        return 375f
    }

    /**
     * These read the two CustomAdapt values above, so a change there reaches both adaptation
     * paths.
     */
    override fun checkIsBaseOnWidth(): Boolean {
        return isBaseOnWidth
    }

    override fun getBaseSizeInDP(): Float {
        return sizeInDp
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Full screen is reapplied only on gaining focus, so a dialog or app switch does not leave
        // the system bars showing.
        if (hasFocus) {
            ImmersionUtil.setFullScreen(this)
        }
    }

    override fun onScreenShot(screenShotPath: String?, generateSuffix: String, qrCodeUrl: String) {

    }
}
