/*
 * Shows a cancellable dialog that lists the given course contents and lets the user pick one
 * before confirming. Once the root view holder gets its view, initView wires the close icon and
 * fills a RecyclerView through SelectCoureTypeAdapter. The current pick is a local shared by the
 * item click presenter and the appointment button. A tap clears every selected flag, sets the
 * tapped item's flag, restyles the appointment button and refreshes the list. The decorator then
 * redraws the title, remaining count and checkbox of each row from those flags.
 */
package cn.obvalia.junior.appointment.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cydevex.ResourcesUtils
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewDialogSelectCourseTypeItemBinding
import cn.obvalia.junior.appointment.model.SelectCoureContent
import com.obvalia.image.MemberInfo
import com.obvalia.talk.baseservice.span.SpanUtils
import androidx.databinding.ViewDataBinding
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.ItemDecorator
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog.Companion.ViewHolder
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import java.util.Locale

class SelectCoureTypeDialog(
    val activity: FragmentActivity,
    private val contetList: List<SelectCoureContent>,
    val confirmListener: (stype: Int?, ctype: Int?, kid: Long?, sid: Long?, teacherInfo: MemberInfo?) -> Unit
) : RendaVelDialog(activity, R.layout.junior_appointment_view_dialog_select_course_type) {

    init {
        // initView runs from the root holder's onGetView, so its findViewById lookups happen only
        // after the dialog layout has been handed to this holder.
        addViewHolder(object :ViewHolder<View>(R.id.root) {
            override fun onGetView(dialog: RendaVelDialog?, view: View) {
                initView()
                ShadowDrawable.Builder(view)
                    .b(ResourcesUtils.getColor(activity, R.color.white))
                    .d(ResourcesUtils.getDimension(activity, R.dimen.space_1).toInt())
                    .e(ResourcesUtils.getColor(activity, R.color.black_10))
                    .f(ResourcesUtils.getDimension(activity, R.dimen.space_1).toInt())
                    .g(ResourcesUtils.getDimension(activity, R.dimen.space_15).toInt())
                    .a()
            }

        })
            .setCancelAble(true)
            .setCancelableOutSide(true)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun initView() {
        findViewById<View>(R.id.ivClose)?.apply {
            setOnClickListener {
                    dismiss(true)
            }
        }
        val list = ObservableArrayList<SelectCoureContent>()
        // The pick lives only inside this call and starts as null, so tapping tvAppointment before
        // choosing a row does nothing.
        var selectContent: SelectCoureContent? = null
        findViewById<RecyclerView>(R.id.recyclerViewContent)?.apply {
            layoutManager = LinearLayoutManager(activity)
        }
        val adapter = SelectCoureTypeAdapter(activity, list).apply {
            // The decorator indexes list by position, so it must be the same ObservableArrayList
            // instance the adapter was built with.
            setItemDecorator(object : ItemDecorator { override fun onDecorate(holder: BindingViewHolder<out ViewDataBinding>, position: Int, viewType: Int) {
                with(holder.binding as JuniorAppointmentViewDialogSelectCourseTypeItemBinding) {
                    this.tvTitle.text = list[position].curriculumtitle
                    val leftlessonnum = list[position].leftlessonnum
                    val format = String.format(Locale.getDefault(),
                        activity.resources.getString(R.string.select_course_courseremaining),
                        list[position].totallessonnum,
                        list[position].leftlessonnum)
                    // The colored span starts at the first place the digits of leftlessonnum
                    // appear in the formatted text and runs for their length; for example,
                    // leftlessonnum 12 gives a span of two characters.
                    this.tvRemaining.text = SpanUtils.setColor(format.indexOf(leftlessonnum.toString(), ignoreCase = false),leftlessonnum.toString().length,
                        format,ResourcesUtils.getColor(activity, R.color.c_ff5532))
                    this.checkBox.isChecked = list[position].selected
                }
            } })
            setItemClickPresenter(object : ItemClickPresenter<SelectCoureContent> {
                override fun onItemClick(v: View, item: SelectCoureContent) {
                    selectContent = item
                    // Clearing every flag before setting the tapped one leaves exactly one item
                    // selected; notifyDataSetChanged then re-runs the decorator so each checkbox
                    // follows its flag.
                    for (i in list) {
                        i.selected = false
                    }
                    item.selected = true
                    // The button's background is switched to the selected drawable here and is not
                    // reset anywhere in this dialog.
                    findViewById<TextView>(R.id.tvAppointment)?.apply {
                        background = activity.getDrawable(R.drawable.bg_corner_32d2ff_24)
                    }
                    notifyDataSetChanged()
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerViewContent)?.apply {
            this.adapter = adapter
        }
        list.addAll(contetList)
        findViewById<TextView>(R.id.tvAppointment)?.apply {
            setOnClickListener {
                // A pick with fixedforbid set keeps the dialog open and only toasts its
                // fixedforbidalert text; otherwise the dialog is dismissed first and
                // confirmListener then receives the pick's fields.
                if (selectContent != null) {
                    if (selectContent?.fixedforbid!!) {
                        RendavelToastUtils.instance.showShortToast(
                            selectContent?.fixedforbidalert
                        )
                    } else {
                        dismiss(true)
                        confirmListener.invoke(
                            selectContent?.stype,
                            selectContent?.ctype,
                            selectContent?.kid,
                            selectContent?.sid,
                            selectContent?.teacherInfo
                        )
                    }
                }

            }
        }
    }


}
