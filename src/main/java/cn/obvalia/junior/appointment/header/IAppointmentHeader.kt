/*
 * Contract for appointment list headers: callers take the View from getView and then push content
 * through updateContent and setText, while the remaining calls handle the bind tip, bind click and
 * style.
 */
package cn.obvalia.junior.appointment.header

import android.content.Context
import android.view.View

interface IAppointmentHeader {
    fun updateContent(
        showEmpty: Boolean,
        freeLimited: Boolean?,
        emptyPrompt: String?,
        pricePrompt: String?,
        freeNum: Int,
        directRoute: String?,
        gradePrompt: String?,
        payNext: Boolean
    )

    fun setText(str: CharSequence?)

    fun showBindTip(show: Boolean, text: String?)

    fun getView(): View

    fun setBindWeiXinOnClickListener(listener: BindWeiXinOnClickListener)

    fun applyStyle(context: Context?, gradient: Boolean)
}
