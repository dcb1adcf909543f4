/*
 * This screen books a time slot for the course given by kid, either inside a unit fixed by the
 * secid route argument or in one the user picks. initData seeds the view model's secId, and
 * initViews wires the list adapter and the observers. The fetched join info is turned by
 * handleJoinInfo into headerItems (a header, one row per day, a footer marker) plus the parallel
 * timeGroups of open times. onDecorate binds those rows and builds a grid of times for each day;
 * tapping a time updates selectedTime, which drives the join button and what confirmJoin books.
 * When secid is 0 a popup lets the user switch units; a switch writes the new secId and refetches
 * join info and units, and the observers rebuild the screen.
 */
package cn.obvalia.junior.appointment.vicecourse.join

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.afterclass.vice.ViceCourseJoinAdapter
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentFragmentViceCourseJoinBinding
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewFooterViceCourseJoinBinding
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewHeaderViceCourseJoinBinding
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemItemSelectDateBinding
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemSelectDateBinding
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemSelectUnitBinding
import cn.obvalia.junior.appointment.dialog.ViceCourseJoinDialog
import cn.obvalia.junior.appointment.model.OpenTime
import cn.obvalia.junior.appointment.model.ViceCourseJoinDialogContent
import cn.obvalia.junior.appointment.model.ViceCourseJoinHeadInfo
import cn.obvalia.junior.appointment.model.ViceCourseJoinInfo
import cn.obvalia.junior.appointment.model.ViceCourseUnit

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.ItemDecorator
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.TimeUtil

import me.jessyan.autosize.utils.AutoSizeUtils

