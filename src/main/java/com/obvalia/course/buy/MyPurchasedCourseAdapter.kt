/*
 * Shows a user's purchased courses as list rows, binding either a group-buy entry or a regular
 * course purchase and giving each row an avatar, a course-type label, lesson or hour counts,
 * status colours and one main action button. onCreateItemView picks one of two layouts from a
 * style flag read once at construction and collects the row's child views into a ViewHolder.
 * onBindItemView then branches on PurchaseItem.type and CourseType to set text, visibility and
 * click handlers, and resets the views it touches because rows are reused. A teacher-binding
 * service registered in init writes a newly chosen teacher into the matching purchase and redraws
 * the list. Opening a schedule table goes to the OpenScheduleTableCall set through
 * setScheduleTableCall, teacherless call cases go to the constructor's OnNoTeacherCourseCall, and
 * each purchase's order deadlines sit in a foldable nested list filled from
 * OrderDeadlineOperation.
 */
package com.obvalia.course.buy

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.ui.widget.XCEditSheet
import cn.cydevex.webimage.ImageLoaderImpl
import cn.weldalor.im.chat.LocalIdCreator
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.appointment.OtherScheduleTableOption
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.country.model.CountryDataManager
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.baselogic.widgets.StatusView
import com.obvalia.course.R
import com.obvalia.course.base.CoursePurchase
import com.obvalia.course.base.GroupBuyInfo
import com.obvalia.course.buy.model.OrderDealine
import com.obvalia.course.buy.operation.OrderDeadlineOperation
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity
import com.obvalia.course.interfaces.OnNoTeacherCourseCall
import com.obvalia.course.model.PurchaseItem
import com.obvalia.course.schedule.OfficialClassScheduleTableActivity
import com.obvalia.course.share.CourseGroupBuyShareActivity
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.InnerPhoto
import com.obvalia.image.MemberInfo
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.course.Channel
import com.obvalia.talk.baseservice.course.CourseType
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.AppointmentTeacherBindService
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.profile.ServicerProfile
import com.obvalia.talk.profile.profile.ServicerStatus
import com.obvalia.utils.TimeUtil
import java.util.Locale

/**
 * Binds PurchaseItem rows from the given BaseList; noTeacherCourseCall may be null, and then the
 * call button handles a purchase with no teacher by falling back to a row click.
 */
