/*
 * Shows the home page's course list and homework card from a JSON block. onBindingDataChanged
 * accepts only an AppointmentAndCourseData and passes its curriculumInfo JSON and student flag to
 * setData, which rebuilds the list adapter and fills it from the "major" and "minor" arrays under
 * "ent". setData then shows the homework card when unfinished work exists, posts hasData, and
 * sends the raw JSON to the appointment route with method "init". Tapping a course shows a toast
 * when booking is blocked, and otherwise sends the course ids to the same route with method
 * "fixedCourseAppointment".
 */
package com.rendavel.junior.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.adapter.HomepageCourseAdapter
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.HomepageViewCourseBinding
import com.rendavel.junior.home.databinding.HomepageViewCourseGlobalBinding
import com.rendavel.junior.model.AppointmentAndCourseData
import com.rendavel.junior.model.CurriculumInfo
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.baseui.widgets.BaseDataView
import me.jessyan.autosize.utils.AutoSizeUtils
import org.json.JSONObject

/**
 * 首页课程数据
 */
class HomepageCourseView : BaseDataView {
    private lateinit var binding: HomepageViewCourse

    /**
     * Read once per instance, at construction; it picks the layout in initView and whether the
     * shadow is applied, so a style change later does not re-inflate an existing view.
     */
    private val isGlobalStyle = UIStyleController.isStyleOne()

