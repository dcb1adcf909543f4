/*
 * Builds the junior appointment list header as a FrameLayout that implements IAppointmentHeader.
 * At construction it inflates one of two layouts into a shared BaseJuniorAppointmentHeader wrapper
 * and requests the student's remaining lessons. Callers then drive it through updateContent,
 * showBindTip and applyStyle, which fill texts, toggle the badge, divider and empty-state views,
 * and attach click listeners that report analytics and route to other screens. The hasLessons
 * flag, written by updateContent and showBindTip, picks the empty-state branch in applyStyle, so
 * one of them should run before it.
 */
package cn.obvalia.junior.appointment.header

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity

import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorBinding
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorGlobalBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.toast.RendavelToastUtils

import java.util.Locale

class JuniorAppointmentHeaderView : FrameLayout, IAppointmentHeader {
    /**
     * Wrapper over whichever binding initView inflated, so the rest of the class reads the same
     * view fields for both layouts.
     */
    private var header: BaseJuniorAppointmentHeader? = null
    private var bindWeiXinListener: BindWeiXinOnClickListener? = null
    /**
     * Filled only from the remaining-lessons response and stays 0 until a positive value arrives,
     * so a study plan click before that shows the finished-lessons toast.
     */
    private var remainLessons: Int = 0
    /**
     * Copied from the show argument of updateContent or showBindTip and read by applyStyle to
     * choose between the schedule-now and free-trial empty states.
     */
    private var hasLessons = false

