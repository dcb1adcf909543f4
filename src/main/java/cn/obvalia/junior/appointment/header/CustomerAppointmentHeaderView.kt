/*
 * A FrameLayout implementing IAppointmentHeader that inflates the customer header layout into
 * itself when it is constructed and is then filled by updateContent. Every constructor chains to
 * the three-argument one, which calls initView, so the binding exists before any interface call.
 * showBindTip, setBindWeiXinOnClickListener and applyStyle do nothing here. updateContent reads
 * only freeLimited, emptyPrompt, pricePrompt, freeNum and directRoute.
 */
package cn.obvalia.junior.appointment.header

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil

import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorCustomerBinding

import com.obvalia.router.Route
import com.obvalia.talk.baseservice.span.SpanUtils

class CustomerAppointmentHeaderView : FrameLayout, IAppointmentHeader {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Assigned once in initView; the methods reach it through safe calls.
     */
    private var binding: AppointmentAppointmentListHeaderJuniorCustomerBinding? = null

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        // attachToParent true adds the inflated layout as a child of this view.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.appointment_appointment_list_header_junior_customer,
            this,
            true
        )
    }

    override fun updateContent(
        showEmpty: Boolean,
        freeLimited: Boolean?,
        emptyPrompt: String?,
        pricePrompt: String?,
        freeNum: Int,
        directRoute: String?,
        gradePrompt: String?,
        payNext: Boolean
    ) {
        // A null freeLimited counts as false, which hides the container.
        val show = freeLimited ?: false
        binding?.let {
            if (show) {
                it.rlContainer.visibility = View.VISIBLE
            } else {
                it.rlContainer.visibility = View.GONE
            }
            it.tvTitle.text = emptyPrompt
            it.tvContent.text = pricePrompt
            // For freeNum 3, the resource is formatted with "{ICON}" and 3, the placeholder's
            // index and index plus six mark the span, and SpanUtils sets the star coin image
            // there. Zero or below clears the text.
            if (freeNum > 0) {
                // the {ICON} placeholder is replaced by the star coin image
                val str = context.getString(R.string.appointment_bind_we_chat, "{ICON}", freeNum)
                val start = str.indexOf("{ICON}")
                val balanceEnd = start + "{ICON}".length
                it.tvBindWeChat.text = SpanUtils.setCenterImage(context, str, start, balanceEnd, R.drawable.star_coin_small)
            } else {
                it.tvBindWeChat.text = ""
            }
            // The listener is replaced on each call so that it uses the latest directRoute. A
            // click does nothing when the route is null or empty or the context is not an
            // Activity.
            it.rlContainer.setOnClickListener {
                directRoute?.takeIf {
                    !TextUtils.isEmpty(it) && context is Activity
                }
                        ?: return@setOnClickListener
                Route.instance().openUrl(context as Activity, directRoute)
            }
        }
    }

    override fun setText(str: CharSequence?) {
        binding?.tvHeaderText?.text = str
    }

    override fun showBindTip(show: Boolean, text: String?) {
    }

    /**
     * The header is itself the view that callers add.
     */
    override fun getView(): View {
        return this
    }

    override fun setBindWeiXinOnClickListener(listener: BindWeiXinOnClickListener) {
    }

    override fun applyStyle(context: Context?, gradient: Boolean) {
    }
}