@Route(path = "/junior_appointment/vicecourse/join/fragment")
class ViceCourseJoinFragment :
    BaseFragment<JuniorAppointmentFragmentViceCourseJoinBinding>(), ItemClickPresenter<Any>,
    ItemDecorator {

    /**
     * Route argument filled by the injector. A value of 0 means no fixed unit, which enables the
     * unit popup and the unit list fetch.
     */
    @JvmField
    @Autowired(name = "secid")
    var secid: Long = 0

    /**
     * Route argument passed to every fetch and checked in showSuccessDialog to pick the course
     * name.
     */
    @JvmField
    @Autowired(name = "kid")
    var kid: Long = 0

    /**
     * Rows of the main list by position: index 0 holds a ViceCourseJoinHeadInfo, then one
     * formatted day String per date row, then an Int footer marker that is 0 normally and -1
     * otherwise.
     */
    private val headerItems = ObservableArrayList<Any>()
    /**
     * One group of open times per day, parallel to the day Strings in headerItems, so the date row
     * at list position p reads timeGroups[p - 1].
     */
    val timeGroups = ObservableArrayList<ObservableArrayList<OpenTime>>()
    /**
     * Backing list of the unit popup adapter. The header binding also reads its size to decide
     * whether the unit selector shows.
     */
    val unitList = ObservableArrayList<ViceCourseUnit>()
    /**
     * Last tapped open time. Its selected flag, not just its presence, decides whether the join
     * button looks active and whether confirmJoin proceeds.
     */
    var selectedTime = MutableLiveData<OpenTime>()
        private set
    private var selectUnitAdapter: SelectUnitAdapter? = null
    var courseJoinAdapter: ViceCourseJoinAdapter? = null
        private set
    /**
     * Created on the first showUnitPopup call and reused after that.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * Set in initData. initViews and the click handlers use it, so initData has to run before
     * them.
     */
    lateinit var mViewModel: ViceCourseJoinViewModel

    override fun getLayoutResId(): Int {
        return R.layout.junior_appointment_fragment_vice_course_join
    }

    override fun getNavBar(): View? {
        return dataBindingView.navBar
    }

    /**
     * Only header taps do anything, and only when no unit was fixed by the route argument.
     */
    override fun onItemClick(v: View, item: Any) {
        if (secid != 0L) {
            return
        }

        if (item is ViceCourseJoinHeadInfo) {
            showUnitPopup()
        }
    }

    override fun initData(): Boolean {
        mViewModel = RendaVelViewModel.obtain(
            activity!!.application,
            activity!!,
            ViceCourseJoinViewModel::class.java
        )

        // Seeds the current unit from the argument. The unit click handler compares against this
        // value so it can skip refetching a unit that is already chosen.
        mViewModel.secId.setValue(secid)

        return super.initData()
    }

    override fun initViews() {
        dataBindingView.setFragment(this)
        dataBindingView.lifecycleOwner = this
        dataBindingView.navBar.setTitle(getString(R.string.join_course))
        // Content stays hidden until handleJoinInfo calls showContent.
        showLoading()
        dataBindingView.recyclerView.layoutManager = LinearLayoutManager(activity)
        courseJoinAdapter = ViceCourseJoinAdapter(activity!!, headerItems)
        dataBindingView.recyclerView.adapter = courseJoinAdapter
        courseJoinAdapter?.setItemDecorator(this)
        courseJoinAdapter?.setItemClickPresenter(this)

        // Every change of selectedTime repaints the join button, including re-setting the same
        // object after its flag changed.
        selectedTime.observe(this) {
            updateJoinButton(it)
        }

        mViewModel.joinInfo.observe(this) {
            handleJoinInfo(it)
        }

        selectUnitAdapter = SelectUnitAdapter(activity!!, unitList)
        // Single-choice toggle: the tapped unit flips its flag and all others are cleared, so
        // tapping the chosen unit again leaves none selected.
        selectUnitAdapter?.setItemClickPresenter(object : ItemClickPresenter<ViceCourseUnit> {
            override fun onItemClick(v: View, item: ViceCourseUnit) {
                if (unitList.count() > 0) {
                    for (index in 0 until unitList.count()) {
                        if (item == unitList[index]) {
                            item.selected = !item.selected
                        } else {
                            unitList[index].selected = false
                        }
                    }
                }

                popupWindow?.dismiss()
                // Refetches only when the tapped unit differs from the current secId. The
                // observers then rebuild the rows and units from the new data.
                if (mViewModel.secId.value != item.secid) {
                    mViewModel.secId.setValue(item.secid)
                    courseJoinAdapter?.notifyDataSetChanged()
                    mViewModel.fetchJoinInfo(kid)
                    mViewModel.fetchUnitList(kid)
                }
            }
        })

        selectUnitAdapter?.setItemDecorator(object : ItemDecorator {
            override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, extra: Int) {
                // Hides the divider under the last unit only.
                if (position == unitList.count() - 1) {
                    (holder.binding as JuniorAppointmentViewItemSelectUnitBinding).divider.visibility = View.GONE
                } else {
                    (holder.binding as JuniorAppointmentViewItemSelectUnitBinding).divider.visibility = View.VISIBLE
                }
            }

        })

        // Each new unit list refreshes the header row through handleUnitList.
        mViewModel.units.observe(this) {
            handleUnitList(it)
        }

        mViewModel.fetchJoinInfo(kid)
        // The unit list is fetched only when no unit is fixed, because only then can the header
        // offer the selector.
        if (secid == 0L) {
            mViewModel.fetchUnitList(kid)
        }

        dataBindingView.navBar.setBackViewClickListener(View.OnClickListener {
            onBackClick(it)
        })
    }

    /**
     * Binds rows of the main list by binding type: date rows, the header and the footer. The
     * position indexes headerItems directly.
     */
    override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, extra: Int) {
        if (holder.binding is JuniorAppointmentViewItemSelectDateBinding) {
            val dataBinding = holder.binding as JuniorAppointmentViewItemSelectDateBinding?
            dataBinding?.tvDate?.text = headerItems[position] as String
            // Each bind builds a fresh three-column grid and adapter for that day, filled from
            // timeGroups[position - 1].
            dataBinding?.recyclerView?.layoutManager = GridLayoutManager(activity!!, 3, GridLayoutManager.VERTICAL, false)
            val dataList = ObservableArrayList<OpenTime>()
            val selectDateAdapter = SelectTimeAdapter(activity!!, dataList)
            dataBinding?.recyclerView?.adapter = selectDateAdapter
            // the header item comes first, so date rows start at position 1
            dataList.addAll(timeGroups[position - 1])
            selectDateAdapter.setItemClickPresenter(object : ItemClickPresenter<OpenTime> {
                override fun onItemClick(v: View, item: OpenTime) {
                    // Selection spans all days: the tapped time toggles and every other time in
                    // every group is cleared, so at most one time on the screen is selected.
                    if (timeGroups.count() > 0) {
                        for (dayIndex in 0 until timeGroups.count()) {
                            val List = timeGroups[dayIndex]
                            if (List.count() > 0) {
                                for (timeIndex in 0 until List.count()) {
                                    if (item == List[timeIndex]) {
                                        item.selected = !item.selected
                                    } else {
                                        List[timeIndex].selected = false
                                    }
                                }
                            }
                        }
                    }

                    // Setting the value triggers updateJoinButton. The full refresh rebinds every
                    // day row, so the cleared flags of other days show as well.
                    selectedTime.setValue(item)
                    courseJoinAdapter?.notifyDataSetChanged()
                }

            })
            selectDateAdapter.setItemDecorator(object : ItemDecorator {
                override fun onDecorate(
                    holder: BindingViewHolder<out ViewDataBinding>,
                    itemPosition: Int,
                    i: Int
                ) {
                    if (holder.binding is JuniorAppointmentViewItemItemSelectDateBinding) {
                        val itemBinding = holder.binding as JuniorAppointmentViewItemItemSelectDateBinding
                        // position is the outer date row, so this reads the same group the grid
                        // was filled from.
                        val openTime = timeGroups[position - 1][itemPosition]
                        itemBinding.tvTime.text = openTime.formatTime
                    }
                }

            })
        } else if (holder.binding is JuniorAppointmentViewHeaderViceCourseJoinBinding) {
            val viewHeaderVicecourseDescBinding = holder.binding as JuniorAppointmentViewHeaderViceCourseJoinBinding?
            ImageLoaderImpl.getInstance().displayImage((headerItems[position] as ViceCourseJoinHeadInfo).cover, viewHeaderVicecourseDescBinding?.imgCover)
            val radius = AutoSizeUtils.dp2px(activity, 8F)
            viewHeaderVicecourseDescBinding?.imgCover?.setCornerRadius(radius, radius, radius, radius)
            viewHeaderVicecourseDescBinding?.tvTitle?.text = (headerItems[position] as ViceCourseJoinHeadInfo).title
            viewHeaderVicecourseDescBinding?.tvDesc?.text = (headerItems[position] as ViceCourseJoinHeadInfo).desc
            // With a fixed unit the selector keeps its layout visibility. Otherwise it shows only
            // when there is more than one unit: 1 unit hides it, 2 show it.
            if (secid == 0L) {
                if (unitList.count() > 1) {
                    viewHeaderVicecourseDescBinding?.unitSelector?.visibility = View.VISIBLE
                } else {
                    viewHeaderVicecourseDescBinding?.unitSelector?.visibility = View.GONE
                }
            }
        } else if (holder.binding is JuniorAppointmentViewFooterViceCourseJoinBinding) {
            val viewFooterViceCourseJoinBinding = holder.binding as JuniorAppointmentViewFooterViceCourseJoinBinding?
            // -1 marks that no free time is left
            if (headerItems[position] == -1) {
                viewFooterViceCourseJoinBinding?.tvTips?.text = "\u80fd\u529b\u63d0\u5347\u8bfe\u7684\u4e0a\u8bfe\u65f6\u95f4\u6bb5\u5df2\u88ab\u5176\u5b83\u8bfe\u7a0b\u5360\u7528\uff0c\u65e0\u6cd5\u9884\u7ea6\uff0c\u5efa\u8bae\u60a8\u8c03\u6574\u5176\u4ed6\u8bfe\u7a0b\u7684\u4e0a\u8bfe\u65f6\u95f4\uff5e"
            }
        }
    }

    /**
     * Rebuilds headerItems and timeGroups from the fetched info. Null info is ignored and leaves
     * the view as it is. Null or empty holdtimes only reveal the content and keep the earlier rows
     * in place.
     */
    private fun handleJoinInfo(info: ViceCourseJoinInfo?) {
        if (info == null) {
            return
        }

        if (info.holdtimes?.isEmpty() == false) {
            headerItems.clear()
            headerItems.add(ViceCourseJoinHeadInfo(info.poster, info.title, info.intro))
            // Keeps only the times that are not held and sorts them by ascending stamp, so the day
            // groups come out in date order.
            val uTimes = info.holdtimes.filter {
                !it.ishold
            }
            val openTimes = uTimes.sortedWith(Comparator { o1, o2 ->
                compareValues(o1.stamp, o2.stamp)
            })
            if (openTimes.isEmpty()) {
                // If a time was selected before the refetch, its flag is cleared and the value
                // re-set so the observer greys the button. The list then holds just the header and
                // the no-time footer.
                selectedTime.value?.let {
                    it.selected = false
                    selectedTime.setValue(it)
                }
                headerItems.add(-1)
                showContent()
                return
            }
            val timeList = ObservableArrayList<OpenTime>()
            timeGroups.clear()
            timeGroups.add(timeList)
            val dateList = ObservableArrayList<Long>()
            val dayList = ObservableArrayList<String>()
            dateList.add(openTimes[0].stamp)
            // The earliest open time is preselected, so the button is active right after loading.
            openTimes[0].selected = true
            selectedTime.setValue(openTimes[0])
            dayList.add(TimeUtil.formatTime(openTimes[0].stamp,"MM-dd  (EEEE)"))
            // group the sorted times by day, one group per date row
            if (openTimes.isNotEmpty()) {
                // Trace: sorted times A 09:00, A 14:00, B 10:00 give dayList [A, B] and timeGroups
                // [[A 09:00, A 14:00], [B 10:00]]. Index 0 lands in the first group because
                // dateList already holds its stamp.
                for (index in 0 .. openTimes.count() - 1) {
                    val lastIsOneDay = TimeUtil.isSameDay(dateList[dateList.count() - 1], openTimes[index].stamp)
                    if (lastIsOneDay) {
                        timeGroups[dateList.count() - 1].add(openTimes[index])
                    } else {
                        // A time on a different day from the last group starts a new day label,
                        // stamp and group, and all three stay at matching indexes.
                        val isContains = dayList.contains(TimeUtil.formatTime(openTimes[index].stamp, "MM-dd  (EEEE)"))
                        if (!isContains) {
                            dayList.add(TimeUtil.formatTime(openTimes[index].stamp, "MM-dd  (EEEE)"))
                            dateList.add(openTimes[index].stamp)
                            timeGroups.add(ObservableArrayList())
                            timeGroups[dateList.count() - 1].add(openTimes[index])
                        }
                    }
                }
            }
            // Appends one date row per day after the header, then the 0 footer, giving [header, A,
            // B, 0] for the trace above.
            if (dateList.count() > 0) {
                for (count in 0 .. dateList.count() - 1) {
                    headerItems.add(dayList[count])
                }
            }
            headerItems.add(0)
            showContent()
        } else {
            showContent()
        }
    }

    /**
     * Replaces the unit list and rebinds only row 0, the header, whose selector depends on the
     * unit count.
     */
    private fun handleUnitList(list: ArrayList<ViceCourseUnit>?) {
        if (list == null) {
            return
        }

        unitList.clear()
        unitList.addAll(list)
        courseJoinAdapter?.notifyItemChanged(0)
    }

    /**
     * Goes back through the fragment transactor when there is one, otherwise through the host
     * activity.
     */
    private fun onBackClick(v: View?) {
        if (mFragmentTransactor != null) {
            mFragmentTransactor!!.transactBack()
        } else {
            mActivity?.onBackPressed()
        }
    }

    /**
     * Toggles the unit popup, and does nothing with one unit or none. The unit flags are first
     * synced to the current secId so the popup marks the active unit.
     */
    @SuppressLint("InflateParams")
    private fun showUnitPopup() {
        if (unitList.count() > 1) {
            if (unitList.count() > 0) {
                for (index in 0 until unitList.count()) {
                    unitList[index].selected = mViewModel.secId.value == unitList[index].secid
                }
            }

            // Built once around the shared selectUnitAdapter. It is focusable and
            // outside-touchable, so a tap outside closes it.
            if (popupWindow == null) {
                val view = LayoutInflater.from(activity).inflate(R.layout.junior_appointment_layout_select_unit, null)

                val unitRecycleView = view.findViewById<RecyclerView>(R.id.recyclerViewUnit)
                unitRecycleView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                unitRecycleView.adapter = selectUnitAdapter

                popupWindow = PopupWindow(activity)
                popupWindow?.let {
                    it.contentView = view
                    it.width = WindowManager.LayoutParams.WRAP_CONTENT
                    it.height = WindowManager.LayoutParams.WRAP_CONTENT
                    it.isOutsideTouchable = true
                    it.isFocusable = true
                    it.setBackgroundDrawable(null)
                }
            }

            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            } else {
                // Anchored below the tvCourseName view, which is looked up in the host activity.
                popupWindow?.showAsDropDown(mActivity?.findViewById<TextView>(R.id.tvCourseName))
            }
        }
    }

    /**
     * Sets the button background from the selected flag of selectedTime's current value.
     */
    private fun updateJoinButton(time: OpenTime?) {
        if (selectedTime.value?.selected == true) {
            dataBindingView.btnJoin.background = ResourcesUtils.getDrawable(context, R.drawable.bg_corner_5a73ff_23);
        } else {
            dataBindingView.btnJoin.background = ResourcesUtils.getDrawable(context, R.drawable.bg_corner_cdd5ff_23);
        }
    }

    /**
     * Asks the user to confirm the selected time. Without an active selection it only shows a
     * toast.
     */
    fun confirmJoin() {
        if (selectedTime.value?.selected == true) {
            val title = getString(R.string.junior_appointment_confirm_appointment_title)
            val content =
                getString(R.string.junior_appointment_confirm_appointment_tips, TimeUtil.formatTime(selectedTime.value?.stamp!!, "yyyy-MM-dd  (E) HH:mm"))
            val okButton = getString(R.string.junior_appointment_confirm_appointment)
            val viceCourseJoinDialogContent = ViceCourseJoinDialogContent(title, content, okButton, {
                // Each emission of the time-check result opens the success dialog, whatever its
                // value.
                mViewModel.requestTimeCheck(selectedTime.value!!.stamp).observe(this) {
                    showSuccessDialog()
                }
            })

            ViceCourseJoinDialog.show(mActivity, viceCourseJoinDialogContent)
        } else {
            RendavelToastUtils.instance.showShortToast("\u672a\u9009\u4e2d\u65f6\u95f4")
        }
    }

    private fun showSuccessDialog() {
        // this kid is the evaluation course, every other one is the ability course
        val courseName = if (kid == 385810502842376L) "\u542f\u8499\u6d4b\u8bc4\u8bfe" else "\u80fd\u529b\u63d0\u5347\u8bfe"

        val title = getString(R.string.junior_appointment_appointment_success)
        // The selectedTime stamp, formatted without the year, is embedded in the HTML font markup
        // between the two fixed texts.
        val time = TimeUtil.formatTime(selectedTime.value?.stamp!!, "MM-dd  \uff08E\uff09 HH:mm")
        val content = "<font color=\"#999999\">\u4eb2\u7231\u7684\u5bb6\u957f\uff0c\u60a8\u5df2\u6210\u529f\u9884\u7ea6${courseName}\uff0c</font><font color=\"#ff5532\"><b>${time}</b></font>" +
                "<font color=\"#999999\">\u8bb0\u5f97\u5e26\u7740\u5b9d\u5b9d\u51c6\u65f6\u53c2\u52a0\uff0c\u4e0d\u8981\u9519\u8fc7\u540d\u5e08\u8bb2\u89e3\u7684\u673a\u4f1a\u54e6</font>"
        val backHome = getString(R.string.junior_appointment_back_home)
        val viceCourseJoinDialogContent = ViceCourseJoinDialogContent(title, content, backHome, {
            // The dialog button closes this screen, back through the transactor or by finishing
            // the activity.
            val transactor = mFragmentTransactor
            if (transactor != null) {
                transactor.transactBack()
            } else {
                mActivity?.finish()
            }
        })

        ViceCourseJoinDialog.show(mActivity, viceCourseJoinDialogContent, true)
    }

    /**
     * Shows the loading container and hides the root view.
     */
    private fun showLoading() {
        dataBindingView.loadingContainer.visibility = View.VISIBLE
        if (dataBindingView.root.visibility != View.GONE) {
            dataBindingView.root.visibility = View.GONE
        }
    }

    /**
     * Hides the loading container, stops its animation and makes the root visible. Each non-null
     * join info ends here.
     */
    private fun showContent() {
        dataBindingView.loadingContainer.visibility = View.GONE
        dataBindingView.loadingAnimation.stop()

        if (dataBindingView.root.visibility != View.VISIBLE) {
            dataBindingView.root.visibility = View.VISIBLE
        }
    }
}