    private var animatorSet: AnimatorSet? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Style type 1 selects the global layout and any other value selects the default one. Both are
     * attached to this view (attachToParent true).
     */
    private fun initView() {
        header = if (UIStyleController.getStyleType() == 1) {
            val binding = DataBindingUtil.inflate<AppointmentAppointmentListHeaderJuniorGlobalBinding>(
                    LayoutInflater.from(context), R.layout.appointment_appointment_list_header_junior_global, this, true)
            BaseJuniorAppointmentHeader(binding)
        } else {
            val binding = DataBindingUtil.inflate<AppointmentAppointmentListHeaderJuniorBinding>(
                    LayoutInflater.from(context), R.layout.appointment_appointment_list_header_junior, this, true)
            BaseJuniorAppointmentHeader(binding)
        }

        // The request is given the lifecycle owner derived from the view's context, and its
        // response is handled by handleRemainLessons.
        HttpTaskBuilder("/kidapi/ugc/curriclum/student/remain/lesson/get")
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(context))
                .setListener { task -> handleRemainLessons(this, task) }
                .build()
    }

    /**
     * Ignores failed results and a missing "ent" array. Otherwise it takes the first entry whose
     * "remain" is positive; for example, remain values 0, 3, 5 give 3. If no entry is positive,
     * remainLessons keeps its previous value.
     */
    private fun handleRemainLessons(headerView: JuniorAppointmentHeaderView, task: HttpTask) {
        val result = task.result
        if (result.success) {
            val jsonArray = result.data.optJSONArray("ent")
            jsonArray?.let {
                val length = it.length()
                if (length > 0) {
                    var index = 0
                    do {
                        val lesson = it.getJSONObject(index).optInt("remain")
                        if (lesson > 0) {
                            headerView.remainLessons = lesson
                            break
                        }
                        index++
                    } while (index < length)
                }
            }
        }
    }

    /**
     * Three outcomes: a toast when no lessons remain, the study plan route on mainland builds, and
     * otherwise the distribute route with method "all". The click is tracked in every case.
     */
    private fun onStudyPlanClick(headerView: JuniorAppointmentHeaderView, view: View?) {
        UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-固定预约点击")
        if (headerView.remainLessons <= 0) {
            RendavelToastUtils.showLongToast("所有课程已学习完毕，联系课程顾问为宝贝定制进阶学习计划吧~")
        } else if (BaseApp.isMainlandBuild()) {
            RouterConstants.openRoute(headerView.context as? Activity, "/junior_appointment/parent/studyplan")
        } else {
            val param = Param()
            param.put("method", "all")
            RouterConstants.navigate(headerView.context as? Activity, "/junior_appointment/appointment/distribute", param)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Opens single-class booking only when the context is a FragmentActivity, because
     * openSingleClassAppointment needs one. Otherwise it only tracks the click.
     */
    private fun onSingleClassClick(headerView: JuniorAppointmentHeaderView, view: View?) {
        if (headerView.context is FragmentActivity) {
            headerView.openSingleClassAppointment((headerView.context as FragmentActivity))
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Same checks as onBindWeChatClick but reports a different analytics event. An empty or null
     * id, a non-Activity context or an unset listener means nothing is forwarded.
     */
    private fun onAddWeChatClick(wechat: String?, headerView: JuniorAppointmentHeaderView, view: View?) {
        if (!TextUtils.isEmpty(wechat)) {
            if (headerView.context is Activity) {
                UMAnalyticsHelper.reportEvent("Appointment_Kid_Page", "点击加企微按钮")
                // TextUtils.isEmpty has already ruled out null here, so the !! cannot throw.
                headerView.bindWeiXinListener?.onBindWeiXinClick(wechat!!)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBindWeChatClick(wechat: String?, headerView: JuniorAppointmentHeaderView, view: View?) {
        if (!TextUtils.isEmpty(wechat)) {
            if (headerView.context is Activity) {
                UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-绑定微信点击")
                headerView.bindWeiXinListener?.onBindWeiXinClick(wechat!!)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun openScheduleRecordList(headerView: JuniorAppointmentHeaderView, view: View?) {
        RouterConstants.openRoute(headerView.context as? Activity,
                RendaVelAppUrlSuffix.kScheduleRecordList.value())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSetClassScheduleClick(view: View?) {
        // The page URL is the share base URL plus a fixed path. It is opened with a null activity
        // argument.
        val url = RendaVelShareUrlSuffix.getBaseUrl(false) + "/main/preparation/setclassschedule/"
        RouterConstants.navigateHttp(null, url)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Takes the context captured when applyStyle set the listener, not the view's own context.
     */
    private fun onSetupClassClick(context: Context?, headerView: JuniorAppointmentHeaderView, view: View?) {
        if (context is FragmentActivity) {
            headerView.openSingleClassAppointment(context)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onFreeTrialClick(context: Context?, view: View?) {
        UMAnalyticsHelper.reportEventWithTag(context, "my_reserve", "申请试听课点击")
        // The free-trial URL template is filled with the current account id and a fixed numeric
        // code, then opened in the web view route.
        ARouter.getInstance().build("/webview/web/webview").withString("url", String.format(Locale.getDefault(),
                RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(),
                AccountHelper.getAccount2().getId(), 11004))
                .navigation()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Shared by the footer click and the empty-state schedule button, so both open booking with
     * method "singleClassAppointment".
     */
    private fun openSingleClassAppointment(activity: FragmentActivity) {
        val param = Param()
        param.put("method", "singleClassAppointment")
        RouterConstants.navigate(activity, "/junior_appointment/service/appointment/course", param)
    }

    /**
     * The badge shows only when show is true and text is non-empty. updateContent also sets the
     * badge from its own show argument, so whichever of the two runs last decides its visibility.
     */
    override fun showBindTip(show: Boolean, text: String?) {
        hasLessons = show
        if (show && !TextUtils.isEmpty(text)) {
            header?.badgeView?.visibility = VISIBLE
        } else {
            header?.badgeView?.visibility = GONE
        }

        header?.timeText?.text = text
        header?.priceText?.setOnClickListener { view -> onSetClassScheduleClick(view) }
    }

    override fun applyStyle(context: Context?, visible: Boolean) {
        // A null context returns early, leaving every view untouched.
        context ?: return
        if (visible) {
            header?.emptyLayout?.visibility = VISIBLE
            if (hasLessons) {
                header?.emptyPrompt?.text = context.getString(R.string.appointment_nothing_tip)
                header?.emptyPhoto?.setImageResource(R.drawable.appointment_list_empty_buy_class)
                header?.actionText?.text = context.getString(R.string.appointment_schedule_now)
                header?.actionText?.setOnClickListener { view -> onSetupClassClick(context, this, view) }
            } else {
                header?.emptyPhoto?.setImageResource(R.drawable.junior_order_no_buy)
                header?.emptyPrompt?.text = context.getString(R.string.junior_order_no_buy_prompt)
                // In the no-lessons state the action button is hidden for inter students but still
                // gets its text and listener.
                header?.actionText?.visibility = if (InterStudentHelper.isInterStudent()) GONE else VISIBLE
                header?.actionText?.text = context.getString(R.string.junior_order_start_free_trial)
                header?.actionText?.setOnClickListener { view -> onFreeTrialClick(context, view) }
            }
        } else {
            header?.emptyLayout?.visibility = GONE
        }
    }

    /**
     * Listeners are reattached on every call, so repeated updates replace the previous ones rather
     * than stacking.
     */
    override fun updateContent(show: Boolean, bound: Boolean?, text: String?, extra: String?, count: Int, wechat: String?, iconUrl: String?, flag: Boolean) {
        hasLessons = show
        if (bound == true) {
            header?.shadowView?.visibility = VISIBLE
            UMAnalyticsHelper.reportEvent("TimeTable", "我的课表-绑定微信曝光")
        } else {
            header?.shadowView?.visibility = GONE
        }

        header?.secondaryText?.text = text
        header?.tipText?.text = extra
        ImageLoaderImpl.getInstance().displayImage(iconUrl, header?.iconView)
        if (count > 0) {
            // The resource is formatted with the literal "{ICON}" as a placeholder and the count.
            // The span from iconIndex to iconIndex + 6 covers exactly the six characters of
            // "{ICON}", which are replaced by the coin image.
            val bindWeChat = context.getString(R.string.appointment_bind_we_chat, "{ICON}", count)
            val iconIndex = bindWeChat.indexOf("{ICON}")
            header?.extraText?.text = SpanUtils.setCenterImage(context, bindWeChat, iconIndex, iconIndex + 6, R.drawable.star_coin_small)
        } else {
            header?.extraText?.text = ""
        }

        // Falls back to the bind card click when there is no icon to attach the listener to
        iconUrl?.let {
            UMAnalyticsHelper.reportEvent("Appointment_Kid_Page", "显示添加企微卡片")
            header?.iconView?.setOnClickListener { view -> onAddWeChatClick(wechat, this@JuniorAppointmentHeaderView, view) }
        } ?: header?.shadowView?.setOnClickListener { view -> onBindWeChatClick(wechat, this@JuniorAppointmentHeaderView, view) }

        header?.noteText?.setOnClickListener { view -> openScheduleRecordList(this@JuniorAppointmentHeaderView, view) }
        // These assignments overwrite the badge visibility that showBindTip chose.
        if (show) {
            header?.dividerView?.visibility = VISIBLE
            header?.badgeView?.visibility = VISIBLE
        } else {
            header?.dividerView?.visibility = GONE
            header?.badgeView?.visibility = GONE
        }

        header?.headerLayout?.setOnClickListener { view -> onStudyPlanClick(this@JuniorAppointmentHeaderView, view) }
        header?.footerLayout?.setOnClickListener { view -> onSingleClassClick(this@JuniorAppointmentHeaderView, view) }
    }

    /**
     * Any animator set on the view runs only while it is attached, and it is cancelled on detach
     * so it does not keep running off-window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animatorSet?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animatorSet?.cancel()
    }

    override fun setBindWeiXinOnClickListener(listener: BindWeiXinOnClickListener) {
        bindWeiXinListener = listener
    }

    override fun setText(headerText: CharSequence?) {
        header?.headerText?.text = headerText
    }

    /**
     * Callers add this header view itself to their layouts.
     */
    override fun getView(): View {
        return this
    }
}
