/*
 * Builds and shows a non-cancellable dialog that summarizes a finished lesson from a nullable
 * StudyDiaryShareInfo and its class order. The constructor registers one view holder per layout
 * view; each holder fills its view from the info or order, decides whether it is visible and
 * attaches click handling. A single StudyDiaryShareUtil is set up along the way: the share
 * button's holder sets its scene and dialog flag, and the end of the constructor sets its order.
 * The share, close and highlight buttons each dismiss the dialog and call dismissListener, while
 * the report button only navigates. Every holder tolerates a null info or order and falls back to
 * hidden views or default text.
 */
package cn.obvalia.junior.afterclass.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.studydiary.StudyDiaryShareInfo
import cn.obvalia.junior.afterclass.utils.StudyDiaryShareUtil
import com.rendavel.rating.model.VideoStatus
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.widgets.CornerImageView
import java.util.Locale

/**
 * dismissListener is invoked by the share, close and highlight clicks but not by the report click,
 * so the caller hears about every path that closes the dialog.
 */
class StudyDiaryShareDlg(activity: Activity, info: StudyDiaryShareInfo?, dismissListener: () -> Unit) : RendaVelDialog(activity, R.layout.junior_dlg_study_diary_share) {
    init {
        // Back presses and outside touches cannot close the dialog, so only the buttons below can
        // end it, and they are the ones that call dismissListener.
        setCancelAble(false)
        setCancelableOutSide(false)
        setWindowBackgroundP(0.6f)
        /**
         *曝光事件：
         * 以下埋点，是首页中，成长日记弹窗中触点的曝光
         * 页面路径：1.2_Homepage_page.2_Default_area.2_A3370051_ele
         * 页面名称：少儿app首页_首页弹窗弹出成长日记
         * 触发时机：成长日记卡片弹窗弹出时
         *
         * */
        UMAnalyticsHelper.reportBuriedEvent(activity, false, 1,
                Util.buildParams("third_party_analytics_name", "少儿app首页_首页弹窗弹出成长日记"), "1.2_Homepage_page.2_Default_area.2_A3370051_ele")
        // Both values are null when info is null, so every holder below uses safe calls or
        // defaults on them.
        val order = info?.class_order
        val tips = info?.classShareTips
        /**
         * 点击事件：
         * 以下埋点，是首页中，成长日记弹窗中触点的点击
         * 页面路径：1.2_Homepage_page.2_Default_area.2_A3370052_ele
         * 页面名称：少儿app首页_首页成长日记+600的点击
         * 触发时机：点击成长日记卡片弹窗
         *
         * */
        val shareUtil = StudyDiaryShareUtil(activity, null, "Home_Kid_Page")
        // shareUtil is configured in stages: shareScene and the dialog flag are set in the share
        // button's holder, and order is set at the end of this constructor. It is read only when
        // share() runs from a click.
        shareUtil.isEnabled = false
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShare) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                pulseTextView(view)
                var text = info?.shareText ?: ""
                if (TextUtils.isEmpty(text)) {
                    // With no shareText supplied, the label depends on whether the share util
                    // reports an assessment route.
                    text = if (shareUtil.hasAssessmentRoute()) "分享测评报告" else "分享成长日记"
                }
                // The coin label reads "text {ICON} +N", where N is info.shareType. Without
                // info, or when it is disabled, the plain text is shown.
                if (info != null && info.isEnabled()) {
                    val s = String.format(Locale.getDefault(), "%s %s +%d", text, "{ICON}", info.shareType)
                    // With text "分享成长日记" and shareType 600, s is "分享成长日记 {ICON} +600", so start is
                    // 7 and end is 13. The 6 is the length of "{ICON}", and the image span
                    // replaces exactly those characters.
                    val start = s.indexOf("{ICON}")
                    val end = start + 6
                    view.text = SpanUtils.setCenterImage(activity, s, start, end, R.drawable.star_coin_middle)
                    shareUtil.shareScene = info.shareType
                    // In this branch isEnabled() has just returned true, so the flag passed here
                    // is always true.
                    shareUtil.setDialogShown(info.isEnabled())
                } else {
                    view.text = text
                }

