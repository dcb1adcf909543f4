/*
 * A custom FrameLayout inflates a three-step progress layout and shows, for each step type in a
 * status list, a done or not-done state. It also colours the two connecting lines and hides or
 * re-anchors steps that are absent from the list. onFinishInflate binds the child views and
 * snapshots the container's constraints into initialSet. setStepNodes resets the per-type statuses
 * and sends each item through setStepView, which records the status and sets the icon and text
 * colour. It then picks the line backgrounds and rebuilds llClass's constraints, so it depends on
 * onFinishInflate having run first.
 */
package cn.obvalia.common.advertise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.obvalia.common.advertise.R
import cn.obvalia.common.advertise.model.FinishClassStatusItem

/**
 * 广告系统，完课进度进步条
 */
class FinishClassProgressViewWeb(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    /**
     * ConstraintLayout whose constraints are saved once in initialSet and rewritten whenever a
     * side step is hidden.
     */
    private lateinit var container: ConstraintLayout
    private lateinit var llPreview: LinearLayout
    private lateinit var llClass: LinearLayout
    private lateinit var llPractice: LinearLayout
    private lateinit var tvPreview: TextView
    private lateinit var tvClass: TextView
    private lateinit var tvPractice: TextView
    private lateinit var imgStepOne: ImageView
    private lateinit var imgStepTwo: ImageView
    private lateinit var imgStepThree: ImageView

    /**
     * Per-type state: 0 means no item of that type was in the list, 1 means present but
     * unfinished, 2 means finished. These values are reset at the start of each setStepNodes call
     * that has a non-empty list.
     */
    private var stepOneStatus = 0
    private var stepTwoStatus = 0
    private var stepThreeStatus = 0

    private lateinit var viewLineOne: View
    private lateinit var viewLineTwo: View
    /**
     * Snapshot of the container's constraints as inflated. Each setStepNodes call restores it, so
     * an earlier re-anchoring of llClass does not leak into a later call.
     */
    private val initialSet = ConstraintSet()

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // which is why findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.finish_class_progress_view_web, this)
    }

    /**
     * 设置每个Step显示状态
     * @param step 某一个子节点
     */
    private fun setStepView(step: FinishClassStatusItem?) {
        // A null item is skipped, so its type keeps status 0 and is treated as absent.
        step?.let {
            // Only status 0 counts as unfinished; any other value, such as 1 or -1, takes the
            // finished branch. Types outside 1..3 change nothing in either branch, and a later
            // item of the same type overwrites an earlier one.
            if (it.status == 0) {
                //未完成
                when (it.type) {
                    1 -> {
                        stepOneStatus = 1
                        imgStepOne.setImageResource(R.drawable.finish_class_progress_unsuccess_web)
                        tvPreview.setTextColor(resources.getColor(R.color.c_999999))
                    }
                    2 -> {
                        stepTwoStatus = 1
                        imgStepTwo.setImageResource(R.drawable.finish_class_progress_unsuccess_web)
                        tvClass.setTextColor(resources.getColor(R.color.c_999999))
                    }
                    3 -> {
                        stepThreeStatus = 1
                        imgStepThree.setImageResource(R.drawable.finish_class_progress_unsuccess_web)
                        tvPractice.setTextColor(resources.getColor(R.color.c_999999))
                    }
                }
            } else {
                //完成
                when (it.type) {
                    1 -> {
                        stepOneStatus = 2
                        imgStepOne.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        tvPreview.setTextColor(resources.getColor(R.color.c_32d2ff))
                    }
                    2 -> {
                        stepTwoStatus = 2
                        imgStepTwo.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        tvClass.setTextColor(resources.getColor(R.color.c_32d2ff))
                    }
                    3 -> {
                        stepThreeStatus = 2
                        imgStepThree.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        tvPractice.setTextColor(resources.getColor(R.color.c_32d2ff))
                    }
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        container = findViewById(R.id.container) as ConstraintLayout
        llPreview = findViewById(R.id.llPreview) as LinearLayout
        llClass = findViewById(R.id.llClass) as LinearLayout
        llPractice = findViewById(R.id.llPractice) as LinearLayout
        imgStepOne = findViewById(R.id.imgStepOne) as ImageView
        imgStepTwo = findViewById(R.id.imgStepTwo) as ImageView
        imgStepThree = findViewById(R.id.imgStepThree) as ImageView
        tvPreview = findViewById(R.id.tvPreview) as TextView
        tvClass = findViewById(R.id.tvClass) as TextView
        tvPractice = findViewById(R.id.tvPractice) as TextView
        viewLineOne = findViewById(R.id.viewLineOne) as View
        viewLineTwo = findViewById(R.id.viewLineTwo) as View
        // Cloning must follow view binding, because it reads the constraints of the inflated
        // container's children.
        initialSet.clone(container)
    }


    /**
     * 进度控制
     */
    fun setStepNodes(list: ArrayList<FinishClassStatusItem>?) {
        // A null or empty list hides the whole view and returns before statuses, lines or
        // constraints are touched.
        if (null == list || list.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // Statuses are reset so that types missing from this list read as absent rather than
        // keeping values from the previous call.
        stepOneStatus = 0
        stepTwoStatus = 0
        stepThreeStatus = 0

        //遍历子节点
        list.let {
            val listSize: Int = it.size
            if (listSize > 0) {
                for (i in it.indices) {
                    val stepItem = it[i]
                    setStepView(stepItem)
                }
            }
        }
        // Lines are split into segments only when type 2 is finished, and each line then follows
        // its outer step. For example, statuses 2/1/2 give two grey lines, while 2/2/1 gives a
        // done first line and a grey second one.
        if (stepTwoStatus != 2) {
            //没完课只有灰色
            viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_web_bg)
            viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_web_bg)
        } else {
            //完课才分段
            if (stepOneStatus == 2) {
                viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_web_bg_done)
            } else {
                viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_web_bg)
            }

            if (stepThreeStatus == 2) {
                viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_web_bg_done)
            } else {
                viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_web_bg)
            }
        }

        // Restores the saved constraints and shows every side step and line before the code below
        // decides what to hide again.
        initialSet.applyTo(container)
        viewLineOne.visibility = View.VISIBLE
        llPreview.visibility = View.VISIBLE
        viewLineTwo.visibility = View.VISIBLE
        llPractice.visibility = View.VISIBLE
        // Width and height are read before any ConstraintSet.clear, because clear drops llClass's
        // size as well and the code has to re-apply it.
        val lp: ConstraintLayout.LayoutParams = llClass.layoutParams as ConstraintLayout.LayoutParams
        val width = lp.width
        val height = lp.height;
        //特殊处理，中间居中
        if (stepOneStatus == 0 && stepThreeStatus == 0) {
            viewLineOne.visibility = View.GONE
            llPreview.visibility = View.GONE
            viewLineTwo.visibility = View.GONE
            llPractice.visibility = View.GONE

            val set = ConstraintSet()
            // 获取约束规则
            set.clone(container)
            set.clear(llClass.id)
            set.constrainWidth(llClass.id, width)
            set.constrainHeight(llClass.id, height)
            set.setHorizontalWeight(llClass.id, 1.0f)
            set.connect(llClass.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
            set.connect(llClass.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
            set.connect(llClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
            // 更新约束规则
            set.applyTo(container)

            return
        }
        //第一节点隐藏
        if (stepOneStatus == 0) {
            viewLineOne.visibility = View.GONE
            llPreview.visibility = View.GONE

            val set = ConstraintSet()
            // 获取约束规则
            set.clone(container)
            set.clear(llClass.id)
            set.constrainWidth(llClass.id, width)
            set.constrainHeight(llClass.id, height)
            set.setHorizontalWeight(llClass.id, 1.0f)
            set.connect(llClass.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
            set.connect(llClass.id, ConstraintSet.RIGHT, R.id.llPractice, ConstraintSet.LEFT)
            set.connect(llClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
            // 更新约束规则
            set.applyTo(container)
        }
        //第三节点隐藏
        if (stepThreeStatus == 0) {
            viewLineTwo.visibility = View.GONE
            llPractice.visibility = View.GONE

            val set = ConstraintSet()
            // 获取约束规则
            set.clone(container)
            set.clear(llClass.id)
            set.constrainWidth(llClass.id, width)
            set.constrainHeight(llClass.id, height)
            set.setHorizontalWeight(llClass.id, 1.0f)
            set.connect(llClass.id, ConstraintSet.LEFT, llPreview.id, ConstraintSet.RIGHT)
            set.connect(llClass.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
            set.connect(llClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
            // 更新约束规则
            set.applyTo(container)
        }
    }
}
