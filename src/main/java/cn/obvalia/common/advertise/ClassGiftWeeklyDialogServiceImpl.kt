/*
 * Shows a weekly class-gift popup described by a JSONObject and reports what the user chose
 * through an onClose callback. showWeeklyGiftDialog reads the popup flag, analytics keys,
 * highlighted text and button list, then picks one of four private builders by popuptype. Each
 * builder creates a RendaVelDialog from its own layout and adds the view holders for that layout.
 * The close icon, content text and up to two buttons are then chained onto whichever dialog was
 * built, show is called, and an optional audio URL is played. Param keys passed to onClose (pupop,
 * refresh, close, processed_route, or none) tell the caller which path ended the popup.
 */
package cn.obvalia.common.advertise

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.common.advertise.model.ClassGiftLessonProgress
import cn.obvalia.common.advertise.model.ClassGiftWeeklyButton
import cn.obvalia.common.advertise.view.ClassGiftLessonProgressView
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.image.Util
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassGiftWeeklyDialogService
import com.obvalia.talk.baseservice.span.SpanUtils
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.utils.voice.VoicePlayer
import com.obvalia.utils.extension.applySpacing
import org.json.JSONObject

/**
 * Lets ARouter resolve this implementation of ClassGiftWeeklyDialogService by this path.
 */
@Route(path = "/advertise/service/class/gift/weekly")
class ClassGiftWeeklyDialogServiceImpl : ClassGiftWeeklyDialogService {

