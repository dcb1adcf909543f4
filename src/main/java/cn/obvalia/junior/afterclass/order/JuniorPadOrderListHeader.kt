/*
 * Inflates a data-bound header into itself, titles it by subject, and wires a free-trial button
 * and an appointment button. Both click handlers route the same way: a FragmentTransactorOwner
 * context uses its fragmentTransactor, and any other context is cast to Activity and sent through
 * RouterConstants.navigateHttp.
 */
package cn.obvalia.junior.afterclass.order

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.AfterClassHeaderPadBinding
import com.obvalia.account.AccountImpl
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.fragment.FragmentTransactorOwner
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.utils.helper.AppHelper
import java.util.Locale

class JuniorPadOrderListHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init. attachToParent is true, so the inflated layout is already a child of
     * this FrameLayout.
     */
    private var binding: AfterClassHeaderPadBinding

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.after_class_header_pad, this, true)
        binding.itemTryGetTitleTv.text = if (AppHelper.isSingaporeMath()) context.getString(R.string.pad_appointment_free_trial_math) else context.getString(R.string.pad_appointment_free_trial_english)

        binding.tvFreeTrial.setOnClickListener {
                val locale = Locale.getDefault()
                val url = RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value()
                    val param = Param()
                    // The trial URL is a format string filled with the current user id and then
                    // this SKU id, in that order. The SKU id is chosen by the same subject check
                    // as the title.
                    val skuId = if (AppHelper.isSingaporeMath()) 8042 else 11002
                    if (context is FragmentTransactorOwner) {
                        context.fragmentTransactor?.transactActivity(String.format(locale, url, AccountImpl.getCurrentInstance().userId, skuId), param)
                    } else {
                        RouterConstants.navigateHttp(context as Activity, String.format(locale, url, AccountImpl.getCurrentInstance().userId, skuId))
                    }
        }

        // On both paths the appointment route carries method=singleClassAppointment in the Param.
        binding.tvAppointment.setOnClickListener {
            val param = Param()
            param.put("method", "singleClassAppointment")
            if (context is FragmentTransactorOwner) {
                context.fragmentTransactor?.transactActivity("/junior_appointment/service/appointment/course",param)
            } else {
                RouterConstants.navigateHttp(context as Activity, "/junior_appointment/service/appointment/course", param)
            }
        }
    }

    /**
     * Exactly one entry is shown. True shows the appointment view and removes the free-trial view,
     * and false does the reverse.
     */
    fun setTrialVisibility(visibility: Boolean) {
        binding.viewAppointment.setVisibility(if (visibility) View.VISIBLE else View.GONE)
        binding.viewFreeTrial.setVisibility(if (visibility) View.GONE else View.VISIBLE)
    }
}