class MyPurchasedCourseAdapter constructor(
    context: Context,
    channel: Channel?,
    list: BaseList<out PurchaseItem>,
    private val noTeacherCourseCall: OnNoTeacherCourseCall?) : BaseListAdapter2<MyPurchasedCourseAdapter.ViewHolder, PurchaseItem>(context, list) {

    /**
     * A null channel becomes Channel.kUnKnown, so the course detail screen always receives a
     * non-null channel.
     */
    private val channel = channel ?: Channel.kUnKnown

    /**
     * Read once when the adapter is built: it picks the layout in onCreateItemView, the colours
     * and backgrounds, whether expiry time is shown and whether the deadline list can be toggled.
     * A later style change does not reach an adapter that already exists.
     */
    private val customerStyle = UIStyleController.isStyleFive();

    /**
     * Looks up the teacher-binding service by route and registers this adapter with it. If the
     * lookup gives no AppointmentTeacherBindService, the safe cast yields null and nothing is
     * registered.
     */
    init {
        (ARouter.getInstance().build("/junior_appointment/service/teacher/binder").navigation() as? AppointmentTeacherBindService)
            ?.selectTeacher(this) { courseId, teacherInfo, tid ->
                val length = list.itemCount()
                var i = 0
                while (i < length) {
                    val item = list.itemAt(i)
                    if (item.type == PurchaseItem.PurchaseType.kPurchase) {
                        val purchase: CoursePurchase =
                            item.`object` as CoursePurchase
                        if (purchase.courseId == courseId) {
                            // Writes the new teacher into the purchase, then redraws the whole
                            // list so the avatar, status and flag are bound again from memberInfo.
                            purchase.memberInfo = teacherInfo
                            notifyDataSetChanged()
                            // Stops at the first match, so if two purchases share a courseId, only
                            // the earlier one gets the new teacher.
                            break
                        }
                    }
                    i++
                }
            };
    }

    /**
     * Set by the host; while it is null, the call in openOtherScheduleTable does nothing, so
     * tapping reserve on an offline teacher has no effect.
     */
    private var scheduleTableCall: OpenScheduleTableCall? = null
    fun setScheduleTableCall(call: OpenScheduleTableCall?) {
        scheduleTableCall = call
    }

    /**
     * Hide duration, expired time and purchase record views for international students
     */
    private fun hideInterStudentViews(holder: ViewHolder) {
        // Runs last in onBindItemView, so it overrides any visibility set earlier in the bind,
        // including the record section shown by updateFoldIndicator.
        if (InterStudentHelper.isJapanRegion()) {
            holder.durationLayout?.visibility = View.GONE
            holder.expiredTimeLayout?.visibility = View.GONE
            holder.purchasedRecord?.visibility = View.GONE
        }
    }

    /**
     * Binds a row in three steps: a branch on the item type, then shared handling of the status
     * view and click delegate, then region-based hiding. Rows are reused, so each branch resets
     * the visibility, listeners and colours it depends on.
     */
    override fun onBindItemView(position: Int, holder: ViewHolder?) {
        if (null == holder) {
            return
        }

        val item = getItem(position)
        when {
            // Group-buy rows carry a GroupBuyInfo with an optional course; they show no teacher
            // status, remaining count, finished label or expiry title.
            PurchaseItem.PurchaseType.kGroupBuy == item.type -> {
                val buyInfo = item.`object` as GroupBuyInfo
                val course = buyInfo.course

                // Clears parts a reused purchase row may have shown; the flag is shown again
                // further down only if the teacher's country has a flag image.
                holder.flag?.visibility = View.GONE
                holder.changeTeacher?.visibility = View.GONE
                holder.remains?.visibility = View.GONE
                holder.finished?.visibility = View.GONE
                holder.expiredTimeTitle?.visibility = View.GONE
                holder.status?.visibility = View.GONE
                // Drops any profile listener left from a reused row, so an official-course icon
                // does not open a profile.
                holder.avatar?.setOnClickListener(null)

                // Without a course, only the row and action click handlers are removed, and the
                // texts and images already on the reused views are not changed.
                if (course == null) {
                    holder.rootView?.setOnClickListener(null)
                    holder.actionGroup?.setOnClickListener(null)
                } else {
                    // Official and official-class courses get fixed icons; any other type loads a
                    // circular image and may show a country flag.
                    if (course.courseType == CourseType.kOfficial) {
                        holder.avatar?.setImageResource(R.drawable.official_course_icon)
                    } else if (course.courseType == CourseType.kOfficialClass) {
                        holder.avatar?.setImageResource(R.drawable.official_class_icon)
                    } else {
                        // Avatar source, in order: the teacher's avatar when memberInfo is set,
                        // else the first course picture, else the course cover.
                        var avatarUrl: String? = null
                        if (course.memberInfo != null) {
                            avatarUrl = course.memberInfo.avatar(context).url
                            if (!TextUtils.isEmpty(course.memberInfo.country)) {
                                // Scans the country list for the first entry whose string code
                                // equals the teacher's country. A match with no flag image keeps
                                // the flag hidden, and the loop stops at the first match either
                                // way.
                                for (country in CountryDataManager.getInstance().countryList) {
                                    if (country.countryStringCode() == course.memberInfo.country) {
                                        if (country.countryFlag() != null) {
                                            holder.flag?.visibility = View.VISIBLE
                                            holder.flag?.setImageBitmap(country.countryFlag()
                                                    ?.loadBitmap())
                                        }
                                        break
                                    }
                                }
                            }
                            holder.avatar?.setOnClickListener {
                                val profile = ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService
                                profile?.openProfile(context, course.memberInfo)
                            }

                        } else if (course.avatars.size > 0) {
                            // The first avatar entry is cast to InnerPhoto; an entry of another
                            // type throws ClassCastException.
                            avatarUrl = (course.avatars[0] as InnerPhoto).tinyUrl
                        } else {
                            avatarUrl = course.cover.originUrl
                        }

                        // The default avatar resource is passed as the placeholder for a null or
                        // failed URL.
                        ImageLoaderImpl.getInstance().displayCircleImage(avatarUrl, holder.avatar, R.mipmap.default_avatar)
                    }
                    bindCourseTypeLabel(holder.official, course.courseType)
                    holder.courseName?.text = course.displayTitle
                    // Counts above 1 use the plural string and everything else, 0 included, uses
                    // the singular one: 3 sections gives the "counts" text, 1 or 0 gives the
                    // "count" text.
                    if (buyInfo.sectionCn > 1) {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_counts, buyInfo.sectionCn)
                    } else {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_count, buyInfo.sectionCn)
                    }
                    holder.actionGroup?.visibility = View.VISIBLE

                    holder.actionGroup?.setBackgroundResource(R.drawable.bg_appointment_action_green)
                    holder.action?.text = context.getString(R.string.course_group_purchased_btn)
                    holder.action?.setTextColor(ResourcesUtils.getColor(context, R.color.main_green))
                    holder.actionImage?.setImageDrawable(null)
                    // The analytics event is sent only when the base adapter's umAnalyticsKey is
                    // non-empty, and the course detail opens either way.
                    holder.rootView?.setOnClickListener {
                        if (!TextUtils.isEmpty(umAnalyticsKey)) {
                            UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag)
                        }
                        CourseDetailActivity.openCourseDetailWithChannel(context, course, channel, false)
                    }
                    holder.actionGroup?.setOnClickListener {
                        // The context is cast to Activity here; an adapter built with a
                        // non-Activity context throws when the action is tapped.
                        CourseGroupBuyShareActivity.start((context as Activity), course, buyInfo, 0)
                    }
                }
            }
            // Regular purchases hold a CoursePurchase and show remaining count, finished state,
            // expiry and a foldable list of order deadlines.
            PurchaseItem.PurchaseType.kPurchase == item.type -> {
                holder.remains?.visibility = View.VISIBLE
                holder.finished?.visibility = View.VISIBLE
                holder.expiredTimeTitle?.visibility = View.VISIBLE
                holder.flag?.visibility = View.GONE
                holder.changeTeacher?.visibility = View.GONE

                // Reads the same item again through getItem(position) and casts its object to
                // CoursePurchase.
                val purchase = getItem(position).`object` as CoursePurchase
                holder.courseName?.text = purchase.course.displayTitle
                // The purchase id as a string is the key for both the deadline cache and the
                // deadline fetch.
                val orderId = purchase.purchaseId.toString()

                // Every bind makes a fresh deadline list and OrderDeadlineAdapter for the nested
                // RecyclerView, so deadlines are filled only from the cache below or from the
                // fetch callback set up in this bind.
                val deadlines = ObservableArrayList<OrderDealine>()
                val sampleChannelDeposits = holder.recordList
                sampleChannelDeposits?.layoutManager = LinearLayoutManager(context)
                val orderDeadlineAdapter = OrderDeadlineAdapter(context, deadlines)
                sampleChannelDeposits?.adapter = orderDeadlineAdapter

                // The fold state is kept on the item and not on the view, so a reused row shows
                // each purchase's own state. An unfolded item is filled from the cache with no
                // network call, and a cache miss leaves the section open but empty.
                if (item.isFold) {
                    updateFoldIndicator(holder, true)
                } else {
                    val value = OrderDeadlineOperation.deadlineCache[orderId]
                    if (null != value) {
                        deadlines.clear()
                        deadlines.addAll(value)
                    }
                    updateFoldIndicator(holder, false)
                }
                // Toggles the deadline section. An open section folds at once with no fetch. A
                // folded one fetches, opens when the result is non-null, and stays folded on null.
                // In customer style the tap does nothing.
                holder.expiredTimeTitle?.setOnClickListener {
                    if (customerStyle) {
                        return@setOnClickListener
                    }
                    if (!item.isFold) {
                        updateFoldIndicator(holder, true)
                        item.isFold = true
                        return@setOnClickListener
                    }
                    // The callback captures this bind's holder, item and deadline list, so the
                    // result is written to whichever row those views are showing when it arrives.
                    OrderDeadlineOperation.fetchDeadlines(context, orderId) { deadlines1 ->
                        if (deadlines1 != null) {
                            deadlines.clear()
                            deadlines.addAll(deadlines1)
                            updateFoldIndicator(holder, false)
                            item.isFold = false
                        } else {
                            updateFoldIndicator(holder, true)
                            item.isFold = true
                        }
                    }
                }

                // Local copies of the holder's views, used in the rest of this branch.
                val avatar = holder.avatar
                val status = holder.status
                val actionGroup = holder.actionGroup
                val action = holder.action
                val actionImage = holder.actionImage
                val rootView = holder.rootView
                val official = holder.official
                val expiredTime = holder.expiredTime
                val expiredTimeTitle = holder.expiredTimeTitle
                val courseName = holder.courseName
                val remains = holder.remains
                val duration = holder.duration
                val finished = holder.finished

                val cc = purchase.courseClass
                // Three counting modes: ordinary class courses with a courseClass use its lesson
                // counts, official-class and single-class courses use section counts, and any
                // other type uses hours. For example, 1 remaining lesson gives the singular "left"
                // text wrapped in parentheses.
                if (purchase.courseType == CourseType.kOrdinaryClass && cc != null) {
                    if (cc.lessonCount > 1) {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_counts, cc.lessonCount)
                    } else {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_count, cc.lessonCount)
                    }
                    if (cc.remainingLessonCount > 1) {
                        // The remaining text is put in parentheses with the device's default
                        // locale.
                        remains?.text = String.format(
                            Locale.getDefault(),
                            "(%s)",
                            context.resources.getString(R.string.class_course_lesson_lefts, cc.remainingLessonCount))
                    } else {
                        remains?.text = String.format(
                            Locale.getDefault(),
                            "(%s)",
                            context.resources.getString(R.string.class_course_lesson_left, cc.remainingLessonCount))
                    }
                } else if (purchase.courseType == CourseType.kOfficialClass || purchase.courseType == CourseType.kSingleClass) {
                    if (purchase.sectionCn > 1) {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_counts, purchase.sectionCn)
                    } else {
                        holder.duration?.text = context.resources.getString(R.string.class_course_lesson_count, purchase.sectionCn)
                    }
                    if (purchase.leftSectionCn > 1) {
                        remains?.text = String.format(
                            Locale.getDefault(),
                            "(%s)",
                            context.resources.getString(R.string.class_course_lesson_lefts, purchase.leftSectionCn))
                    } else {
                        remains?.text = String.format(
                            Locale.getDefault(),
                            "(%s)",
                            context.resources.getString(R.string.class_course_lesson_left, purchase.leftSectionCn))
                    }
                } else {
                    // Any type not matched above, including an ordinary class course whose
                    // courseClass is null, shows total and remaining hours.
                    holder.duration?.text = context.resources.getString(R.string.buy_course_total2, purchase.durationHours)
                    remains?.text = context.resources.getString(R.string.buy_course_remains2, purchase.leftHours)
                }

                // Resets the avatar listener and status view before the avatar branches, which set
                // them again where a teacher exists.
                avatar?.setOnClickListener(null)
                status?.visibility = View.GONE

                // Avatar rules: official class shows a fixed icon. A type other than single class
                // or official shows the teacher's avatar with status, or else the course picture
                // or cover. Single class and official show the teacher's avatar if one is
                // assigned, or else the official icon.
                if (purchase.courseType == CourseType.kOfficialClass) {
                    avatar?.setImageResource(R.drawable.official_class_icon)
                } else if (purchase.courseType != CourseType.kSingleClass && purchase.courseType != CourseType.kOfficial) {
                    var avatarUrl: String? = null
                    if (purchase.memberInfo != null) {
                        status?.visibility = View.VISIBLE
                        avatarUrl = purchase.memberInfo.avatar(context).url
                        status?.setData(purchase.servicerStatus)
                        avatar?.setOnClickListener {
                            val profile = ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService;
                            profile?.openProfile(context, purchase.memberInfo)
                        }
                    } else {
                        if (purchase.course.avatars.size > 0) {
                            avatarUrl = (purchase.course.avatars[0] as InnerPhoto).tinyUrl
                        } else {
                            avatarUrl = purchase.course.cover.originUrl
                        }
                    }
                    ImageLoaderImpl.getInstance().displayCircleImage(avatarUrl, avatar, R.mipmap.default_avatar)
                } else {
                    // Single-class and official purchases with a teacher show status and avatar,
                    // and the avatar tap depends on type and remaining minutes.
                    if (purchase.memberInfo != null) {
                        status?.visibility = View.VISIBLE
                        status?.setData(purchase.servicerStatus)
                        ImageLoaderImpl.getInstance().displayCircleImage(purchase.memberInfo.avatar(context).url, avatar, R.mipmap.default_avatar)
                        avatar?.setOnClickListener {
                            // A single-class purchase with minutes left offers a sheet with two
                            // items: tag 0 opens the member card and tag 1 opens teacher
                            // selection. With no minutes left, a tap only opens the member card.
                            if (purchase.courseType == CourseType.kSingleClass) {
                                if (purchase.leftMinutes > 0) {
                                    // Let the user choose between visiting and changing the teacher
                                    val items = ArrayList<XCEditSheet.Item>()
                                    items.add(XCEditSheet.Item(0, context.getString(R.string.item_visit_teacher)))
                                    items.add(XCEditSheet.Item(1, context.getString(R.string.item_change_teacher)))
                                    XCEditSheet.show(context as Activity, null, items) { tag ->
                                        if (tag == 0) {
                                            val profile = ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService;
                                            profile?.openMemberCard(context, purchase.memberInfo, true)
                                        } else if (tag == 1) {
                                            UMAnalyticsHelper.reportEventWithTag(context, "my_course_buy", "官方课-点击更换老师")
                                            // Passes course, purchase, service-type and
                                            // course-type ids to the teacher selector, plus a
                                            // fresh requestNumber from LocalIdCreator for each
                                            // tap.
                                            ARouter.getInstance().build("/junior_appointment/select/single/teacher")
                                                .withLong("courseId", purchase.courseId)
                                                .withLong("sid", purchase.purchaseId)
                                                .withInt("stype", purchase.serviceType)
                                                .withInt("ctype", purchase.courseType.value)
                                                .withLong("requestNumber", LocalIdCreator.getInstance().nextId())
                                                .navigation()
                                        }
                                    }
                                } else {
                                    val profile = ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService;
                                    profile?.openMemberCard(context, purchase.memberInfo, true)
                                }
                            } else {
                                val profile = ARouter.getInstance().build("/app_common/service/profile").navigation() as? ProfileService;
                                // Official purchases open the full profile, not the member card.
                                profile?.openProfile(context, purchase.memberInfo)
                            }
                        }
                    } else {
                        // No teacher assigned yet. If a single-class purchase still has minutes,
                        // tapping the icon starts the fixed-course appointment flow with the same
                        // ids the action button uses.
                        avatar?.setImageResource(R.drawable.official_course_icon)
                        if (purchase.courseType == CourseType.kSingleClass && purchase.leftMinutes > 0) {
                            avatar?.setOnClickListener {
                                val param = Param()
                                param.put("kid", purchase.courseId)
                                param.put("sid", purchase.purchaseId)
                                param.put("stype", purchase.serviceType)
                                param.put("ctype", purchase.courseType.value)
                                param.put("method", "fixedCourseAppointment")
                                RouterConstants.navigate(context as Activity, "/junior_appointment/service/appointment/course", param)
                            }
                        }
                    }
                }

                // Wrapped in run so that return@run can leave the country scan at the first match.
                // A single-class purchase with minutes left shows the change-teacher label instead
                // of a flag, and no flag lookup happens then.
                run {
                    if (purchase.courseType == CourseType.kSingleClass && purchase.leftMinutes > 0) {
                        holder.changeTeacher?.visibility = View.VISIBLE
                    } else if (purchase.memberInfo != null && !TextUtils.isEmpty(purchase.memberInfo?.country)) {
                        val countryIterator = CountryDataManager.getInstance().countryList.iterator()
                        while (countryIterator.hasNext()) {
                            val country = countryIterator.next()
                            if (country.countryStringCode() == purchase.memberInfo?.country) {
                                if (country.countryFlag() != null) {
                                    holder.flag?.visibility = View.VISIBLE
                                    holder.flag?.setImageBitmap(country.countryFlag()?.loadBitmap())
                                }
                                return@run
                            }
                        }
                    }
                }

                // Row tap: optional analytics, then a blocked purchase shows its alert and stops.
                // Otherwise it navigates to jumproute when set, or else to course detail, whose
                // last argument is true only when hosted in MyConcernedCourseActivity.
                rootView?.setOnClickListener {
                    if (!TextUtils.isEmpty(umAnalyticsKey)) {
                        UMAnalyticsHelper.reportEventWithTag(context, umAnalyticsKey, umAnalyticsTag)
                    }
                    if (purchase.fixedForbid) {
                        RendavelToastUtils.showShortToast(purchase.fixedForbidAlert);
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(purchase.jumproute)) {
                        CourseDetailActivity.openCourseDetailWithChannel(context, purchase.course, channel, context is MyConcernedCourseActivity)
                    } else {
                        RouterConstants.navigate(context as Activity, purchase.jumproute, Param())
                    }
                }

                // The type label is bound for every purchase, and types with no label are hidden
                // by bindCourseTypeLabel.
                bindCourseTypeLabel(official, purchase.courseType)

                // Expiry is written only in customer style. An expireTime of 0 means the purchase
                // never expires and hides the title, and any other value is formatted with
                // seconds.
                if (customerStyle) {
                    if (purchase.expireTime == 0L) {
                        expiredTime?.setText(context.getString(R.string.buy_course_never_expires))
                        expiredTimeTitle?.visibility = View.GONE
                        expiredTime?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                    } else {
                        expiredTimeTitle?.visibility = View.VISIBLE
                        expiredTime?.setText(TimeUtil.formatDateTimeWithSeconds(purchase.expireTime))
                        expiredTime?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                    }
                }
                // A terminal flag (expired, refunded, closed) greys the texts, hides the action
                // and shows the matching finished text. Any other flag goes to the active path
                // below.
                when (purchase.finFlag) {
                    CoursePurchase.Flag.kExpired -> {
                        actionGroup?.visibility = View.GONE
                        finished?.visibility = View.VISIBLE

                        courseName?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))
                        remains?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        duration?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        finished?.text = context.getString(R.string.buy_course_expired)
                    }
                    CoursePurchase.Flag.kRefunded -> {
                        actionGroup?.visibility = View.GONE
                        finished?.visibility = View.VISIBLE

                        courseName?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))
                        remains?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        duration?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        finished?.text = context.getString(R.string.buy_course_refunded)
                    }
                    CoursePurchase.Flag.kClosed -> {
                        actionGroup?.visibility = View.GONE
                        finished?.visibility = View.VISIBLE

                        courseName?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))
                        remains?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        duration?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                        finished?.text = context.getString(R.string.buy_course_finished)
                    }
                    else -> {
                        // A non-terminal purchase with exactly 0 leftHours is shown as finished,
                        // the same way as kClosed.
                        if (purchase.leftHours == 0) {
                            actionGroup?.visibility = View.GONE
                            finished?.visibility = View.VISIBLE

                            courseName?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))
                            remains?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                            duration?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_b2))
                            finished?.text = context.getString(R.string.buy_course_finished)
                        } else {
                            // The action stays visible only for the types matched below, and other
                            // types hide it again.
                            actionGroup?.visibility = View.VISIBLE
                            finished?.visibility = View.GONE

                            // Official-class and single-class purchases show a reserve button, in
                            // yellow for customer style and in the major colour otherwise.
                            if (purchase.courseType == CourseType.kOfficialClass || purchase.courseType == CourseType.kSingleClass) {
                                if (customerStyle) {
                                    actionGroup?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow)
                                    action?.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow))
                                    actionImage?.setImageResource(R.drawable.customer_reserve_class)
                                } else {
                                    actionGroup?.setBackgroundResource(R.drawable.norm_button_contour_major)
                                    action?.setTextColor(ResourcesUtils.getColor(context, R.color.norm_c_major))
                                    actionImage?.setImageResource(R.drawable.reserve_class)
                                }
                                action?.text = context.getString(R.string.official_class_reserve_button)
                            } else if (purchase.courseType == CourseType.kOrdinaryClass) {
                                // Ordinary class purchases show an enter-classroom button in
                                // green, with a background that depends on the style.
                                if (customerStyle) {
                                    actionGroup?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_green)
                                } else {
                                    actionGroup?.setBackgroundResource(R.drawable.bg_appointment_action_green)
                                }
                                actionImage?.setImageResource(R.drawable.enter_classroom)
                                action?.text = context.getString(R.string.go_in_class_room2)
                                action?.setTextColor(ResourcesUtils.getColor(context, R.color.main_green))
                            } else if (purchase.courseType == CourseType.kOfficial || purchase.courseType == CourseType.kOrdinary) {
                                // For official and ordinary one-to-one purchases, a teacher who is
                                // not online gives a reserve button, and an online teacher gives a
                                // start-call button.
                                if (purchase.servicerStatus != ServicerStatus.kOnline) {
                                    if (customerStyle) {
                                        actionGroup?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow)
                                        action?.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow))
                                        actionImage?.setImageResource(R.drawable.customer_reserve_class)
                                    } else {
                                        actionGroup?.setBackgroundResource(R.drawable.norm_button_contour_major)
                                        action?.setTextColor(ResourcesUtils.getColor(context, R.color.norm_c_major))
                                        actionImage?.setImageResource(R.drawable.reserve_class)
                                    }
                                    action?.text = context.getString(R.string.official_class_reserve_button)
                                } else {
                                    if (customerStyle) {
                                        actionGroup?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_green)
                                    } else {
                                        actionGroup?.setBackgroundResource(R.drawable.bg_appointment_action_green)
                                    }
                                    actionImage?.setImageResource(R.drawable.enter_classroom)
                                    action?.text = context.getString(R.string.servicer_profile_activity_start_call)
                                    action?.setTextColor(ResourcesUtils.getColor(context, R.color.main_green))
                                }
                            } else {
                                actionGroup?.visibility = View.GONE
                            }

                            // Active rows set the normal text colours again, because a reused row
                            // may still carry the grey colours of a finished one.
                            courseName?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_50))
                            remains?.setTextColor(ResourcesUtils.getColor(context, R.color.norm_c_minor1))
                            duration?.setTextColor(ResourcesUtils.getColor(context, R.color.text_color_92))

                            // The action's behaviour follows the same type split that chose its
                            // label, so the label and the tap always match.
                            actionGroup?.setOnClickListener {
                                if (purchase.courseType == CourseType.kOfficialClass) {
                                    OfficialClassScheduleTableActivity.start(context, purchase.course, 0)
                                    UMAnalyticsHelper.reportEventWithTag(context, "Book_Mini_Class", "绘本小班课预约点击")
                                } else if (purchase.courseType == CourseType.kSingleClass) {
                                    val param = Param()
                                    param.put("kid", purchase.courseId)
                                    param.put("sid", purchase.purchaseId)
                                    param.put("stype", purchase.serviceType)
                                    param.put("ctype", purchase.courseType.value)
                                    param.put("method", "fixedCourseAppointment")
                                    RouterConstants.navigate(context as Activity, "/junior_appointment/service/appointment/course", param)
                                } else if (purchase.courseType == CourseType.kOrdinaryClass) {
                                    // Without a courseClass there is no lesson to enter, so the
                                    // tap is sent to the row click, which opens the detail or jump
                                    // route.
                                    if (purchase.courseClass != null) {
                                        val param = Param()
                                        param.put("lessonId", purchase.classId)
                                        param.put("courseType", purchase.courseType.value)
                                        RouterConstants.navigate(context as Activity, "/classroom/service/classroom/builder", param)
                                    } else {
                                        holder.rootView?.performClick()
                                    }
                                } else {
                                    // Here courseType is official or ordinary, since other types
                                    // hid the action. An offline teacher opens the schedule table
                                    // through the host callback.
                                    if (purchase.servicerStatus != ServicerStatus.kOnline) {
                                        UMAnalyticsHelper.reportEventWithTag(context, "my_course_buy", "一对一预约按钮点击")
                                        openOtherScheduleTable(purchase.courseType, purchase.courseId, purchase.purchaseId, purchase.memberInfo)
                                    } else {
                                        UMAnalyticsHelper.reportEventWithTag(context, "my_course_buy", "点击呼叫")
                                        // Checks run in order: no teacher with a callback goes to
                                        // onPurchased, a pending class with a callback goes to
                                        // onPurchaseCancelled, a teacher opens the call screen,
                                        // and anything else falls back to a row click.
                                        if (purchase.memberInfo == null
                                            && noTeacherCourseCall != null) {
                                            noTeacherCourseCall.onPurchased(purchase)
                                        } else if (purchase.isPendingClass && noTeacherCourseCall != null) {
                                            noTeacherCourseCall.onPurchaseCancelled(purchase)
                                        } else if (purchase.memberInfo != null) {
                                            val param = Param()
                                            param.put("profile", ServicerProfile(purchase.memberInfo))
                                            param.put("purchase", purchase)
                                            RouterConstants.navigate(context as Activity, "/freetalk/service/call/course", param)
                                        } else {
                                            holder.rootView?.performClick()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Item types other than group-buy and purchase only get the official icon, and
                // their other views keep whatever a reused row showed.
                holder.avatar?.setImageResource(R.drawable.official_course_icon)
            }
        }
        holder.status?.visibility = View.GONE
        // Forwards taps on the delegate area to the action button, but only while the button is
        // visible, so hidden or finished actions cannot be triggered this way.
        holder.clickDelegate?.setOnClickListener {
            if (holder.actionGroup?.visibility == View.VISIBLE) {
                holder.actionGroup?.performClick()
            }
        }
        // Runs after every branch so the region check wins over any visibility set above.
        hideInterStudentViews(holder)
    }

    /**
     * Packs the teacher and purchase ids into an OtherScheduleTableOption and gives it to the
     * host. Nothing opens while no OpenScheduleTableCall is set.
     */
    private fun openOtherScheduleTable(
      courseType: CourseType, courseId: Long, purchaseId: Long
      , info: MemberInfo
    ) {
        val option = OtherScheduleTableOption(info)
        option.courseId = courseId
        option.purchaseId = purchaseId
        option.courseType = courseType

        scheduleTableCall?.openScheduleTable(option)
    }

    /**
     * Shows the label first and hides it only for types with no label. Class types get the major
     * colour, ordinary gets green, and official or single class get yellow in customer style or
     * the major colour otherwise.
     */
    private fun bindCourseTypeLabel(view: TextView?, type: CourseType) {
        view?.visibility = View.VISIBLE
        when {
            type == CourseType.kOfficialClass || type == CourseType.kOrdinaryClass -> {
                view?.setBackgroundResource(R.drawable.norm_button_contour_major)
                view?.setTextColor(ResourcesUtils.getColor(context, R.color.norm_c_major))
                view?.setText(R.string.class_course_title2)
            }
            type ==  CourseType.kOrdinary -> {
                view?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_green)
                view?.setTextColor(ResourcesUtils.getColor(context, R.color.main_green))
                view?.text = context.getString(R.string.one_vs_one_course)
            }
            type == CourseType.kOfficial || type == CourseType.kSingleClass -> {
                if (customerStyle) {
                    view?.setBackgroundResource(R.drawable.bg_multiline_edit_selector_yellow)
                    view?.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow))
                } else {
                    view?.setBackgroundResource(R.drawable.norm_button_contour_major)
                    view?.setTextColor(ResourcesUtils.getColor(context, R.color.norm_c_major))
                }
                view?.text = context.getString(R.string.official_course_title2)
            }
            else -> {
                view?.visibility = View.GONE
            }
        }
    }

    /**
     * Inflates the customer or default layout according to customerStyle. findViewById returns
     * null for any id a layout lacks, which is why every holder field is nullable and accessed
     * with ?.
     */
    override fun onCreateItemView(position: Int, parent: ViewGroup): View {
        val view: View
        val holder = ViewHolder()
        if (customerStyle) {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_my_purchased_course_costomer, parent, false)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_item_my_purchased_course, parent, false)
        }

        holder.courseName = view.findViewById(R.id.tvCourseName)
        holder.remains = view.findViewById(R.id.tvRemains)
        holder.expiredTimeTitle = view.findViewById(R.id.tvExpiredTimeTitle)
        holder.expiredTime = view.findViewById(R.id.tvExpiredTime)
        holder.duration = view.findViewById(R.id.tvDuration)
        holder.finished = view.findViewById(R.id.tvFinished)
        holder.official = view.findViewById(R.id.tvOfficial)
        holder.changeTeacher = view.findViewById(R.id.tvChangeTeacher)
        holder.action = view.findViewById(R.id.tvAction)
        holder.actionGroup = view.findViewById(R.id.vgAction)
        holder.flag = view.findViewById(R.id.imvFlag)
        holder.actionImage = view.findViewById(R.id.imvAction)
        holder.avatar = view.findViewById(R.id.pvAvatar)
        holder.status = view.findViewById(R.id.svStatus)
        holder.rootView = view.findViewById(R.id.rootView)
        holder.clickDelegate = view.findViewById(R.id.clickDelegate)
        holder.purchasedRecord = view.findViewById(R.id.llPurchasedRecode)
        holder.recordList = view.findViewById(R.id.rvPurchasedRecode)
        holder.arrows = view.findViewById(R.id.ivArrows)
        holder.expiredTimeLayout = view.findViewById(R.id.llExpiredTime)
        holder.durationLayout = view.findViewById(R.id.vgDuration)

        // Attaches the holder to the view as its tag so it stays with the inflated row.
        view.tag = holder

        return view
    }

    /**
     * Folded hides the deadline section and clears the arrow's selected state, and unfolded shows
     * the section and selects the arrow. The item's isFold flag is set by the callers, not here.
     */
    private fun updateFoldIndicator(holder: ViewHolder, fold: Boolean) {
        if (fold) {
            holder.arrows?.isSelected = false
            holder.purchasedRecord?.visibility = View.GONE
        } else {
            holder.arrows?.isSelected = true
            holder.purchasedRecord?.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the child views of one row. Each field is null when the chosen layout has no view with
     * that id.
     */
    class ViewHolder {
        var courseName: TextView? = null
        var remains: TextView? = null
        var duration: TextView? = null
        var finished: TextView? = null
        var changeTeacher: TextView? = null
        var expiredTimeTitle: TextView? = null
        var expiredTime: TextView? = null
        var official: TextView? = null
        var action: TextView? = null

        var actionGroup: ViewGroup? = null

        var flag: ImageView? = null

        var actionImage: ImageView? = null
        var avatar: ImageView? = null

        var status: StatusView? = null

        var rootView: View? = null
        var clickDelegate: View? = null
        var purchasedRecord: View? = null
        var recordList: RecyclerView? = null
        var arrows: ImageView? = null
        var expiredTimeLayout: View? = null
        var durationLayout: View? = null
    }

    /**
     * Implemented by the host to open a schedule table for a one-to-one purchase whose teacher is
     * not online.
     */
    interface OpenScheduleTableCall {
        fun openScheduleTable(option: OtherScheduleTableOption)
    }
}