    /**
     *  弹窗上面的图片
     */
    private fun showImage(activity: Activity, data: JSONObject): RendaVelDialog? {
        // Anonymous subclass of RendaVelDialog bound to the image layout; the same pattern is used
        // by every builder below.
        val imageDialog = object : RendaVelDialog(activity, R.layout.advertise_dlg_class_gift_image) {}
        return imageDialog
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgIcon) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        // The prize image URL comes from prizepic; optString yields an empty
                        // string when the key is absent.
                        ImageLoaderImpl.getInstance().displayImage(data.optString("prizepic"), view)
                    }
                })
    }

    /**
     * 弹窗上面的课程状态
     */
    private fun showLessonIndex(activity: Activity, data: JSONObject): RendaVelDialog? {
        val lessonIndexDialog = object : RendaVelDialog(activity, R.layout.advertise_dlg_class_gift_lesson_index) {}
        return lessonIndexDialog
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<LinearLayout>(R.id.llLessonIndex) {
                    override fun onGetView(dialog: RendaVelDialog?, view: LinearLayout) {
                        // Each entry of lesson is read as an int status, where 2 means the lesson
                        // is done and any other value, including a non-numeric one that optInt
                        // turns into 0, gets the pending style.
                        val lessons = data.optJSONArray("lesson")
                        if (lessons != null && lessons.length() > 0) {
                            var i = 0
                            // Caps the label count at the fixed names in lessonNames, so a
                            // seven-entry lesson array still produces only five labels and
                            // lessonNames[i] never goes out of range.
                            val length = minOf(lessons.length(), lessonNames.size)
                            // A do-while runs its body once before testing, so this guard keeps a
                            // zero length from adding a label.
                            if (length > 0) {
                                do {
                                    val lessonStatus = lessons.optInt(i)
                                    val textView = TextView(activity)
                                    // Every label gets the same fixed size from dimension
                                    // resources and equal left and right margins, giving a row of
                                    // evenly spaced tags inside llLessonIndex.
                                    val layoutParams = LinearLayout.LayoutParams(ResourcesUtils.getDimension(activity, R.dimen.space_78).toInt(),
                                            ResourcesUtils.getDimension(activity, R.dimen.space_66).toInt())
                                    val spaceWidth = ResourcesUtils.getDimension(activity, R.dimen.space_2).toInt()
                                    layoutParams.leftMargin = spaceWidth
                                    layoutParams.rightMargin = spaceWidth
                                    textView.setLayoutParams(layoutParams)
                                    textView.setGravity(Gravity.CENTER)
                                    textView.applySpacing(spaceWidth)
                                    textView.setTextSize(14f)
                                    textView.setText(lessonNames[i])
                                    // Example: lesson [2, 0, 2] yields three labels where the
                                    // first and third use the done background and color c_32d2ff
                                    // and the second uses c_aab9ca.
                                    if (lessonStatus == 2) {
                                        textView.setBackgroundResource(R.drawable.advertise_dlg_class_gift_lesson_index_done)
                                        textView.setTextColor(ResourcesUtils.getColor(activity, R.color.c_32d2ff))
                                    } else {
                                        textView.setBackgroundResource(R.drawable.advertise_dlg_class_gift_lesson_index)
                                        textView.setTextColor(ResourcesUtils.getColor(activity, R.color.c_aab9ca))
                                    }
                                    // Labels are appended to whatever children the layout already
                                    // holds, in the order of the lesson array.
                                    view.addView(textView)
                                    ++i
                                } while (i < length)
                            }
                        }
                    }
                })
    }

    /**
     * 进度条，用于弹窗上显示每周课程状况
     */
    private fun showLessonProgress(activity: Activity, data: JSONObject): RendaVelDialog? {
        val lessonProgressDialog = object : RendaVelDialog(activity, R.layout.advertise_dlg_class_gift_lesson_progress) {}
        return lessonProgressDialog
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ClassGiftLessonProgressView>(R.id.lessonProgress) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ClassGiftLessonProgressView) {
                        // Each object in lessonmodel becomes one ClassGiftLessonProgress node
                        // built from its status (default 0) and name (default empty string).
                        val lessonArray = data.optJSONArray("lessonmodel")
                        val nodes = ArrayList<ClassGiftLessonProgress>()
                        if (lessonArray != null && lessonArray.length() > 0) {
                            var i = 0
                            val length = lessonArray.length()
                            if (length > 0) {
                                do {
                                    val jsonObject = lessonArray.optJSONObject(i)
                                    val status = jsonObject.optInt("status")
                                    val name = jsonObject.optString("name")
                                    nodes.add(ClassGiftLessonProgress(status, name))
                                    ++i
                                } while (i < length)
                            }
                        }
                        // setStepNodes is called even when lessonmodel is missing or empty, in
                        // which case the view receives an empty list.
                        view.setStepNodes(nodes)
                    }
                })
    }

    /**
     * 显示带文字气泡的弹窗
     */
    private fun showBubble(activity: Activity, title: String, data: JSONObject): RendaVelDialog? {
        val textDialog = object : RendaVelDialog(activity, R.layout.advertise_dlg_class_gift_text) {}
        return textDialog
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTitle) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        // The popup title from showWeeklyGiftDialog is shown in tvTitle, while the
                        // bubble text comes from its own key.
                        view.setText(title)
                    }
                })?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvFishTip) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.setText(data.optString("bubble"))
                    }
                })?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgFish) {
                    override fun onGetView(dialog: RendaVelDialog?, view: ImageView) {
                        // The upset fish image is chosen only when the title contains the text 可惜;
                        // every other title, including an empty one, gets the regular fish image.
                        if (title.contains("可惜")) {
                            view.setImageResource(R.drawable.advertise_dlg_class_gift_text_fish_upset)
                        } else {
                            view.setImageResource(R.drawable.advertise_dlg_class_gift_text_fish)
                        }
                    }
                })
    }

    /**
     * Color.parseColor throws IllegalArgumentException, a RuntimeException, for strings it cannot
     * read, so a value such as 32d2ff without the leading # falls back to the given default
     * instead of crashing the click setup.
     */
    private fun parseColorOr(color: String, fallback: String): Int {
        return try {
            Color.parseColor(color)
        } catch (e: RuntimeException) {
            Color.parseColor(fallback)
        }
    }

    /**
     * No setup is needed; the service keeps no state between calls.
     */
    override fun init(context: Context?) {

    }

    override fun showWeeklyGiftDialog(activity: Activity, data: JSONObject, onClose: (param: Param) -> Unit) {
        // When popup is false or missing, no dialog is built and onClose is called at once with
        // pupop set to false, so the caller is still told the flow ended.
        if (!data.optBoolean("popup")) {
            val param = Param()
            param.put("pupop", false)
            onClose(param)
            return
        }
        val report = data.optString("report")
        // The report event is sent before any dialog is built, so it fires even when popuptype
        // matches no builder.
        if (!TextUtils.isEmpty(report)) {
            UMAnalyticsHelper.reportEvent("wish_gift", report)
        }
        val popupType = data.optInt("popuptype")
        val title = data.optString("title")
        val originText = data.optString("text")
        val highlightText = data.optString("texthighlight")
        val highlightColor = data.optString("texthighlightcolour")
        // For an empty highlight, contains and indexOf both succeed, giving start 0 and length 0.
        val highlightStart = originText.indexOf(highlightText)
        val text = if (TextUtils.isEmpty(originText)) {
            originText
        } else {
            // Color is applied only when the highlight occurs in the text and the color string
            // starts with #; otherwise the plain text is kept unchanged.
            if (originText.contains(highlightText) && !TextUtils.isEmpty(highlightColor)) {
                if (highlightColor.startsWith("#")) {
                    SpanUtils.setColor(highlightStart, highlightText.length, originText, Color.parseColor(highlightColor))
                } else {
                    originText
                }
            } else {
                originText
            }
        }

        val buttons = ArrayList<ClassGiftWeeklyButton>()
        val buttonArray = data.optJSONArray("button")
        // Missing textcolour and btncolour fall back to white and #32d2ff here, and parseColorOr
        // applies the same defaults later if a present value cannot be parsed.
        if (buttonArray != null && buttonArray.length() > 0) {
            var i = 0
            val length = buttonArray.length()
            if (length > 0) {
                do {
                    val jsonObject = buttonArray.optJSONObject(i)
                    val type = jsonObject.optInt("type")
                    val buttonText = jsonObject.optString("name")
                    val buttonTextColor = jsonObject.optString("textcolour", "#FFFFFF")
                    val buttonColor = jsonObject.optString("btncolour", "#32d2ff")
                    val jumpUrl = jsonObject.optString("jumpurl")
                    val reportEvent = jsonObject.optString("report")
                    buttons.add(ClassGiftWeeklyButton(type, buttonText, buttonTextColor, buttonColor, jumpUrl, reportEvent))
                    ++i
                } while (i < length)
            }
        }

        // Any popuptype other than 1 to 4 leaves dialog null, so every later addViewHolder call
        // and show are skipped and onClose is never called, yet the audio below still plays.
        var dialog: RendaVelDialog? = null
        if (popupType == 1) {
            // 显示课程进度
            dialog = showLessonProgress(activity, data)
        } else if (popupType == 2) {
            // 显示课程小标签
            dialog = showLessonIndex(activity, data)
        } else if (popupType == 3) {
            // 显示图片
            dialog = showImage(activity, data)
        } else if (popupType == 4) {
            // 显示带气泡的弹窗
            dialog = showBubble(activity, title, data)
        }


        // The close icon dismisses, sends closereport if present, and calls onClose with an empty
        // Param, which separates it from the button paths that set a key.
        var result = dialog?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.imgClose) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                view.setOnClickListener {
                    dialog?.dismiss(true)
                    val closeReport = data.optString("closereport")
                    if (!TextUtils.isEmpty(closeReport)) {
                        UMAnalyticsHelper.reportEvent("wish_gift", closeReport)
                    }
                    onClose(Param())
                }
            }
        })

        result = result?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvContent) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // An empty content string hides tvContent entirely rather than leaving a blank
                // line.
                if (TextUtils.isEmpty(text)) {
                    view.visibility = View.GONE
                } else {
                    view.text = text
                }
            }
        })

        result = result?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnLeft) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The left button uses the first entry of the button array; with no entries it is
                // hidden.
                if (buttons.size > 0) {
                    val button = buttons[0]
                    view.text = button.text
                    // Text color and the tinted background both go through parseColorOr so a
                    // malformed color string from the data cannot break the dialog.
                    view.setTextColor(parseColorOr(button.textColor, "#FFFFFF"))
                    view.background = Util.tintDrawable(ResourcesUtils.getDrawable(activity, R.drawable.advertise_dlg_class_gift_button_bg)
                            , parseColorOr(button.buttonColor, "#32d2ff"))
                    // Each click dismisses first, then sends the button's report, then reports the
                    // outcome by type; a type other than 1, 2 or 3 dismisses without calling
                    // onClose.
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                        if (!TextUtils.isEmpty(button.report)) {
                            UMAnalyticsHelper.reportEvent("wish_gift", button.report)
                        }
                        when (button.type) {
                            1 -> {
                                // 刷新课程
                                val param = Param()
                                param.put("refresh", true)
                                onClose(param)
                            }
                            2 -> {
                                // 关闭
                                val param = Param()
                                param.put("close", true)
                                onClose(param)
                            }
                            3 -> {
                                // 链接跳转
                                RouterConstants.navigate(activity, button.route, Param())
                                val param = Param()
                                param.put("processed_route", button.route)
                                onClose(param)
                            }
                        }
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        })

        result?.addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.btnRight) {
            override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                // The right button mirrors the left one but uses the second entry, so any buttons
                // past the second are never shown.
                if (buttons.size > 1) {
                    val button = buttons[1]
                    view.text = button.text
                    view.setTextColor(parseColorOr(button.textColor, "#FFFFFF"))
                    view.background = Util.tintDrawable(ResourcesUtils.getDrawable(activity, R.drawable.advertise_dlg_class_gift_button_bg)
                            , parseColorOr(button.buttonColor, "#32d2ff"))
                    view.setOnClickListener {
                        dialog?.dismiss(true)
                        if (!TextUtils.isEmpty(button.report)) {
                            UMAnalyticsHelper.reportEvent("wish_gift", button.report)
                        }
                        when (button.type) {
                            1 -> {
                                // 刷新课程
                                val param = Param()
                                param.put("refresh", true)
                                onClose(param)
                            }
                            2 -> {
                                // 关闭
                                val param = Param()
                                param.put("close", true)
                                onClose(param)
                            }
                            3 -> {
                                // 链接跳转
                                RouterConstants.navigate(activity, button.route, Param())
                                val param = Param()
                                param.put("processed_route", button.route)
                                onClose(param)
                            }
                        }
                    }
                } else {
                    view.visibility = View.GONE
                }
            }
        })?.show()
        // Audio starts right after show is requested and plays only when the audio key holds a
        // non-empty URL.
        val audioUrl = data.optString("audio")
        if (!TextUtils.isEmpty(audioUrl)) {
            VoicePlayer.getInstance().play(activity, audioUrl)
        }
    }

    companion object {
        /**
         * Fixed label list that also caps how many lesson tags showLessonIndex can draw at five.
         */
        private val lessonNames = arrayListOf("第一节", "第二节", "第三节", "第四节", "第五节")
    }
}
