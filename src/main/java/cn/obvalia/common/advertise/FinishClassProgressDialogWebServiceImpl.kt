/*
 * Turns a JSON payload into an end-of-lesson report dialog, or reports back at once when no dialog
 * is to be shown. showFinishClassWebProgress parses the optional buttons and lesson items into
 * lists and reads the counts and rate from "reportinfo". It then builds a RendaVelDialog with
 * createProgressDialog and chains view holders that fill each view id from those values. The
 * dialog is shown, and the pass voice is played if a URL was given. Every outcome goes back
 * through the single onClose callback: the close icon, a button click (types 1 to 3) or the
 * no-dialog path each pass their own Param flags.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.obvalia.common.advertise.model.ClassGiftWeeklyButton
import cn.obvalia.common.advertise.model.FinishClassStatusItem
import cn.obvalia.common.advertise.view.FinishClassProgressViewWeb
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import org.json.JSONArray
import org.json.JSONObject

/**
 * The class is registered under this ARouter path, so callers reach it through the
 * FinishClassProgressWebDialogService interface by path rather than by constructing it.
 */
@Route(path = "/advertise/service/class/progress/web")
class FinishClassProgressDialogWebServiceImpl : FinishClassProgressWebDialogService {
    companion object {}

    /**
     * Does nothing, and the class keeps no fields. Each showFinishClassWebProgress call builds its
     * dialog only from its arguments, so calls need no set-up order.
     */
    override fun init(context: Context?) {

    }

