/*
 * Shows an end-of-lesson report dialog built from a JSON payload and tells the caller how it was
 * closed through the onClose callback. showFinishClassWebProgress reads the enable flag, the
 * buttons, the items, and the report and share blocks into local values. Those values are captured
 * by view holders, each registered on the dialog from showFinishClassProgress, and the dialog is
 * shown only after every holder is added. Each exit path ends in one onClose call carrying a Param
 * that describes the outcome. The left button can share a page to WeChat, and a successful share
 * with a positive lessonId leads on to follow-up HTTP requests and a delayed mini-program step.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.cydevex.web.WebBridge
import cn.obvalia.common.advertise.model.ClassGiftWeeklyButton
import cn.obvalia.common.advertise.model.FinishClassStatusItem
import cn.obvalia.common.advertise.view.FinishClassProgressViewWeb

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.share.ViewModuleShare
import com.obvalia.data.SocialConfig
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.log.Param
import com.obvalia.network.HttpTask
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog

import java.util.ArrayList

import org.json.JSONObject

/**
 * The ARouter path is how callers look up this FinishClassProgressWebDialogService implementation.
 * The class has no fields, so every value a dialog needs is captured inside its own call.
 */
@Route(path = "/advertise/service/class/progress/web/punch")
class FinishClassProgressDialogWebPunchServiceImpl : FinishClassProgressWebDialogService {

    companion object