    /**
     * Set true when the list has at least one course or the homework card is visible; postValue
     * delivers it to observers asynchronously.
     */
    val hasData = MutableLiveData<Boolean>()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Both layouts are inflated with attachToParent true, so the chosen layout becomes this
        // view's child and the binding wraps whichever one was created.
        binding = if (isGlobalStyle) {
            HomepageViewCourse(
                DataBindingUtil.inflate<HomepageViewCourseGlobalBinding>(
                    inflater, R.layout.homepage_view_course_global, this, true
                )
            )
        } else {
            HomepageViewCourse(
                DataBindingUtil.inflate<HomepageViewCourseBinding>(
                    inflater, R.layout.homepage_view_course, this, true
                )
            )
        }
        // Only the global style gets the shadow, built from the white and c_d1d9e6_40 colors and
        // the 10dp and 20dp sizes converted to pixels.
        if (isGlobalStyle) {
            ShadowDrawable.Builder(binding.homeworkContainer).b(
                ResourcesUtils.getColor(
                    context, R.color.white
                )
            ).e(
                ResourcesUtils.getColor(
                    context, R.color.c_d1d9e6_40
                )
            ).f(AutoSizeUtils.dp2px(context, 10F)).g(
                AutoSizeUtils.dp2px(
                    context, 20F
                )
            ).a()
        }
    }

    /**
     * Any other type, including null, hides the whole view; a matching object is rendered and then
     * made visible.
     */
    override fun onBindingDataChanged(data: Any?) {
        if (data is AppointmentAndCourseData) {
            setData(data.curriculumInfo, data.isOfficialStudent)
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }

    /** Shows the course part of data (hidden when data is null). */
    fun setData(data: AppointmentAndCourseData?) {
        onBindingDataChanged(data)
    }

    /**
     * The view's context must be an Activity, because both the item click and the final "init"
     * call cast it. A null data yields an empty list, a hidden homework card and hasData false,
     * yet still sends "init" with an empty curriculumInfo.
     */
    fun setData(data: JSONObject?, isOfficialStudent: Boolean) {
        val entObject = data?.optJSONObject("ent")
        val courseList = ObservableArrayList<CurriculumInfo>()
        binding.apply {
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@HomepageCourseView.context)
                // The adapter receives a fresh list on every call and reports taps by position
                // into that same list.
                val adapter = HomepageCourseAdapter(this@HomepageCourseView.context, courseList) { position: Int ->
                    val curriculumInfo = courseList.get(position)
                    val kid = curriculumInfo?.kid
                    val teaid = curriculumInfo?.teaid
                    val sid = curriculumInfo?.sid
                    val stype = curriculumInfo?.stype
                    val ctype = curriculumInfo?.ctype
                    // A missing fixedforbid counts as not forbidden, so the tap goes on to book.
                    val mustclass = curriculumInfo?.fixedforbid ?: false
                    val warnTip = curriculumInfo?.fixedforbidalert
                    // A forbidden course only shows its fixedforbidalert text and does not
                    // navigate.
                    if (mustclass) {
                        RendavelToastUtils.showShortToast(warnTip)
                    } else {
                        val param = Param()
                        param.put("method", "fixedCourseAppointment")
                        param.put("kid", kid)
                        param.put("teaid", teaid)
                        param.put("sid", sid)
                        param.put("stype", stype)
                        param.put("ctype", ctype)
                        RouterConstants.navigate(
                            this@HomepageCourseView.context as Activity,
                            "/junior_appointment/service/appointment/course",
                            param
                        )
                    }
                }
                recyclerView.adapter = adapter
                isNestedScrollingEnabled = false
            }
        }

        courseList.clear()
        // Major entries come first, then minor ones, each tagged for CurriculumInfo.parse. An
        // element that is not a JSONObject makes the cast throw.
        val majorArray = entObject?.optJSONArray("majorcurriculuminfo")
        majorArray?.let {
            for (i in 0 until it.length()) {
                courseList.add(CurriculumInfo.parse("major", it[i] as JSONObject))
            }
        }
        val minorArray = entObject?.optJSONArray("minorcurriculuminfo")
        minorArray?.let {
            for (i in 0 until it.length()) {
                courseList.add(CurriculumInfo.parse("minor", it[i] as JSONObject))
            }
        }

        //解析作业信息
        val objectuncomplete =
            entObject?.optJSONObject("exerciseinfo")?.optInt("unfinishnum")
        // optString gives an empty string when the key is missing, and onJumpClick then falls back
        // to the homework screen.
        val jumproute = entObject?.optJSONObject("exerciseinfo")?.optString("jumproute")
        // The card needs a present, positive count and an official student. For example,
        // unfinishnum 3 formats the string with 3 and colors the one character "3".
        if (objectuncomplete != null && objectuncomplete > 0 && isOfficialStudent) {
            binding.homeworkContainer.visibility = VISIBLE
            val unfinishedStr = "$objectuncomplete"
            val finalDesc =
                context.getString(R.string.homework_card_unfinished_count, objectuncomplete)
            // The color span starts at the first place the count's digits appear in the formatted
            // text.
            val startIndex = finalDesc.indexOf(unfinishedStr)
            val styleFinalDesc = SpanUtils.setColor(
                startIndex,
                unfinishedStr.length,
                finalDesc,
                ResourcesUtils.getColor(context, R.color.c_ff5532)
            )
            binding.myHomeworkText.text = styleFinalDesc
            // Tapping the card itself always opens the homework screen; only the do-homework
            // button follows jumproute.
            binding.homeworkContainer.setOnClickListener {
                ARouter.getInstance()
                    .build("/junior_homework/homeworkactivity/homework")
                    .navigation()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.doHomeworkText.setOnClickListener {
                onJumpClick(jumproute, this, it)
            }
        } else {
            binding.homeworkContainer.visibility = View.GONE
        }

        // For example, no courses but 2 unfinished exercises for an official student still gives
        // true, because the card is visible.
        hasData.postValue((binding.recyclerView.adapter?.itemCount ?: 0) > 0 || binding.homeworkContainer.visibility == View.VISIBLE)

        val param = Param()
        param.put("method", "init")
        // The whole JSON, or an empty string when data is null, is sent on every setData call, not
        // only the first.
        val curriCulumInfo = data?.toString() ?: ""
        param.put("curriculumInfo", curriCulumInfo)
        RouterConstants.navigate(
            context as Activity,
            "/junior_appointment/service/appointment/course",
            param
        )
    }

    @SensorsDataInstrumented
    private fun onJumpClick(
        jumproute: String?,
        view: HomepageCourseView,
        it: View
    ) {
        // The !! cannot throw here, since TextUtils.isEmpty is true for null. A non-empty route
        // opens through navigateHttp, and anything else opens the homework screen.
        if (!TextUtils.isEmpty(jumproute) && view.context is Activity) {
            RouterConstants.navigateHttp(
                view.context as Activity,
                jumproute!!
            )
        } else {
            ARouter.getInstance()
                .build("/junior_homework/homeworkactivity/homework")
                .navigation()
        }
        // The click is tracked after either branch has navigated.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }
}
