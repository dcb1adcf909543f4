/*
 * Checks after a lesson whether a feedback prompt is due, then shows a scored dialog where the
 * user picks a 1-to-5 star rating, types a comment and submits both. checkHaveFeedback queries the
 * server and chooses a title, text, sound and delay from the correct-answer count, then calls
 * show. show plays the score sound, schedules one of three tip sounds and builds the dialog from
 * view holders. The holders share two mutable references, the star level and the typed comment:
 * star clicks and the text watcher write them, and the confirm click reads them before calling
 * postFeedback. A tip sound still waiting in its delay is cancelled when the tips text view
 * detaches.
 */
package cn.obvalia.junior.afterclass.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.junior.afterclass.R
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.util.PlaySoundUtil
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import java.util.Random
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The object holds no state of its own. Each call to show creates its own handler, Ref holders and
 * dialog, so two dialogs never share a level or a comment.
 */
object ViceCourseFeedBackDialog {

    // 是否点评过
    fun checkHaveFeedback(param: JSONObject) {
        // The whole param object is sent as request parameters. param must also carry
        // questionCount, uid, lessonId, stamp and secid, which the listener reads back.
        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/have/feedback")
                .putParams(param)
                .setListener { task ->
                    run {
                        if (task.result.success) {
                            // committed, elapse and correctcount all come from the nested
                            // data.ent.data object of the response body.
                            val entData = task.result.data.optJSONObject("ent").optJSONObject("data")
                            val committed = entData.optBoolean("committed")
                            val elapse = task.result.data.optJSONObject("ent").optJSONObject("data").optInt("elapse")
                            val correctCount = task.result.data.optJSONObject("ent").optJSONObject("data").optInt("correctcount")
                            // This is the percentage of correct answers, cut down by toInt. For
                            // example, 7 correct with questionCount 10 gives 70, and 2 of 3 gives
                            // 66.66…, which becomes 66. The float conversion keeps integer
                            // division from turning every partial score into 0.
                            val accuracy = (correctCount.toFloat() / param.optInt("questionCount") * 100).toInt()
                            // The dialog appears only when elapse is at least 360 and no feedback
                            // has been committed. Elapse 359, or committed true, ends the callback
                            // with no UI.
                            if (elapse >= 6 * 60 && !committed) {
                                val title: String
                                val content: String
                                val soundResId: Int
                                val duration: Long
                                // Branches are tested top to bottom, so the thresholds must stay
                                // in descending order. 9 correct matches the first branch, 6 the
                                // second, 3 the third, and 0 falls to else. Every branch must
                                // assign all four vals before show can read them.
                                when {
                                    // 答对八道或以上题目
                                    correctCount >= 8 -> {
                                        title = "well done ！"
                                        content = "共答对了${correctCount}道题，正确率达到$accuracy%"
                                        soundResId = R.raw.junior_afterclass_vice_course_perfect
                                        duration = 4000L
                                    }
                                    // 答对五道或以上题目
                                    correctCount >= 5 -> {
                                        title = "Great ！"
                                        content = "共答对了${correctCount}道题，正确率达到$accuracy%"
                                        soundResId = R.raw.junior_afterclass_vice_course_great
                                        duration = 4000L
                                    }
                                    // 答对一到四道题目
                                    correctCount in 1..4 -> {
                                        title = "good！"
                                        content = "共答对了${correctCount}道题，正确率达到$accuracy%"
                                        soundResId = R.raw.junior_afterclass_vice_course_good
                                        duration = 4000L
                                    }
                                    // 一道都没答对的情况
                                    else -> {
                                        // This branch gets the longer 6000 delay, so its tip sound
                                        // starts later. Its text leaves out the count and
                                        // percentage.
                                        title = "下次加油"
                                        content = "下次加油！努力学习的小朋友最可爱~"
                                        soundResId = R.raw.junior_afterclass_vice_course_bad
                                        duration = 6000L
                                    }
                                }
                                // param is read with the key lessonId, capital I, while
                                // postFeedback sends it under lessonid.
                                show(param.optLong("uid"), param.optLong("lessonId"), param.optLong("stamp"), param.optLong("secid"), title, content, soundResId, duration)
                            }
                        }
                    }
                }
                .build()
    }

    /**
     * Submits the chosen star level (1 to 5) and the comment text for the lesson. No listener is
     * set, so the outcome is not observed, and the dialog has already been dismissed when this
     * runs.
     */
    private fun postFeedback(
        uid: Long,
        lessonId: Long,
        stamp: Long,
        secid: Long,
        content: String,
        level: Int,
    ) {
        HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/feedback/create")
                .putParam("uid", uid)
                .putParam("lessonid", lessonId)
                .putParam("stamp", stamp)
                .putParam("secid", secid)
                .putParam("content", content)
                .putParam("level", level)
                .build()
    }

