/*
 * Shows up to five progress steps, each an icon and a label, with connector lines between them,
 * built from a list of ClassGiftLessonProgress items. The view inflates its layout into itself
 * when constructed, looks up its children in onFinishInflate, and setStepNodes then shows, hides
 * and fills each step slot from the list.
 */
package cn.obvalia.common.advertise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.obvalia.common.advertise.R
import cn.obvalia.common.advertise.model.ClassGiftLessonProgress

class ClassGiftLessonProgressView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * These fields are assigned only in onFinishInflate, so the view must come from XML inflation
     * before setStepNodes runs, or lateinit access throws.
     */
    private lateinit var imgStepOne: ImageView
    private lateinit var tvStepOne: TextView

    private lateinit var imgStepTwo: ImageView
    private lateinit var tvStepTwo: TextView
    private lateinit var viewLineTwo: View

    private lateinit var imgStepThree: ImageView
    private lateinit var tvStepThree: TextView
    private lateinit var viewLineThree: View

    private lateinit var imgStepFour: ImageView
    private lateinit var tvStepFour: TextView
    private lateinit var viewLineFour: View

    private lateinit var imgStepFive: ImageView
    private lateinit var tvStepFive: TextView
    private lateinit var viewLineFive: View

    init {
        initViews(context)
    }

    /**
     * Passing this as the root attaches the inflated children directly to this FrameLayout.
     */
    private fun initViews(context: Context) {
        LayoutInflater.from(context)
            .inflate(
                R.layout.advertise_dlg_class_gift_lesson_progress_view,
                this
            )
    }

    /**
     * viewLine is the connector leading into this step; a null step hides icon, label and
     * connector together. status 1 picks the progress drawable, any other value the done drawable.
     */
    private fun bindStep(
        step: ClassGiftLessonProgress?,
        tv: TextView,
        imgStep: ImageView,
        viewLine: View?
    ) {
        if (step != null) {
            imgStep.visibility = View.VISIBLE
            tv.visibility = View.VISIBLE
            viewLine?.visibility = View.VISIBLE

            tv.text = step.text
            imgStep.setImageResource(
                if (step.status == 1) {
                    R.drawable.advertise_dlg_class_gift_lesson_progress
                } else {
                    R.drawable.advertise_dlg_class_gift_lesson_progress_done
                }
            )
        } else {
            imgStep.visibility = View.GONE
            tv.visibility = View.GONE
            viewLine?.visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        imgStepOne = findViewById(R.id.imgStepOne)
        imgStepTwo = findViewById(R.id.imgStepTwo)
        imgStepThree = findViewById(R.id.imgStepThree)
        imgStepFour = findViewById(R.id.imgStepFour)
        imgStepFive = findViewById(R.id.imgStepFive)

        tvStepOne = findViewById(R.id.tvStepOne)
        tvStepTwo = findViewById(R.id.tvStepTwo)
        tvStepThree = findViewById(R.id.tvStepThree)
        tvStepFour = findViewById(R.id.tvStepFour)
        tvStepFive = findViewById(R.id.tvStepFive)

        viewLineTwo = findViewById(R.id.viewLineTwo)
        viewLineThree = findViewById(R.id.viewLineThree)
        viewLineFour = findViewById(R.id.viewLineFour)
        viewLineFive = findViewById(R.id.viewLineFive)
    }

    /**
     * Example: three steps show slots one to three with lines two and three, and hide slots four
     * and five with their lines; items past index 4 are ignored. A null or empty list hides the
     * whole view.
     */
    fun setStepNodes(steps: ArrayList<ClassGiftLessonProgress>?) {
        if (!steps.isNullOrEmpty()) {
            visibility = View.VISIBLE
            bindStep(if (steps.size > 4) steps[4] else null, tvStepFive, imgStepFive, viewLineFive)
            bindStep(if (steps.size > 3) steps[3] else null, tvStepFour, imgStepFour, viewLineFour)
            bindStep(
                if (steps.size > 2) steps[2] else null,
                tvStepThree,
                imgStepThree,
                viewLineThree
            )
            bindStep(if (steps.size > 1) steps[1] else null, tvStepTwo, imgStepTwo, viewLineTwo)
            // steps[0] always exists here because the list is non-empty; the first step has no
            // connector before it, so no line is passed.
            bindStep(steps[0], tvStepOne, imgStepOne, null)
        } else {
            visibility = View.GONE
        }
    }
}