    /**
     * Creates the dialog from the punch layout and registers only the progress-view holder. It
     * returns the dialog unshown, so the caller can chain more holders before calling show.
     */
    private fun showFinishClassProgress(
        activity: Activity,
        list: ArrayList<FinishClassStatusItem>
    ): RendaVelDialog = object : RendaVelDialog(activity, R.layout.finish_class_progress_web_punch) {}
        .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FinishClassProgressViewWeb>(
            R.id.lessonProgress
        ) {
            // Hands the parsed step items, in payload order, to the progress view. An empty list
            // is passed through as-is.
            override fun onGetView(dialog: RendaVelDialog?, view: FinishClassProgressViewWeb) {
                view.setStepNodes(list)
            }
        })

    /**
     * Either builds and shows the report dialog, or calls onClose at once without showing
     * anything. The dialog is shown only when "enable" is true and a "reportinfo" object is
     * present; otherwise onClose gets a Param with "pupop" set to false.
     */
    override fun showFinishClassWebProgress(
        activity: Activity,
        data: JSONObject,
        onClose: (Param) -> Unit
    ) {

        // This exposure event is reported on every call, before the enable check, so it fires even
        // when no dialog appears.
        UMAnalyticsHelper.reportBuriedEvent(
            activity,
            false,
            1,
            Util.emptyProperties(),
            "1.2_A608552_page.2_Default_area.2_A608553_ele"
        )

        // A missing or non-object "reportinfo" yields null and blocks the dialog. A missing
        // "shareinfo" is allowed and later gives empty share fields.
        val reportInfo = data.optJSONObject("reportinfo")
        val shareInfo = data.optJSONObject("shareinfo")

        // The top-level "report" string is sent as a practice_report event only on this path, and
        // only when it is non-empty.
        if (data.optBoolean("enable") && null != reportInfo) {
            val report = data.optString("report")

            if (!TextUtils.isEmpty(report)) {
                UMAnalyticsHelper.reportEvent("practice_report", report)
            }

            // buttonTag has two jobs. It fills the tag badge, and it decides whether the left
            // button's share passes the real lessonId or 0.
            val buttonTag = data.optString("buttontag")
            // optLong returns 0 when "lessonid" is missing, and a zero lessonId turns off the
            // after-share requests.
            val lessonId = data.optLong("lessonid")
            val buttonList = data.optJSONArray("buttons")
            // Only the first two parsed buttons are used: index 0 feeds btnLeft and index 1 feeds
            // btnRight. Any further entries are parsed but never shown.
            val buttons = arrayListOf<ClassGiftWeeklyButton>()
            if (null != buttonList && buttonList.length() > 0) {
                buttonList.run {
                    (0 until length()).forEach {
                        val buttonItem = optJSONObject(it)
                        val type = buttonItem.optInt("type")
                        val text = buttonItem.optString("name")
                        // These colour defaults apply only when the key is absent. A key that is
                        // present but empty gives an empty string, and the button then keeps the
                        // layout's text colour or background.
                        val textColor = buttonItem.optString("textcolour", "#FFFFFF")
                        val buttonColor = buttonItem.optString("btncolour", "#32d2ff")
                        val route = buttonItem.optString("jumpurl")
                        val report = buttonItem.optString("report")
                        buttons.add(
                            ClassGiftWeeklyButton(
                                type,
                                text,
                                textColor,
                                buttonColor,
                                route,
                                report
                            )
                        )
                    }
                }
            }

            data.optJSONArray("buttons")

            // Each entry in "items" becomes a FinishClassStatusItem holding type, status, cover
            // and lottie. This list is what the progress view receives.
            val list = data.optJSONArray("items")
            val itemList = arrayListOf<FinishClassStatusItem>()
            if (null != list && list.length() > 0) {
                list.run {
                    (0 until length()).forEach {
                        val item = optJSONObject(it)
                        val type = item.optInt("type")
                        val status = item.optInt("status")
                        val cover = item.optString("cover")
                        val lottie = item.optString("lottie")
                        itemList.add(FinishClassStatusItem(type, status, cover, lottie))
                    }
                }
            }

            // Any missing report field counts as 0. correctRate drives the state image and the two
            // check icons, and totalTime is split into minutes and seconds for the time view.
            val correctNum = reportInfo.optInt("correctnum", 0)
            val wrongNum = reportInfo.optInt("wrongnum", 0)
            val correctRate = reportInfo.optInt("correctrate", 0)
            val totalTime = reportInfo.optInt("totaltime", 0)

            // orEmpty turns both a missing shareinfo object and a null result into "", so the
            // share call always gets non-null strings.
            val shareTitle = shareInfo?.optString("title").orEmpty()
            val shareDesc = shareInfo?.optString("desc").orEmpty()
            val sharePicture = shareInfo?.optString("picture").orEmpty()

            // Holders are chained in the order below, and show is called last. Each holder fills
            // or hides one view by its id.
            showFinishClassProgress(activity, itemList)
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.imgClose) {
                    override fun onGetView(dialog: RendaVelDialog?, view: View) {
                        // Dismissing before onClose means the dialog is already closed when the
                        // caller reacts. This close path always passes an empty Param.
                        view.setOnClickListener {
                            dialog?.dismiss(true)
                            onClose.invoke(Param())
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvAccuracy) {
                    // Builds the text from three appended spans: the bold rate number at size 24,
                    // a "%" at size 14, and the accuracy label at size 12 in grey. For example,
                    // correctRate 85 reads as a bold 85, a smaller %, and then the label.
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        //正确率
                        view.append(
                            SpanUtils.setStyledColorSpan(
                                0,
                                correctRate.toString().length,
                                correctRate.toString(),
                                ResourcesUtils.getColor(activity, R.color.c_555555),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_24).toInt(),
                                Typeface.BOLD
                            )
                        )
                        // The span covers index 0 to 1, which is exactly the single "%" character.
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                1,
                                "%",
                                ResourcesUtils.getColor(activity, R.color.c_555555),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_14).toInt()
                            )
                        )
                        val accuracyText = activity.getString(R.string.finish_class_accuracy)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                accuracyText.length,
                                accuracyText,
                                ResourcesUtils.getColor(activity, R.color.c_999999),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvRightNum) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        //正确题数
                        view.append(
                            SpanUtils.setStyledColorSpan(
                                0,
                                correctNum.toString().length,
                                correctNum.toString(),
                                ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_20).toInt(),
                                Typeface.BOLD
                            )
                        )
                        // The leading space separates the bold count from its unit. The span
                        // length is measured on the padded string, so the space is covered too.
                        val questionNum = " " + activity.resources.getString(R.string.finish_class_question_num)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                questionNum.length,
                                questionNum,
                                ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                        // The leading newline puts the grey label on a second line under the
                        // count. The wrong-count view below follows the same pattern.
                        val rightText = "\n" + activity.getString(R.string.finish_class_right)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                rightText.length,
                                rightText,
                                ResourcesUtils.getColor(activity, R.color.c_999999),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvWrongNum) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        //错误题数
                        view.append(
                            SpanUtils.setStyledColorSpan(
                                0,
                                wrongNum.toString().length,
                                wrongNum.toString(),
                                ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_20).toInt(),
                                Typeface.BOLD
                            )
                        )
                        val questionNum = " " + activity.resources.getString(R.string.finish_class_question_num)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                questionNum.length,
                                questionNum,
                                ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                        val wrongText = "\n" + activity.getString(R.string.finish_class_wrong)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                wrongText.length,
                                wrongText,
                                ResourcesUtils.getColor(activity, R.color.c_999999),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTime) {
                    // totalTime is treated as seconds and split into whole minutes and leftover
                    // seconds. For example, 125 gives minute 2 and second 5, so both parts are
                    // shown.
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        //耗时
                        val minute = totalTime / 60
                        val second = totalTime % 60
                        // A zero part is left out. For example, 60 shows only "1 min", 45 shows
                        // only seconds, and 0 shows neither, leaving just the finish-time label.
                        if (minute > 0) {
                            view.append(
                                SpanUtils.setStyledColorSpan(
                                    0,
                                    minute.toString().length,
                                    minute.toString(),
                                    ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                    ResourcesUtils.getDimension(activity, R.dimen.text_size_20).toInt(),
                                    Typeface.BOLD
                                )
                            )
                            val min = " " + activity.resources.getString(R.string.finish_class_min)
                            view.append(
                                SpanUtils.setColorAndSize(
                                    0,
                                    min.length,
                                    min,
                                    ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                    ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                )
                            )
                        }
                        if (second > 0) {
                            view.append(
                                SpanUtils.setStyledColorSpan(
                                    0,
                                    second.toString().length,
                                    second.toString(),
                                    ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                    ResourcesUtils.getDimension(activity, R.dimen.text_size_20).toInt(),
                                    Typeface.BOLD
                                )
                            )
                            val sec = " " + activity.resources.getString(R.string.finish_class_second)
                            view.append(
                                SpanUtils.setColorAndSize(
                                    0,
                                    sec.length,
                                    sec,
                                    ResourcesUtils.getColor(activity, R.color.c_32d2ff),
                                    ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                )
                            )
                        }
                        // The label is always appended. Its leading newline keeps it on its own
                        // line even when no time parts were written.
                        val finishTime =
                            "\n" + activity.resources.getString(R.string.finish_class_finish_time)
                        view.append(
                            SpanUtils.setColorAndSize(
                                0,
                                finishTime.length,
                                finishTime,
                                ResourcesUtils.getColor(activity, R.color.c_999999),
                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                            )
                        )
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.tvState) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        // The threshold is inclusive: a rate of 80 picks the first image, and 79
                        // picks the second. The two check icons below use the same 80 split, so
                        // exactly one of imgRight and imgRight2 is visible.
                        if (correctRate >= 80) {
                            view.setImageResource(R.drawable.finish_class_iv_progress_text1)
                        } else {
                            view.setImageResource(R.drawable.finish_class_iv_progress_text2)
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgRight) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        if (correctRate >= 80) {
                            view.visibility = View.VISIBLE
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgRight2) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        if (correctRate < 80) {
                            view.visibility = View.VISIBLE
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnLeft) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // With no parsed buttons, the left button is hidden entirely.
                        if (buttons.size > 0) {
                            val button = buttons[0]
                            val text = button.text
                            view.text = text
                            if (!TextUtils.isEmpty(button.textColor)) {
                                // A colour given without "#" gets one added before parsing. For
                                // example, "FF6600" becomes "#FF6600", while "#FF6600" is used
                                // unchanged.
                                if (!button.textColor.startsWith("#")) {
                                    view.setTextColor(Color.parseColor("#" + button.textColor))
                                } else {
                                    view.setTextColor(Color.parseColor(button.textColor))
                                }
                            }
                            val bg = ResourcesUtils.getDrawable(
                                activity,
                                R.drawable.advertise_dlg_class_gift_button_bg
                            )
                            // The background drawable is tinted with the payload colour, using the
                            // same "#" prefixing rule as the text colour. If the colour is empty,
                            // the untinted default drawable is not applied at all.
                            if (!TextUtils.isEmpty(button.buttonColor)) {
                                if (button.buttonColor.startsWith("#")) {
                                    view.background = com.obvalia.image.Util.tintDrawable(bg, Color.parseColor(button.buttonColor))
                                } else {
                                    view.background = com.obvalia.image.Util.tintDrawable(bg, Color.parseColor("#" + button.buttonColor))
                                }
                            }
                            // The click order is: report the click with the button's route as
                            // target_url, dismiss the dialog, send the button's report event if it
                            // has one, optionally share, and finally call onClose.
                            view.setOnClickListener {
                                UMAnalyticsHelper.reportBuriedEvent(
                                    activity,
                                    false,
                                    2,
                                    Util.propertiesOf("target_url", button.route),
                                    "1.2_A608552_page.2_Default_area.2_A514844_ele"
                                )
                                dialog?.dismiss(true)
                                if (!TextUtils.isEmpty(button.report)) {
                                    UMAnalyticsHelper.reportEvent(
                                        "practice_report",
                                        button.report
                                    )
                                }
                                // The button's route is used as the URL of the shared web page.
                                // With an empty route nothing is shared, but onClose still runs.
                                if (!TextUtils.isEmpty(button.route)) {
                                    // Only when a tag is present does the share carry the real
                                    // lessonId. Otherwise 0 is passed, and shareToWeChat then
                                    // skips its follow-up requests.
                                    if (!TextUtils.isEmpty(buttonTag)) {
                                        this@FinishClassProgressDialogWebPunchServiceImpl.shareToWeChat(
                                            activity,
                                            button.route,
                                            shareTitle,
                                            shareDesc,
                                            sharePicture,
                                            lessonId,
                                        )
                                    } else {
                                        this@FinishClassProgressDialogWebPunchServiceImpl.shareToWeChat(
                                            activity,
                                            button.route,
                                            shareTitle,
                                            shareDesc,
                                            sharePicture,
                                            0
                                        )
                                    }
                                }
                                // The left button always ends with an empty Param, whether or not
                                // a share was started. The share result arrives later, through the
                                // share listener.
                                onClose.invoke(Param())
                            }
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnRight) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // The right button needs at least two parsed buttons; with fewer it is
                        // hidden.
                        if (buttons.size > 1) {
                            val button = buttons[1]
                            view.setText(button.text)
                            // Assigning flags replaces every existing paint flag, including
                            // anti-aliasing. That is why isAntiAlias is set again on the next
                            // line.
                            view.paint.flags = Paint.UNDERLINE_TEXT_FLAG
                            view.paint.isAntiAlias = true
                            view.setOnClickListener {
                                UMAnalyticsHelper.reportBuriedEvent(
                                    activity,
                                    false,
                                    2,
                                    Util.propertiesOf("target_url", button.route),
                                    "1.2_A608552_page.2_Default_area.2_A608741_ele"
                                )
                                dialog?.dismiss(true)
                                if (!TextUtils.isEmpty(button.report)) {
                                    UMAnalyticsHelper.reportEvent(
                                        "practice_report",
                                        button.report
                                    )
                                }
                                // The right button's type decides what onClose receives: 1 sends
                                // "refresh", 2 sends "close", and 3 navigates to the route and
                                // then sends "processed_route". Any other type dismisses the
                                // dialog and calls onClose with an empty Param.
                                when (button.type) {
                                    1 -> onClose.invoke(Param().apply {
                                        put("refresh", true)
                                    })
                                    2 -> onClose.invoke(Param().apply {
                                        put("close", true)
                                    })
                                    3 -> {
                                        RouterConstants.navigate(activity, button.route, Param())
                                        onClose.invoke(Param().apply {
                                            put("processed_route", button.route)
                                        })
                                    }
                                    else -> onClose.invoke(Param())
                                }
                            }
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<LinearLayout>(R.id.layoutTag) {
                    override fun onGetView(dialog: RendaVelDialog?, view: LinearLayout) {
                        // tvTag is looked up through the dialog rather than through a holder. When
                        // the dialog has no such view, the text is skipped, but layoutTag is still
                        // made visible.
                        if (!TextUtils.isEmpty(buttonTag)) {
                            dialog?.findViewById<TextView>(R.id.tvTag)?.let {
                                it.text = buttonTag
                            }
                            view.visibility = View.VISIBLE
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.btnAll) {
                    // btnAll has no condition attached and is always made visible.
                    override fun onGetView(dialog: RendaVelDialog?, view: View) {
                        view.visibility = View.VISIBLE
                    }
                })
                .setWindowBackgroundP(0.7f)
                .show()
        } else {
            // The no-dialog path also goes through onClose, so the caller is told about every
            // outcome.
            onClose.invoke(Param().apply {
                put("pupop", false)
            })
        }
    }

    /**
     * Does nothing; no setup is needed before showFinishClassWebProgress.
     */
    override fun init(context: Context?) {
    }

    /**
     * 微信分享
     *
     */
    fun shareToWeChat(
        activity: Activity,
        url: String,
        title: String,
        des: String,
        picture: String,
        lessonId: Long
    ) {
        // Builds a web-page share through ViewModuleShare, using the title, description, URL and
        // picture, with null as the fourth content argument. It then shares to WeChat via
        // shareToPlatform on the configured object.
        ViewModuleShare(
            activity,
            ViewModuleShare.WXMediaType.kWebPage
        ).apply {
            setMediaType(ViewModuleShare.WXMediaType.kWebPage)
            setShareContent(
                title,
                des,
                url,
                null,
                picture
            )
            setShareReturnListener(object : WebBridge.OnShareReturnListener {
                override fun onShareClick(type: SocialConfig.SocialType?) {
                }

                override fun onShareReturn(success: Boolean, type: SocialConfig.SocialType?) {
                    // A failed share stops here, so no sync check or clock-in request is built.
                    if (!success){
                        return
                    }
                    // The follow-up requests need a positive lessonId. That happens only when the
                    // dialog passed the real id, which requires a non-empty buttonTag and a
                    // payload lessonid greater than 0.
                    if (lessonId > 0) {
                        // The listener of this check request is what leads on to checkMomentSync.
                        // The request is tied to the activity as its lifecycle owner.
                        HttpTaskBuilder("/kidapi/kidstudentother/wechat/class/moment/sync/check")
                            .setLifecycleOwner(
                                HttpTaskBuilder.toLifecycleOwner(
                                    activity
                                )
                            )
                            .setListener {
                                checkMomentSync(activity, lessonId, it)
                            }
                            .build()

                        // The clock-in request carries the lessonId. It has no listener, so its
                        // result is not examined here.
                        HttpTaskBuilder("/kidapi/kidstudentother/wechat/class/exam/clockin")
                            .putParam("lessonid", lessonId)
                            .build()
                    }
                }

                // Reads the check result and, only on success, looks for an "ent" object. The
                // mini-program step is triggered when "hasset" is false.
                private fun checkMomentSync(activity: Activity, lessonId: Long, task: HttpTask) {
                    task.result.run {
                        if (isSuccess) {
                            val ent = data.optJSONObject("ent")
                            // optBoolean returns false for a missing "hasset", so an ent object
                            // without that key also triggers the mini-program step. A missing ent
                            // object does not.
                            if (null != ent && !ent.optBoolean("hasset")) {
                                // Handler() binds to the calling thread's looper.
                                // SendToMiniProgram.show runs 800 ms later and receives the whole
                                // result data plus the lessonId.
                                Handler().postDelayed(
                                    {
                                        SendToMiniProgram.show(activity, task.result.data, lessonId)
                                    },
                                    800
                                )
                            }
                        }
                    }
                }

            })
        }.shareToPlatform(SocialConfig.SocialType.kWeiXin)
    }
}