    // 播放评分音效并弹出课后点评对话框
    @SuppressLint("InflateParams", "HandlerLeak")
    fun show(
        uid: Long,
        lessonid: Long,
        stamp: Long,
        secid: Long,
        title: String?,
        content: String?,
        soundResId: Int,
        duration: Long,
    ) {
        // Without a current activity the method returns before any sound plays or any timer is
        // scheduled.
        val activity = BaseApp.currentActivity ?: return

        // Ref holders let the dialog's listeners and StarRatingViewHolder share and change the
        // same level and comment. level starts at 0, meaning no star chosen, and comment starts
        // empty, so the confirm click submits nothing until both are set.
        val level = Ref.IntRef()
        val comment = Ref.ObjectRef<String>()
        comment.element = ""

        val random = Random()
        // One index in 0..2 picks both the delayed tip sound in the handler and the matching
        // question text in the tips view, so the voice and the text agree.
        val personalizedIndex = random.nextInt(3)

        // The score sound starts at once. The tip sound follows duration milliseconds later
        // through the handler, using 4000 or 6000 as chosen in checkHaveFeedback.
        PlaySoundUtil.play(activity, soundResId)

        // 评分音效播完后随机播放一条提示语音
        val handler = object : Handler() {
            // msg.what carries personalizedIndex; any other value plays nothing.
            override fun handleMessage(msg: Message?) {
                when (msg?.what) { // 0 1 2
                    0 -> PlaySoundUtil.play(activity, R.raw.junior_afterclass_vice_course_tips1)
                    1 -> PlaySoundUtil.play(activity, R.raw.junior_afterclass_vice_course_tips2)
                    2 -> PlaySoundUtil.play(activity, R.raw.junior_afterclass_vice_course_tips3)
                }
            }
        }
        // The delay is in milliseconds, so with duration 4000 the tip plays four seconds after
        // show posts it, as long as the message is not removed first.
        handler.sendEmptyMessageDelayed(personalizedIndex, duration)

        (object : RendaVelDialog(activity, R.layout.junior_afterclass_dlg_vice_course_feedback) {})
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvFeedBackTips) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        when (personalizedIndex) {
                            0 -> view.text = "喜欢这种答题上课的方式吗？"
                            1 -> view.text = "喜欢在这个时间点上课吗？"
                            2 -> view.text = "老师讲的内容听得懂吗？"
                        }
                        // 对话框关闭或页面销毁时取消尚未播放的提示语音
                        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) {}

                            override fun onViewDetachedFromWindow(v: View) {
                                // Passing null removes every pending message and callback on this
                                // handler, so a tip still waiting in its delay is dropped once the
                                // view leaves the window. A tip that has already started playing
                                // is not stopped here.
                                handler.removeCallbacksAndMessages(null)
                            }
                        })
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.ivClose) {
                    override fun onGetView(dialog: RendaVelDialog?, view: View) {
                        view.setOnClickListener {
                            run {
                                // Closing through the close icon never reaches postFeedback, so
                                // nothing is submitted.
                                dialog?.dismiss(true)
                                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                            }
                        }
                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvComment) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = title

                    }
                })
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvCommentContent) {
                    override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
                        view.text = content
                    }
                })
                .addViewHolder(StarRatingViewHolder(level, comment, uid, lessonid, stamp, secid, activity, R.id.btnConfirm))
                .addViewHolder(object : RendaVelDialog.Companion.ViewHolder<EditText>(R.id.etComment) {
                    // Keeps comment in step with the text box after every edit and recolours the
                    // confirm button.
                    override fun onGetView(dialog: RendaVelDialog?, editText: EditText) {
                        // 为EditText添加TextWatcher监听输入变化
                        editText.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                            // The button colour depends on the star level alone: it shows the
                            // 32d2ff drawable whenever a star is chosen, even if the text has just
                            // been cleared. The confirm click still checks both level and comment.
                            override fun afterTextChanged(s: Editable?) {
                                // 获取EditText中的文本内容
                                comment.element = s.toString()
                                // 根据星星选择情况切换btnConfirm按钮的背景
                                if (level.element != 0) {
                                    val btnConfirm = dialog?.findViewById<TextView>(R.id.btnConfirm)
                                    btnConfirm?.background =
                                            activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                                } else {
                                    val btnConfirm = dialog?.findViewById<TextView>(R.id.btnConfirm)
                                    btnConfirm?.background =
                                            activity.getDrawable(R.drawable.bg_corner_cccccc_24)
                                }
                            }
                        })
                    }
                })
                .setCancelableOutSide(false)
                .show()
    }

    // 根据点击的星星，为其对应的星星赋值
    private class StarRatingViewHolder(
        private val level: Ref.IntRef,
        private val content: Ref.ObjectRef<String>,
        private val uid: Long,
        private val lessonid: Long,
        private val stamp: Long,
        private val secid: Long,
        private val activity: Activity,
        resId: Int,
    ) : RendaVelDialog.Companion.ViewHolder<TextView>(resId) {

        /**
         * Binds the confirm button: sets its label, wires the submit click, and wires the five
         * stars so each tap stores a level and repaints the stars and this button.
         */
        override fun onGetView(dialog: RendaVelDialog?, view: TextView) {
            view.text = "收取5星币"

            // 设置点击事件
            view.setOnClickListener {
                run {
                    // Submission needs a star level other than 0 and non-empty comment text.
                    // Otherwise the click is only reported to the click-tracking helper and the
                    // dialog stays open.
                    if (level.element != 0 && !TextUtils.isEmpty(content.element)) {
                        dialog?.dismiss(true)
                        // The comment text sent is read again from the etComment view rather than
                        // from content; the text watcher keeps the two equal.
                        val etComment = dialog?.findViewById<EditText>(R.id.etComment)
                        ViceCourseFeedBackDialog.postFeedback(uid, lessonid, stamp, secid, etComment?.text.toString(), level.element)
                    }
                    // Every click is reported for tracking, whether or not feedback was submitted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            }

            // 获取dialog中的五颗星星对象
            val ivStar1 = dialog?.findViewById<ImageView>(R.id.ivStar1)
            // Stars are looked up through the dialog. A lookup that yields null leaves that star
            // without a listener.
            val ivStar2 = dialog?.findViewById<ImageView>(R.id.ivStar2)
            val ivStar3 = dialog?.findViewById<ImageView>(R.id.ivStar3)
            val ivStar4 = dialog?.findViewById<ImageView>(R.id.ivStar4)
            val ivStar5 = dialog?.findViewById<ImageView>(R.id.ivStar5)

            // 给五颗星星添加点击事件
            ivStar1?.setOnClickListener {
                run {
                    // Each star passes all five views so its helper can repaint the whole row.
                    // Picking a lower star after a higher one resets the later stars to
                    // unselected.
                    selectOneStar(level, view, activity, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, it)
                }
            }
            ivStar2?.setOnClickListener {
                run {
                    selectTwoStars(level, view, activity, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, it)
                }
            }
            ivStar3?.setOnClickListener {
                run {
                    selectThreeStars(level, view, activity, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, it)
                }
            }
            ivStar4?.setOnClickListener {
                run {
                    selectFourStars(level, view, activity, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, it)
                }
            }
            ivStar5?.setOnClickListener {
                run {
                    selectFiveStars(level, view, activity, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, it)
                }
            }

        }

        /**
         * The five helpers differ only in the level they store and how many leading stars they
         * draw as selected. selectN sets level to N, marks stars 1..N selected and N+1..5
         * unselected, and then reports the tap.
         */
        companion object {

            @JvmStatic
            private fun selectOneStar(
                level: Ref.IntRef,
                view: TextView,
                activity: Activity,
                ivStar1: ImageView?,
                ivStar2: ImageView?,
                ivStar3: ImageView?,
                ivStar4: ImageView?,
                ivStar5: ImageView?,
                it: View?,
            ) {
                // The confirm button turns to the 32d2ff drawable on any star pick, even before a
                // comment is typed.
                level.element = 1
                view.background =
                        activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                ivStar1?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar2?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar3?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar4?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar5?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                // The tap is reported to the click-tracking helper after the level and images have
                // been updated.
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }

            @JvmStatic
            private fun selectTwoStars(
                level: Ref.IntRef,
                view: TextView,
                activity: Activity,
                ivStar1: ImageView?,
                ivStar2: ImageView?,
                ivStar3: ImageView?,
                ivStar4: ImageView?,
                ivStar5: ImageView?,
                it: View?,
            ) {
                // Level 2: stars 1 and 2 are selected, and 3 to 5 are unselected.
                level.element = 2
                view.background = activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                ivStar1?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar2!!.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar3?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar4?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar5?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }

            @JvmStatic
            private fun selectThreeStars(
                level: Ref.IntRef,
                view: TextView,
                activity: Activity,
                ivStar1: ImageView?,
                ivStar2: ImageView?,
                ivStar3: ImageView?,
                ivStar4: ImageView?,
                ivStar5: ImageView?,
                it: View?,
            ) {
                // Level 3: stars 1 to 3 are selected, and 4 and 5 are unselected.
                level.element = 3
                view.background = activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                ivStar1?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar2?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar3!!.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar4?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                ivStar5?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }

            @JvmStatic
            private fun selectFourStars(
                level: Ref.IntRef,
                view: TextView,
                activity: Activity,
                ivStar1: ImageView?,
                ivStar2: ImageView?,
                ivStar3: ImageView?,
                ivStar4: ImageView?,
                ivStar5: ImageView?,
                it: View?,
            ) {
                // Level 4: stars 1 to 4 are selected, and only star 5 is unselected.
                level.element = 4
                view.background = activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                ivStar1?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar2?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar3?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar4!!.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar5?.setImageResource(R.drawable.junior_afterclass_comment_star_unselected)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }

            @JvmStatic
            private fun selectFiveStars(
                level: Ref.IntRef,
                view: TextView,
                activity: Activity,
                ivStar1: ImageView?,
                ivStar2: ImageView?,
                ivStar3: ImageView?,
                ivStar4: ImageView?,
                ivStar5: ImageView?,
                it: View?,
            ) {
                // Level 5 is the highest value that can reach postFeedback; all five stars are
                // drawn selected.
                level.element = 5
                view.background = activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                ivStar1?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar2?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar3?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar4?.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                ivStar5!!.setImageResource(R.drawable.junior_afterclass_comment_star_selected)
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }

        }

    }
}