    /**
     * The dialog is shown only when "enable" is true and "reportinfo" is a JSON object. Otherwise
     * no view is built and onClose fires at once with "pupop" set to false. In the shown case
     * onClose is called later, from the close icon or a button click, never during this call.
     */
    override fun showFinishClassWebProgress(activity: Activity, data: JSONObject, onClose: (Param) -> Unit) {
        // optBoolean yields false when the key is missing or not boolean-like, so a payload
        // without "enable" takes the no-dialog branch.
        val enable: Boolean = data.optBoolean("enable")
        val reportInfo: JSONObject? = data.optJSONObject("reportinfo")

        if (enable && null != reportInfo) {
            // This top-level "report" value is sent once, when the dialog is about to be built.
            // optString returns an empty string for a missing key, so the isEmpty check skips the
            // event in that case.
            val report: String = data.optString("report")
            if (!TextUtils.isEmpty(report)) {
                UMAnalyticsHelper.reportEvent("practice_report", report)
            }

            // Every entry of "buttons" is parsed, but only index 0 (btnLeft) and index 1
            // (btnRight) are ever bound. Further entries are kept in the list and never shown.
            val buttonDatas: ArrayList<ClassGiftWeeklyButton> = ArrayList<ClassGiftWeeklyButton>()
            val buttonArray: JSONArray? = data.optJSONArray("buttons")
            if (null != buttonArray && buttonArray.length() > 0) {
                for (i in 0 until buttonArray.length()) {
                    // Each array element is expected to be a JSON object carrying the button
                    // fields read below.
                    val buttonModel = buttonArray.optJSONObject(i)
                    val buttonType = buttonModel.optInt("type")
                    val buttonText = buttonModel.optString("name")
                    // The defaults apply only when the key is absent, and an explicitly empty
                    // value stays empty. The colour strings may come with or without a leading
                    // "#", because the button holders add it when it is missing: "32d2ff" becomes
                    // "#32d2ff".
                    val textColor = buttonModel.optString("textcolour", "#FFFFFF")
                    val btnColor = buttonModel.optString("btncolour", "#32d2ff")
                    // For type 3 buttons this value is passed to RouterConstants.navigate and
                    // echoed back to the caller as "processed_route".
                    val route = buttonModel.optString("jumpurl")
                    // This per-button event value is sent on click, separately from the top-level
                    // report sent when the dialog opens.
                    val report: String? = buttonModel.optString("report")
                    val buttonData = ClassGiftWeeklyButton(
                            buttonType
                            , buttonText
                            , textColor
                            , btnColor
                            , route
                            , report
                    )
                    buttonDatas.add(buttonData)
                }
            }

            // The lesson items become step nodes for the FinishClassProgressViewWeb bound in
            // createProgressDialog. A missing or empty "items" array leaves the list empty rather
            // than skipping the dialog.
            val lessonArray: JSONArray? = data.optJSONArray("items")
            val stepNodeDatas: ArrayList<FinishClassStatusItem> = ArrayList<FinishClassStatusItem>()
            if (null != lessonArray && lessonArray.length() > 0) {
                for (i in 0 until lessonArray.length()) {
                    // Each element is expected to be an object holding type, status, cover and
                    // lottie, which are copied into one FinishClassStatusItem in array order.
                    val lessonModel = lessonArray.optJSONObject(i)
                    val lessonType = lessonModel.optInt("type")
                    val status = lessonModel.optInt("status")
                    val cover = lessonModel.optString("cover")
                    val lottie = lessonModel.optString("lottie")
                    stepNodeDatas.add(FinishClassStatusItem(lessonType, status, cover, lottie))
                }
            }
            //语音地址
            val voiceUrl: String = reportInfo.optString("passvoice")
            //正确数量
            val correctNum: Int = reportInfo.optInt("correctnum", 0)
            //错误数量
            val wrongNum: Int = reportInfo.optInt("wrongnum", 0)
            //正确率
            val correctRate: Int = reportInfo.optInt("correctrate", 0)
            //总用时
            val totalTime: Int = reportInfo.optInt("totaltime", 0)
            // The count fields default to 0, so a missing value is displayed as "0" rather than
            // hiding its view. createProgressDialog returns a dialog that already has the
            // lessonProgress holder, and the rest are added onto it here.
            val progressDialog = createProgressDialog(activity, stepNodeDatas)
            // Each addViewHolder pairs a view id in finish_class_progress_web with a callback that
            // receives the found view and the dialog. All the view setup lives in these callbacks,
            // and the chain ends with show().
            progressDialog
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.imgClose) {
                        // The close icon dismisses the dialog and then calls onClose with an empty
                        // Param. The caller thus sees no refresh, close or route flag, which sets
                        // it apart from closes made by the buttons.
                        override fun onGetView(dialog: RendaVelDialog?, view: View) {
                            view.setOnClickListener {
                                dialog?.dismiss(true)
                                onClose(Param())
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvAccuracy) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // The text is built with append, so it follows any text the layout
                            // already gives the view. Example: correctRate 85 gives "85" in
                            // c_555555 at text_size_24, then "%" at text_size_14, then the
                            // accuracy label in c_999999 at text_size_12.
                            view.append(
                                    SpanUtils.setStyledColorSpan(
                                            0,
                                            correctRate.toString().length,
                                            correctRate.toString(),
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_555555
                                            ),
                                            ResourcesUtils.getDimension(
                                                    activity,
                                                    R.dimen.text_size_24
                                            ).toInt(), 1
                                    )
                            )
                            // The span range 0 to 1 covers exactly the single "%" character.
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, 1, "%",
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_555555
                                            ),
                                            ResourcesUtils.getDimension(
                                                    activity,
                                                    R.dimen.text_size_14
                                            ).toInt()
                                    )
                            )

                            // The label has no leading space or line break, so it sits right after
                            // the "%" on the same line.
                            val correctHintStr =
                                    activity.resources.getString(R.string.finish_class_accuracy)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, correctHintStr.length,
                                            correctHintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_999999
                                            ),
                                            ResourcesUtils.getDimension(
                                                    activity,
                                                    R.dimen.text_size_12
                                            ).toInt()
                                    )
                            )

                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvRightNum) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // This builds a two-line figure for correct answers. Example:
                            // correctNum 7 gives a large "7", a small " " plus the question unit
                            // in the same c_32d2ff colour, and then the grey "right" label on a
                            // new line.
                            view.append(
                                    SpanUtils.setStyledColorSpan(
                                            0,
                                            correctNum.toString().length,
                                            correctNum.toString(),
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_32d2ff
                                            ),
                                            ResourcesUtils.getDimension(
                                                    activity,
                                                    R.dimen.text_size_20
                                            ).toInt(), 1
                                    )
                            )

                            // The leading space separates the number from the unit. The span runs
                            // from 0 to the full length, so the space is styled too.
                            val hintStr =
                                    " " + activity.resources.getString(R.string.finish_class_question_num)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, hintStr.length,
                                            hintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_32d2ff
                                            ),
                                            ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                    )
                            )

                            // The "\n" prefix moves the grey label to a second line below the
                            // number.
                            val correctHintStr =
                                    "\n" + activity.resources.getString(R.string.finish_class_right)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, correctHintStr.length,
                                            correctHintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_999999
                                            ),
                                            ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                    )
                            )
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvWrongNum) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // The same three-part layout as tvRightNum is used for wrongNum:
                            // number, space plus unit, then the "wrong" label on a new line.
                            view.append(
                                    SpanUtils.setStyledColorSpan(
                                            0,
                                            wrongNum.toString().length,
                                            wrongNum.toString(),
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_32d2ff
                                            ),
                                            ResourcesUtils.getDimension(
                                                    activity,
                                                    R.dimen.text_size_20
                                            ).toInt(), 1
                                    )
                            )

                            val hintStr =
                                    " " + activity.resources.getString(R.string.finish_class_question_num)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, hintStr.length,
                                            hintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_32d2ff
                                            ),
                                            ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                    )
                            )

                            val correctHintStr =
                                    "\n" + activity.resources.getString(R.string.finish_class_wrong)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, correctHintStr.length,
                                            correctHintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_999999
                                            ),
                                            ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                    )
                            )
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTime) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // totalTime is split as seconds into whole minutes and the remainder.
                            // Example: 125 gives min 2 and second 5, shown as "2 <min> 5
                            // <second>". Kotlin's / and % truncate toward zero, so a negative
                            // total makes both parts zero or negative and neither is appended.
                            val min: Int = totalTime / 60
                            val second: Int = totalTime % 60
                            // The minutes part is skipped when under one minute. Example:
                            // totalTime 45 gives min 0, so only the seconds part is shown.
                            if (min > 0) {
                                view.append(
                                        SpanUtils.setStyledColorSpan(
                                                0,
                                                min.toString().length,
                                                min.toString(),
                                                ResourcesUtils.getColor(
                                                        activity,
                                                        R.color.c_32d2ff
                                                ),
                                                ResourcesUtils.getDimension(
                                                        activity,
                                                        R.dimen.text_size_20
                                                ).toInt(), 1
                                        )
                                )

                                val hintStr =
                                        " " + activity.resources.getString(R.string.finish_class_min)
                                view.append(
                                        SpanUtils.setColorAndSize(
                                                0, hintStr.length,
                                                hintStr,
                                                ResourcesUtils.getColor(
                                                        activity,
                                                        R.color.c_32d2ff
                                                ),
                                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                        )
                                )
                            }

                            // The seconds part is skipped on exact minutes. Example: totalTime 60
                            // gives second 0, so only "1 <min>" is shown before the label.
                            if (second > 0) {
                                view.append(
                                        SpanUtils.setStyledColorSpan(
                                                0,
                                                second.toString().length,
                                                second.toString(),
                                                ResourcesUtils.getColor(
                                                        activity,
                                                        R.color.c_32d2ff
                                                ),
                                                ResourcesUtils.getDimension(
                                                        activity,
                                                        R.dimen.text_size_20
                                                ).toInt(), 1
                                        )
                                )

                                val hintStr =
                                        " " + activity.resources.getString(R.string.finish_class_second)
                                view.append(
                                        SpanUtils.setColorAndSize(
                                                0, hintStr.length,
                                                hintStr,
                                                ResourcesUtils.getColor(
                                                        activity,
                                                        R.color.c_32d2ff
                                                ),
                                                ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                        )
                                )
                            }

                            // The finish-time label is always appended after a line break. When
                            // both parts were skipped (totalTime 0), the text therefore begins
                            // with that break.
                            val correctHintStr =
                                    "\n" + activity.resources.getString(R.string.finish_class_finish_time)
                            view.append(
                                    SpanUtils.setColorAndSize(
                                            0, correctHintStr.length,
                                            correctHintStr,
                                            ResourcesUtils.getColor(
                                                    activity,
                                                    R.color.c_999999
                                            ),
                                            ResourcesUtils.getDimension(activity, R.dimen.text_size_12).toInt()
                                    )
                            )
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.tvState) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            // The threshold is inclusive: correctRate 80 picks
                            // finish_class_iv_progress_text1 and 79 picks text2.
                            if (correctRate >= 80) {
                                view.setImageResource(R.drawable.finish_class_iv_progress_text1)
                            } else {
                                view.setImageResource(R.drawable.finish_class_iv_progress_text2)
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgRight) {
                        override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                            // imgRight and imgRight2 use the same threshold of 80 in opposite
                            // directions, so for any rate exactly one of the two is visible.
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
                            // The left button takes the first parsed button. With no buttons it is
                            // hidden with GONE, which also frees its layout space.
                            if (buttonDatas.size > 0) {
                                val buttonData = buttonDatas[0]
                                view.text = buttonData.text

                                // An empty colour keeps the colour set in the layout. Otherwise
                                // the value is passed to Color.parseColor, with "#" added first
                                // when it is missing.
                                if (!TextUtils.isEmpty(buttonData.textColor)) {
                                    if (buttonData.textColor.startsWith("#")) {
                                        view.setTextColor(Color.parseColor(buttonData.textColor))
                                    } else {
                                        view.setTextColor(Color.parseColor("#" + buttonData.textColor))
                                    }
                                }

                                // A fresh background drawable is loaded on each bind and is
                                // applied only once tinted with the button colour. When
                                // buttonColor is empty the drawable goes unused and the layout
                                // background stays.
                                val drawable: Drawable = ResourcesUtils.getDrawable(
                                        activity,
                                        R.drawable.advertise_dlg_class_gift_button_bg
                                )
                                if (!TextUtils.isEmpty(buttonData.buttonColor)) {
                                    if (buttonData.buttonColor.startsWith("#")) {
                                        view.background = Util.tintDrawable(
                                                drawable,
                                                Color.parseColor(buttonData.buttonColor)
                                        )
                                    } else {
                                        view.background = Util.tintDrawable(
                                                drawable,
                                                Color.parseColor("#" + buttonData.buttonColor)
                                        )
                                    }
                                }
                                // A click first dismisses the dialog, then sends the button's own
                                // report event, then acts on the type. For a type other than 1, 2
                                // or 3 the dialog still closes but onClose is never called.
                                view.setOnClickListener {
                                    dialog?.dismiss(true)
                                    if (!TextUtils.isEmpty(buttonData.report)) {
                                        UMAnalyticsHelper.reportEvent(
                                                "practice_report",
                                                buttonData.report
                                        )
                                    }
                                    // The type decides which single flag the caller receives: 1
                                    // sets "refresh", 2 sets "close", and 3 opens the route and
                                    // passes it back as "processed_route".
                                    when(buttonData.type) {
                                        1 -> { //刷新数据
                                            val param = Param()
                                            param.put("refresh", true)
                                            onClose(param)
                                        }
                                        2 -> { //关闭
                                            val param = Param()
                                            param.put("close", true)
                                            onClose(param)
                                        }
                                        3 -> { //打开指定路由
                                            // Navigation happens before onClose, so by the time
                                            // the caller reads "processed_route" the route has
                                            // already been opened and the caller need not open it
                                            // again.
                                            RouterConstants.navigate(activity, buttonData.route, Param())

                                            val param = Param()
                                            param.put("processed_route", buttonData.route)
                                            onClose(param)
                                        }
                                    }
                                }
                            } else {
                                view.visibility = View.GONE
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnRight) {
                        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                            // The right button needs at least two parsed buttons, because it uses
                            // index 1. With zero or one button it is hidden, while btnLeft may
                            // still show.
                            if (buttonDatas.size > 1) {
                                val buttonData = buttonDatas[1]
                                view.text = buttonData.text

                                // Colour handling matches btnLeft: an empty value keeps the layout
                                // colour, and a missing "#" is added before parsing.
                                if (!TextUtils.isEmpty(buttonData.textColor)) {
                                    if (buttonData.textColor.startsWith("#")) {
                                        view.setTextColor(Color.parseColor(buttonData.textColor))
                                    } else {
                                        view.setTextColor(Color.parseColor("#" + buttonData.textColor))
                                    }
                                }

                                // As with btnLeft, the drawable is loaded on each bind and set as
                                // background only when a button colour is given.
                                val drawable: Drawable = ResourcesUtils.getDrawable(
                                        activity,
                                        R.drawable.advertise_dlg_class_gift_button_bg
                                )
                                if (!TextUtils.isEmpty(buttonData.buttonColor)) {
                                    if (buttonData.buttonColor.startsWith("#")) {
                                        view.background = Util.tintDrawable(
                                                drawable,
                                                Color.parseColor(buttonData.buttonColor)
                                        )
                                    } else {
                                        view.background = Util.tintDrawable(
                                                drawable,
                                                Color.parseColor("#" + buttonData.buttonColor)
                                        )
                                    }
                                }
                                // The click order matches btnLeft: dismiss, then the per-button
                                // report, then the type-specific onClose.
                                view.setOnClickListener {
                                    dialog?.dismiss(true)
                                    if (!TextUtils.isEmpty(buttonData.report)) {
                                        UMAnalyticsHelper.reportEvent(
                                                "practice_report",
                                                buttonData.report
                                        )
                                    }
                                    // The same type-to-flag mapping as btnLeft applies: 1 sends
                                    // "refresh", 2 sends "close", 3 navigates and sends
                                    // "processed_route", and any other type sends nothing.
                                    when(buttonData.type) {
                                        1 -> { //刷新数据
                                            val param = Param()
                                            param.put("refresh", true)
                                            onClose(param)
                                        }
                                        2 -> { //关闭
                                            val param = Param()
                                            param.put("close", true)
                                            onClose(param)
                                        }
                                        3 -> { //打开指定路由
                                            // The route is opened with an empty Param before the
                                            // caller is told through "processed_route".
                                            RouterConstants.navigate(activity, buttonData.route, Param())

                                            val param = Param()
                                            param.put("processed_route", buttonData.route)
                                            onClose(param)
                                        }
                                    }
                                }
                            } else {
                                view.visibility = View.GONE
                            }
                        }
                    })
                    .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.btnAll) {
                        override fun onGetView(dialog: RendaVelDialog?, view: View) {
                            // The button container is always made visible, even when both buttons
                            // above were hidden for lack of data.
                            view.visibility = View.VISIBLE
                        }
                    })
                    .setWindowBackgroundP(0.7f)
                    .show()

            //播放语音
            if (!TextUtils.isEmpty(voiceUrl)) {
                // The voice starts after show(), only when "passvoice" is a non-empty string,
                // through the shared VoicePlayer instance.
                VoicePlayer.getInstance().play(activity, voiceUrl)
            }
        } else {
            // The no-dialog path reports back with "pupop" set to false, so the caller learns that
            // nothing was shown and no later onClose will follow.
            val param = Param()
            param.put("pupop", false)
            onClose(param)
        }
    }

    /**
     * 创建对话框
     */
    private fun createProgressDialog(activity: Activity, stepNodeDatas: ArrayList<FinishClassStatusItem>): RendaVelDialog {
        // Builds the dialog from an empty anonymous subclass of RendaVelDialog inflating
        // finish_class_progress_web. It registers only the lesson progress holder and returns the
        // dialog, so the caller can chain the remaining holders onto it before show().
        return object : RendaVelDialog(activity, R.layout.finish_class_progress_web) {}
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<FinishClassProgressViewWeb>(R.id.lessonProgress) {
                    override fun onGetView(
                            dialog: RendaVelDialog?,
                            progressView: FinishClassProgressViewWeb
                    ) {
                        // The step list built by the caller is handed to the progress view as is.
                        // An empty list means no step nodes are set from the payload.
                        progressView.setStepNodes(stepNodeDatas)
                    }
                })
    }
}
