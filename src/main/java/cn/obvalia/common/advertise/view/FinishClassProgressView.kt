/*
 * Draws a three-step progress strip for preview, class and practice from a list of status items.
 * Each step shows a step icon, a cover image, and either a static background or a looping Lottie
 * animation. The caller passes the list to setStepNodes, which resets the state, constraints and
 * visibilities and then lets setStepView mark each step pending or done. It then picks the
 * connector-line drawables and, when the first or third step is absent, hides that step's views
 * and re-anchors flClass so the remaining steps fill the row. onFinishInflate must run first,
 * since it binds the child views and snapshots the starting constraints.
 */
package cn.obvalia.common.advertise.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.common.advertise.R
import cn.obvalia.common.advertise.model.FinishClassStatusItem
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.obvalia.talk.baseui.ext.playLottie

/**
 * Only the constructor that takes an AttributeSet exists, so the view is built from XML. init
 * inflates the children into this frame, and onFinishInflate binds them afterwards.
 */
class FinishClassProgressView(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {
    /**
     * Inflating here touches none of the lateinit fields, so it is safe before they are declared.
     * initialConstraints is created after this block runs but before onFinishInflate clones into
     * it.
     */
    init {
        inflateLayout(context)
    }

    private lateinit var container: ConstraintLayout
    private lateinit var flPreview: FrameLayout
    private lateinit var flClass: FrameLayout
    private lateinit var imgStepOne: ImageView
    private lateinit var imgPreview: ImageView
    private lateinit var lottiePreview: LottieAnimationView
    private lateinit var viewLineOne: View
    private lateinit var imgStepTwo: ImageView
    private lateinit var imgClass: ImageView
    private lateinit var lottieClass: LottieAnimationView
    private lateinit var viewLineTwo: View
    private lateinit var imgStepThree: ImageView
    private lateinit var imgPractice: ImageView
    private lateinit var lottiePractice: LottieAnimationView


    // 0: step not present, 1: step not completed, 2: step completed
    private var stepOneState: Int = 0
    private var stepTwoState: Int = 0
    private var stepThreeState: Int = 0
    /**
     * Holds the container's layout as inflated. setStepNodes reapplies it so each call starts from
     * the XML constraints rather than those rewritten by an earlier call.
     */
    private val initialConstraints = ConstraintSet()
    private fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.finish_class_progress_view, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        container = findViewById(R.id.container)
        flPreview = findViewById(R.id.flPreview)
        flClass = findViewById(R.id.flClass)
        val flPractice: FrameLayout = findViewById(R.id.flPractice)
        imgStepOne = findViewById(R.id.imgStepOne)
        imgStepTwo = findViewById(R.id.imgStepTwo)
        imgStepThree = findViewById(R.id.imgStepThree)
        lottiePreview = findViewById(R.id.lottiePreview)
        lottieClass = findViewById(R.id.lottieClass)
        lottiePractice = findViewById(R.id.lottiePractice)
        imgPreview = findViewById(R.id.imgPreview)
        imgClass = findViewById(R.id.imgClass)
        imgPractice = findViewById(R.id.imgPractice)
        viewLineOne = findViewById(R.id.viewLineOne)
        viewLineTwo = findViewById(R.id.viewLineTwo)
        // Must come after container is bound, so the snapshot reflects the inflated constraints
        // before any step is hidden or re-anchored.
        initialConstraints.clone(container)

    }

    /**
     * A null or empty URL falls back to the static progress background. TextUtils.isEmpty is true
     * for null, so the non-null assertion below cannot throw.
     */
    private fun loadLottie(lottie: LottieAnimationView, animZipUrl: String?) {
        if (!TextUtils.isEmpty(animZipUrl)) {
            lottie.repeatCount = LottieDrawable.INFINITE
            lottie.playLottie(animZipUrl!!)
        } else {
            lottie.setImageResource(R.drawable.finish_class_iv_progress_bg)
        }

    }

    /**
     * A null item is ignored. Status 0 sets the step's state to 1 (pending), and any other status
     * sets it to 2 (done). A type outside 1 to 3 changes nothing, so that step stays 0 (absent).
     * If two items share a type, the later one overwrites the earlier one's state and images.
     */
    private fun setStepView(item: FinishClassStatusItem?) {
        item?.let {
            // Pending steps get a fixed background drawable on their Lottie view instead of an
            // animation.
            if (it.status == 0) {
                when (it.type) {
                    1 -> {
                        stepOneState = 1
                        imgStepOne.setImageResource(R.drawable.finish_class_progress_unsuccess)
                        lottiePreview.setImageResource(R.drawable.finish_class_bg_unsuccess)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgPreview)
                    }
                    2 -> {
                        stepTwoState = 1
                        imgStepTwo.setImageResource(R.drawable.finish_class_progress_unsuccess)
                        lottieClass.setImageResource(R.drawable.finish_class_bg_unsuccess)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgClass)
                    }
                    3 -> {
                        stepThreeState = 1
                        imgStepThree.setImageResource(R.drawable.finish_class_progress_unsuccess)
                        lottiePractice.setImageResource(R.drawable.finish_class_bg_unsuccess)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgPractice)
                    }
                }
            } else {
                // Done steps load their animation through loadLottie. For example, type 2 with
                // status 1 gives stepTwoState 2, the done icon on imgStepTwo, and item.lottie on
                // lottieClass.
                when (it.type) {
                    1 -> {
                        stepOneState = 2
                        imgStepOne.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgPreview)
                        loadLottie(lottiePreview, it.lottie)
                    }
                    2 -> {
                        stepTwoState = 2
                        imgStepTwo.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgClass)
                        loadLottie(lottieClass, it.lottie)
                    }
                    3 -> {
                        stepThreeState = 2
                        imgStepThree.setImageResource(R.drawable.advertise_dlg_class_gift_lesson_progress_done)
                        ImageLoaderImpl.getInstance().displayImage(it.conver, imgPractice)
                        loadLottie(lottiePractice, it.lottie)
                    }
                }
            }
        }
    }

    /**
     * A null or empty list hides the whole view and returns before any state is reset, so the
     * previous step views stay as they were.
     */
    fun setStepNodes(list: ArrayList<FinishClassStatusItem>?) {
        if (list == null || list.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        // Resets all three steps to absent so steps missing from this list are not carried over
        // from a previous call.
        stepOneState = 0
        stepTwoState = 0
        stepThreeState = 0
        // Undoes any re-anchoring of flClass from an earlier call before the new layout is
        // decided.
        initialConstraints.applyTo(container)
        // Step two's views are never hidden, so only the first and third steps' views need to be
        // made visible again here.
        for (v in arrayOf<View>(imgPreview, lottiePreview, viewLineOne, imgStepOne, imgPractice, lottiePractice, viewLineTwo, imgStepThree)) {
            v.visibility = View.VISIBLE
        }
        list.let {
            val count = it.size
            if (count > 0) {
                for (i in 0..count - 1) {
                    setStepView(it.get(i))
                }
            }

            // A connector line shows as done only when the middle step is done and its own outer
            // step is done too. States (2,2,1) give a done first line and a plain second line,
            // while (2,1,2) give two plain lines.
            if (stepTwoState != 2) {
                viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_bg)
                viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_bg)

            } else {
                if (stepOneState == 2) {
                    viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_bg_done)
                } else {
                    viewLineOne.setBackgroundResource(R.drawable.finish_class_progress_bg)
                }
                if (stepThreeState == 2) {
                    viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_bg_done)
                } else {
                    viewLineTwo.setBackgroundResource(R.drawable.finish_class_progress_bg)
                }
            }
            // Read after the initial constraints were reapplied, so these are flClass's dimensions
            // from that restored layout. They are saved because clear below wipes flClass's size
            // along with its connections.
            val layoutParams = flClass.layoutParams as ConstraintLayout.LayoutParams
            var width = layoutParams.width
            var height = layoutParams.height
            // With both outer steps absent, their views and lines are hidden. flClass is tied to
            // both parent edges and the top, so it spans the container alone.
            if (stepOneState == 0 && stepThreeState == 0) {
                imgPreview.visibility = View.GONE
                lottiePreview.visibility = View.GONE
                viewLineOne.visibility = View.GONE
                imgStepOne.visibility = View.GONE

                imgPractice.visibility = View.GONE
                lottiePractice.visibility = View.GONE
                viewLineTwo.visibility = View.GONE
                imgStepThree.visibility = View.GONE
                var constraintSet = ConstraintSet()
                constraintSet.clone(container)
                // clear drops every constraint on flClass, so width, height, weight and all three
                // connections must be set again before applying.
                constraintSet.clear(flClass.id)
                constraintSet.constrainWidth(flClass.id, width)
                constraintSet.constrainHeight(flClass.id, height)
                constraintSet.setHorizontalWeight(flClass.id, 1.0f)

                constraintSet.connect(flClass.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
                constraintSet.connect(flClass.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
                constraintSet.connect(flClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
                constraintSet.applyTo(container)
            } else {
                // With only the first step absent, flClass runs from the parent's left edge to
                // flPractice's left edge, taking the space the preview step leaves.
                if (stepOneState == 0) {
                    imgPreview.visibility = View.GONE
                    lottiePreview.visibility = View.GONE
                    viewLineOne.visibility = View.GONE
                    imgStepOne.visibility = View.GONE
                    var constraintSet = ConstraintSet()
                    constraintSet.clone(container)
                    constraintSet.clear(flClass.id)
                    constraintSet.constrainWidth(flClass.id, width)
                    constraintSet.constrainHeight(flClass.id, height)
                    constraintSet.setHorizontalWeight(flClass.id, 1.0f)
                    constraintSet.connect(flClass.id, ConstraintSet.LEFT, container.id, ConstraintSet.LEFT)
                    constraintSet.connect(flClass.id, ConstraintSet.RIGHT, R.id.flPractice, ConstraintSet.LEFT)
                    constraintSet.connect(flClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
                    constraintSet.applyTo(container)
                }
                // With only the third step absent, flClass runs from flPreview's right edge to the
                // parent's right edge. When both outer steps are present, neither branch runs and
                // the restored initial constraints stand.
                if (stepThreeState == 0) {
                    imgPractice.visibility = View.GONE
                    lottiePractice.visibility = View.GONE
                    viewLineTwo.visibility = View.GONE
                    imgStepThree.visibility = View.GONE
                    var constraintSet = ConstraintSet()
                    constraintSet.clone(container)
                    constraintSet.clear(flClass.id)
                    constraintSet.constrainWidth(flClass.id, width)
                    constraintSet.constrainHeight(flClass.id, height)
                    constraintSet.setHorizontalWeight(flClass.id, 1.0f)
                    constraintSet.connect(flClass.id, ConstraintSet.LEFT, flPreview.id, ConstraintSet.RIGHT)
                    constraintSet.connect(flClass.id, ConstraintSet.RIGHT, container.id, ConstraintSet.RIGHT)
                    constraintSet.connect(flClass.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP)
                    constraintSet.applyTo(container)
                }
            }

        }
    }
}
