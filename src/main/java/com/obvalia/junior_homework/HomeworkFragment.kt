/*
 * Shows a kid's homework list that can be filtered to unfinished items or show all, and reports
 * page events to analytics. initData builds the HomeworkList query from the injected kid and the
 * current filter. initViews wraps that query in a HomeworkAdapter and binds both to the list view.
 * A popup opened from the status text switches the filter, updates the query in place and reloads
 * from the top. The adapter's status callback sets showFinished, and while it is true onResume
 * skips the reload.
 */
package com.obvalia.junior_homework

import android.app.Activity
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.junior_homework.databinding.FragmentHomeworkBinding
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.utils.ImmersionUtil
import com.obvalia.utils.AndroidPlatformUtil

import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/junior_homework/homeworkactivity/homework/fragment")
class HomeworkFragment : BaseFragment<FragmentHomeworkBinding>() {
    /**
     * Shared by the adapter and the list view, so setUnfinishedOnly on this instance changes what
     * both load on the next refresh.
     */
    private var homeworkList: HomeworkList? = null
    private var homeworkAdapter: HomeworkAdapter? = null
    // set by the adapter's status callback; when true onResume does not refresh the list
    private var showFinished = false

    @Autowired
    @JvmField
    var kid = 0L

    // true while only unfinished homework is listed
    private var unfinishedOnly = true

    override fun getLayoutResId(): Int {
        return R.layout.fragment_homework
    }

    override fun getNavBar(): View {
        return dataBindingView.navBar
    }

    override fun initData(): Boolean {
        ARouter.getInstance().inject(this)
        // kid must already be injected here; unfinishedOnly starts true, so the first load lists
        // unfinished homework only.
        homeworkList = HomeworkList(unfinishedOnly, kid)
        // Reset on each initData so a fresh fragment reloads in onResume until the adapter reports
        // otherwise.
        showFinished = false
        return true
    }

    override fun initViews() {
        UMAnalyticsHelper.reportEventWithTag(mActivity, "Tasks_Page", "页面进入")
        if (PadManager.instance().isPad()) {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Pad",
                "pad-卡片-课后练习列表展示")
        }
        homeworkAdapter = HomeworkAdapter(
            mActivity,
            homeworkList
        )

        if (ImmersionUtil.isEnabled()) {
            // In immersive mode the status text grows by the status bar height and is padded down
            // by the same amount. For example, a 24px bar gives a height of 48dp in px plus 24,
            // with the text pushed 24px lower.
            val height = AndroidPlatformUtil.getStatusBarHeight(context!!)
            val layoutParam = dataBindingView.tvHomeworkStatus.layoutParams
            layoutParam?.let {
                it.height = AutoSizeUtils.dp2px(context, 48f) + height
                dataBindingView.tvHomeworkStatus.setPadding(0, height, 0, 0)
            }
        }
        dataBindingView.queryListView.bind(homeworkList, homeworkAdapter)
        bindListeners()
    }

    private fun bindListeners() {
        // The callback only records the state and logs the click; it does not reload the list.
        homeworkAdapter?.setStatusMonitor { aBoolean -> onFinishedChanged(aBoolean) }
        dataBindingView.navBar.setBackViewClickListener { view -> onBackClick(view) }
        dataBindingView.tvHomeworkStatus.setOnClickListener { view -> onMoreClick(view) }
    }

    private fun onFinishedChanged(finished: Boolean) {
        showFinished = finished
        if (finished) {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Tasks_Page",
                "点击已完成练习")
        } else {
            UMAnalyticsHelper.reportEventWithTag(mActivity, "Tasks_Page",
                "点击去完成练习")
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the page reloads from the top unless the adapter last reported finished.
        if (!showFinished) {
            dataBindingView.queryListView.refreshFromTop()
        }
    }

    @SensorsDataInstrumented
    private fun onBackClick(v: View) {
        // Uses the fragment transactor when one is set, otherwise falls back to the activity's
        // back handling.
        if (mFragmentTransactor != null) {
            mFragmentTransactor!!.transactBack()
        } else {
            mActivity?.onBackPressed()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    @SensorsDataInstrumented
    private fun onMoreClick(view: View?) {
        // Popup with two options: tvNotFinished for unfinished only and tvAll for all homework.
        // Each option dismisses the popup when clicked.
        object : RendaVelDialog(activity as Activity, R.layout.junior_homework__layout_add_moments_tips) {}
            .addViewHolder(object :
                RendaVelDialog.Companion.ViewHolder<View>(R.id.tvNotFinished) {
                override fun onGetView(dialog: RendaVelDialog?, view: View) {
                    view.setOnClickListener { v ->
                        dialog?.dismiss(true)
                        // Acts only when the filter actually changes, so picking the current
                        // option just closes the popup. The query must receive the new flag before
                        // refreshFromTop, or the reload would use the old filter.
                        if (!unfinishedOnly!!) {
                            dataBindingView.tvHomeworkStatus.text = getString(R.string.my_homework_not_finished)
                            unfinishedOnly = true
                            homeworkList?.setUnfinishedOnly(unfinishedOnly!!)
                            dataBindingView.queryListView.refreshFromTop()
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                }
            }).addViewHolder(object : RendaVelDialog.Companion.ViewHolder<View>(R.id.tvAll) {
                // Besides the base behavior, attaches a dismiss-only listener to the container
                // passed here. onGetView below then sets tvAll's own listener.
                override fun getView(dialog: RendaVelDialog?, container: View) {
                    super.getView(dialog, container)
                    container.setOnClickListener(View.OnClickListener { v ->
                        dialog?.dismiss(true)
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    })
                }

                override fun onGetView(dialog: RendaVelDialog?, view: View) {
                    view.setOnClickListener(View.OnClickListener { v ->
                        dialog?.dismiss(true)
                        if (unfinishedOnly!!) {
                            dataBindingView.tvHomeworkStatus.text = getString(R.string.my_homework_all)
                            unfinishedOnly = false
                            homeworkList?.setUnfinishedOnly(unfinishedOnly!!)
                            dataBindingView.queryListView.refreshFromTop()
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    })
                }
            })
            .setCancelableOutSide(true)
            .show()
        // Tracks the click on the status text itself, separately from the option clicks inside the
        // popup.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
