/*
 * Shows up to five steps from a StepNode list, each as a status icon and a label, with connector
 * lines before steps two to five. The constructor inflates the layout into this frame,
 * onFinishInflate looks up the child views, and setStepNodes binds each slot through bindStepNode,
 * hiding any slot that has no node. The lateinit fields are assigned only in onFinishInflate,
 * which runs when this view is itself inflated from XML; calling setStepNodes before that throws
 * UninitializedPropertyAccessException.
 */
package com.obvalia.learning.chart.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.obvalia.learning.chart.R
import com.obvalia.learning.chart.model.StepNode

import java.util.ArrayList

class StepView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {
    /**
     * Step one has no line field, because only steps two to five have a connector before them.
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
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        LayoutInflater
            .from(context)
            .inflate(R.layout.learning_chart_item_step_view, this)
    }

    /**
     * A non-null node makes the icon, label and optional line visible and fills them; a null node
     * hides all three with GONE so they take no space. The first step passes null for viewLine, so
     * the safe calls skip it.
     */
    private fun bindStepNode(node: StepNode?, tvStatus: TextView,
                             imgStatus: ImageView, viewLine: View?) {

        if (null != node) {
            imgStatus.visibility = VISIBLE
            tvStatus.visibility = VISIBLE
            viewLine?.visibility = VISIBLE

            tvStatus.text = node.text
            // Only a status of exactly 1 picks the idle drawable; 0, 2 or any other value shows
            // the done drawable.
            imgStatus.setImageResource(if (node.status == 1) {
                R.drawable.learning_chart_item_step_idle
            } else {
                R.drawable.learning_chart_item_step_done
            })
        } else {
            imgStatus.visibility = GONE
            tvStatus.visibility = GONE
            viewLine?.visibility = GONE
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
     * A null or empty list hides the whole view and returns before nodes[0] is read. For example,
     * a list of three nodes binds slots one to three and hides slots four and five along with
     * their lines; nodes after the fifth are ignored.
     */
    fun setStepNodes(nodes: ArrayList<StepNode>?) {
        if (nodes.isNullOrEmpty()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE
        // Steps beyond the list size are hidden; the first step has no leading line
        bindStepNode(if (nodes.size > 4) nodes[4] else null, tvStepFive, imgStepFive, viewLineFive)
        bindStepNode(if (nodes.size > 3) nodes[3] else null, tvStepFour, imgStepFour, viewLineFour)
        bindStepNode(if (nodes.size > 2) nodes[2] else null, tvStepThree, imgStepThree, viewLineThree)
        bindStepNode(if (nodes.size > 1) nodes[1] else null, tvStepTwo, imgStepTwo, viewLineTwo)
        // nodes[0] cannot be out of range here, because empty lists were rejected above.
        bindStepNode(nodes[0], tvStepOne, imgStepOne, null)
    }
}