                // The share runs before the dialog closes, and the listener fires before dismiss.
                // The click event is reported afterwards.
                view.setOnClickListener {
                    shareUtil.share()
                    dismissListener.invoke()
                    dismiss(false)
                    UMAnalyticsHelper.reportBuriedEvent(activity, false, 2,
                            Util.buildParams("third_party_analytics_name", "少儿app首页_首页成长日记+600的点击"), "1.2_Homepage_page.2_Default_area.2_A3370052_ele")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setOnClickListener {
                    dismiss(false)
                    dismissListener.invoke()
                    UMAnalyticsHelper.reportEventWithTag(activity, "Home_Kid_Page","首页分享弹框关闭")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }

        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgHighlightTime) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                // The highlight entry appears only when the merged video URL is non-empty and the
                // video status is kSuccess. Otherwise it is GONE and cannot be clicked.
                view.visibility = if (order?.getMergeVideoUrl() != null
                        && !TextUtils.isEmpty(order.getMergeVideoUrl())
                        && order.getVideoStatus() == VideoStatus.kSuccess) View.VISIBLE else View.GONE
                view.setOnClickListener {
                    UMAnalyticsHelper.reportBuriedEvent(activity, false, 2, Util.buildParams("third_party_analytics_name", "少儿app首页_首页弹窗点击精彩瞬间"), "1.2_Homepage_page.2_Default_area.2_A3370053_ele")
                    // The dialog closes even when order is null. In that case nothing is opened.
                    dismiss(false)
                    dismissListener.invoke()
                    if (order != null) {
                        val params = Param()
                        params.put("lessonId", order.getLessonId())
                        params.put("roomId", order.getRoomId())
                        params.put("orderId", order.getOrderId())
                        // classroomVersion receives the raw class type, while classroomType below
                        // is reduced to 1 when the class type is 1 and to 0 for any other value.
                        params.put("classroomVersion", order.getClassType())
                        params.put("rtcVersion", order.getRtcVersion())
                        params.put("playback", true)
                        params.put("popupHighLight", true)
                        params.put("courseName", order.getCourseName())
                        // An order without a teacher passes an empty avatar string instead of
                        // failing.
                        params.put("peerAvatar", if (order.getTeacher() == null) "" else order.getTeacher().getAvatar())
                        params.put("classroomType", if (order.getClassType() == 1) 1 else 0)
                        RouterConstants.navigate(activity, "/classroom/service/open/classroom", params)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);

                }
            }
        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<CornerImageView>(R.id.imgCoursePicture) {
            override fun onGetView(dialog: RendaVelDialog?, view: CornerImageView) {
                // The same dimension is used for all four corners, giving a uniformly rounded
                // course picture. A null courseware URL is still passed to the loader.
                val corners = ResourcesUtils.getDimension(activity, R.dimen.space_8).toInt()
                view.setCornerRadius(corners, corners, corners, corners)
                ImageLoaderImpl.getInstance().displayImage(order?.getCourseWareUrl(), view)
            }
        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.ivIcon) {
            override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                view.setImageResource(R.drawable.after_class_share_study_star)
            }
        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvClassReport) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The report link is visible only when both shareTitle and shareContent are
                // non-empty, because shareContent is the route it opens.
                if (TextUtils.isEmpty(info?.shareTitle)) {
                    view.visibility = View.GONE
                } else {
                    if (TextUtils.isEmpty(info?.shareContent)) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                        view.text = info?.shareTitle
                    }
                }
                // Unlike the other buttons, this click leaves the dialog open and does not call
                // dismissListener.
                view.setOnClickListener {
                    if (!TextUtils.isEmpty(info?.shareContent)) {
                        UMAnalyticsHelper.reportEventWithTag(activity, "Popup_Click_Growthreport_Check_0", "成长日记弹框查看课程报告按钮点击")
                        UMAnalyticsHelper.reportEventWithTag(activity, "afterclass_growthdiary_from_growthreport", "课程报告页面展现")
                        // TextUtils.isEmpty treats null as empty, so the check above guarantees
                        // shareContent is non-null when !! is reached.
                        RouterConstants.navigate(activity, info?.shareContent!!, Param())
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }
        })
        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvShareAward) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // Without tips the award text stays as laid out, and the award container is never
                // shown or faded.
                if (tips != null) {
                    view.text = Html.fromHtml(StudyDiaryShareInviteDlg.buildColoredText(tips.extras, tips.colors, "#54607E", "#FFA144"))

                    // The container is looked up from the dialog rather than passed in, because
                    // this holder is bound to the text view inside it.
                    val container = dialog?.findViewById<LinearLayout>(R.id.linearShareAwardContainer)
                    if (container != null) {
                        showShareAward(container)
                    }
                }
            }
        })

        addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTime) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                val days = order?.getLearnDays().toString()
                val learnDays = "坚持学习第" + days + "天"
                // For 12 days, learnDays is "坚持学习第12天". indexOf finds the number at 5, and the
                // span covers its 2 characters, so only the count is coloured.
                view.text = SpanUtils.setColor(learnDays.indexOf(days), days.length, learnDays, ResourcesUtils.getColor(activity, R.color.c_ff5532))
            }
        })

        addViewHolder(object : ViewHolder<LinearLayout>(R.id.ll_open_mouth_container) {
            override fun onGetView(dialog: RendaVelDialog?, view: LinearLayout) {
                val divider = dialog?.findViewById<View>(R.id.view_open_mouth_divider)
                // A null order counts as zero talk times. Both the container and its divider are
                // then hidden together, so no stray divider remains.
                if ((order?.getStudentTalkTimes() ?: 0) <= 0) {
                    view.visibility = View.GONE
                    divider?.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    divider?.visibility = View.VISIBLE
                }
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_open_mouth_times) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                val text = "${order?.getStudentTalkTimes()}次"
                // For "8次" the span starts at index 1 and covers one character, so only the
                // trailing unit takes the text_size_13 size.
                view.text = SpanUtils.setAbsoluteSize(text.length - 1, 1, text, ResourcesUtils.getDimension(activity, R.dimen.text_size_13).toInt())

            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_talk_time_length) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                val text = "${order?.getLessonDuration()}分钟"
                // The unit "分钟" is two characters, so for "25分钟" the span starts at 2 and covers
                // 2.
                view.text = SpanUtils.setAbsoluteSize(text.length - 2, 2, text, ResourcesUtils.getDimension(activity, R.dimen.text_size_13).toInt())
            }
        })

        addViewHolder(object : ViewHolder<TextView>(R.id.text_star_count) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // A null order maps to 0 stars, which getGradeLabel turns into "B".
                var s: CharSequence = getGradeLabel((order?.getStarCount() ?: 0))

                // Only "A+", "A-" and "B+" are longer than one character, so only their trailing
                // sign is resized. "A" and "B" stay unchanged.
                if (s.length > 1) {
                    s = SpanUtils.setAbsoluteSize(s.length - 1, 1, s, ResourcesUtils.getDimension(activity, R.dimen.text_size_13).toInt())
                }
                view.text = s
            }
        })
        if (order != null) {
            shareUtil.order = order
        }
    }

    /**
     * Pulses the view's scale from 1 to 1.1 and back every 800 ms without end. The attach listener
     * cancels the endless animation when the view leaves the window and restarts it on reattach if
     * it is not running. The animation is also started immediately.
     */
    private fun pulseTextView(view: TextView) {
        val anim = AnimatorSet()
        val list = ArrayList<Animator>()
        var animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        animator.setDuration(800)
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setInterpolator(LinearInterpolator())
        list.add(animator)
        animator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)
        animator.setDuration(800)
        animator.setRepeatCount(ValueAnimator.INFINITE)
        animator.setInterpolator(LinearInterpolator())
        list.add(animator)
        anim.playTogether(list)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!anim.isStarted) anim.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                anim.cancel()
            }
        })
        anim.start()
    }

    /**
     * Reveals the award container, then starts a one-second fade to transparent after 3000 ms. The
     * view stays VISIBLE afterwards at alpha 0.
     */
    private fun showShareAward(container: View) {
        container.visibility = View.VISIBLE
        container.postDelayed({
            fadeOutView(container)
        }, 3000)
    }

    private fun fadeOutView(container: View) {
        // The animator is not kept anywhere, so nothing cancels it if the dialog is dismissed
        // mid-fade.
        val anim = ObjectAnimator.ofFloat(container, "alpha", 1f, 0f)
        anim.setDuration(1000)
        anim.setInterpolator(LinearInterpolator())
        anim.setRepeatCount(0)
        anim.start()
    }

    //获取评分的成绩
    private fun getGradeLabel(starCount: Int): String {
        // Maps star counts 5, 4, 3 and 2 to "A+", "A", "A-" and "B+". Any other value, including
        // 0, 1, negative numbers and counts above 5, yields "B".
        return when (starCount) {
            5 ->
                "A+"
            4 ->
                "A"
            3 ->
                "A-"
            2 ->
                "B+"
            else -> "B"
        }

    }

    companion object
}
