/*
 * Binds each FilterableTeacher in the list to a selection card showing its avatar, name, gender
 * icon, country flag, title line, label and action button, and hands taps back through
 * OnSelectedTeacherListener. The current choice lives in selectedTeacher and selectedPosition:
 * binding a row whose userId matches records its position, and a successful select tap moves the
 * choice, redraws the old row and stores the new position. When selectable is false, the action
 * button acts like a card tap. Every tap also reports an analytics event.
 */
package cn.obvalia.junior.appointment.selectteacher

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.cydevex.ResourcesUtils
import cn.cydevex.data.list.BaseList
import cn.cydevex.ui.BaseListAdapter2
import cn.cydevex.webimage.ImageLoaderImpl
import cn.obvalia.junior.appointment.R
import cn.obvalia.junior.appointment.selectteacher.interfaces.OnSelectedTeacherListener
import cn.obvalia.junior.appointment.selectteacher.model.FilterableTeacher
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.country.model.CountryDataManager
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.image.MemberInfo
import com.obvalia.talk.profile.profile.ServicerProfile

/**
 * selectedTeacher is a var because a select tap replaces it. With a null selectListener, card taps
 * do nothing and select taps never change the choice.
 */
class OfficialCourseSelectTeachersNewAdapter(
    context: Context,
    private var selectedTeacher: MemberInfo?,
    private val selectListener: OnSelectedTeacherListener?,
    list: BaseList<out FilterableTeacher>
) : BaseListAdapter2<OfficialCourseSelectTeachersNewAdapter.ViewHolder, FilterableTeacher>(
    context,
    list
) {

    /**
     * When false, every row shows the applied-detail text instead of a select button, and the
     * button opens the teacher like a card tap.
     */
    var selectable = true
    /**
     * Stays -1 until a row matching selectedTeacher is bound or a select tap succeeds. It is only
     * accurate once that row has been bound at least once.
     */
    var selectedPosition = -1

    /**
     * order_num is the adapter position captured when the row was bound, not when it was tapped.
     */
    private fun trackTeacherCardClick(teacherId: Long, position: Int) {
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            2,
            Util.buildParams("teacher_id", teacherId, "order_num", position),
            "1.2_A850013_page.2_Default_area.2_A850022_ele"
        )
    }

    private fun trackTeacherSelectClick(teacherId: Long, position: Int) {
        UMAnalyticsHelper.reportBuriedEvent(
            context,
            false,
            2,
            Util.buildParams("teacher_id", teacherId, "order_num", position),
            "1.2_A850013_page.2_Default_area.2_A760022_ele"
        )
    }

    /**
     * A default teacher gets the current label even if it is also preferred. Every hidden branch
     * also clears the background.
     */
    private fun updateLabel(holder: ViewHolder, teacher: FilterableTeacher) {
        if (InterStudentHelper.isJapanRegion() || InterStudentHelper.isJapanRegion()) {
            // 日本区域不区分默认班主任和推荐班主任，
            holder.ivLabel.visibility = View.GONE
            holder.ivLabel.background = null
        } else if (teacher.isDefault) {
            holder.ivLabel.visibility = View.VISIBLE
            holder.ivLabel.background =
                ResourcesUtils.getDrawable(context, R.drawable.ic_select_teacher_label_current)
        } else if (teacher.isPreferred) {
            holder.ivLabel.visibility = View.VISIBLE
            holder.ivLabel.background =
                ResourcesUtils.getDrawable(context, R.drawable.ic_select_teacher_label_recommend)
        } else {
            holder.ivLabel.visibility = View.GONE
            holder.ivLabel.background = null
        }
    }

    /**
     * In style five only the text changes, so the yellow background and color applied in
     * onBindItemView stay. The other style switches isSelected on and uses norm_c_major.
     */
    private fun showSelectedState(holder: ViewHolder) {
        if (UIStyleController.isStyleFive()) {
            holder.textAction.setText(R.string.selected)
        } else {
            holder.textAction.setText(R.string.selected)
            holder.textAction.isSelected = true
            holder.textAction.setTextColor(
                ResourcesUtils.getColor(
                    context,
                    R.color.norm_c_major
                )
            )
        }
    }

    /**
     * The view is inflated without being attached to parent, and the holder is kept in the view's
     * tag.
     */
    override fun onCreateItemView(position: Int, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_item_official_course_select_teacher_new,
            parent,
            false
        )

        val holder = ViewHolder()
        holder.layoutItemContainer = view.findViewById(R.id.layout_item_container)
        holder.imgAvatar = view.findViewById(R.id.img_avatar)
        holder.imgFlag = view.findViewById(R.id.img_flag)
        holder.imgGender = view.findViewById(R.id.img_gender)
        holder.textNickname = view.findViewById(R.id.text_nick_name)
        holder.textTitle = view.findViewById(R.id.text_title)
        holder.textAction = view.findViewById(R.id.text_action)
        holder.ivLabel = view.findViewById(R.id.ivLabel)
        view.tag = holder

        return view
    }

    /**
     * A null holder leaves the row unbound.
     */
    override fun onBindItemView(position: Int, holder: ViewHolder?) {
        if (holder == null) {
            return
        }

        val teacher = getItem(position) as FilterableTeacher
        val userInfo = teacher.userInfo
        ImageLoaderImpl.getInstance().displayCircleImage(
            userInfo.avatar,
            holder.imgAvatar,
            R.mipmap.default_avatar
        )

        holder.textNickname.text = userInfo.name

        // Style five always resets the button to the yellow look before choosing the text. The
        // other style sets isSelected and the color in each branch.
        if (UIStyleController.isStyleFive()) {
            holder.textAction.background =
                ResourcesUtils.getDrawable(context, R.drawable.bg_corner_white_yellow_15)
            holder.textAction.setTextColor(ResourcesUtils.getColor(context, R.color.main_yellow))
            if (!selectable) {
                holder.textAction.setText(R.string.time_slice_applied_detail)
            } else if (selectedTeacher != null && selectedTeacher!!.userId == userInfo.userId) {
                selectedPosition = position
                showSelectedState(holder)
            } else {
                holder.textAction.setText(R.string.select)
            }
        } else {
            if (!selectable) {
                holder.textAction.setText(R.string.time_slice_applied_detail)
                holder.textAction.isSelected = true
                holder.textAction.setTextColor(
                    ResourcesUtils.getColor(
                        context,
                        R.color.norm_c_major
                    )
                )
            } else {
                val selected = selectedTeacher != null
                        && selectedTeacher!!.userId == userInfo.userId
                if (selected) {
                    selectedPosition = position
                    showSelectedState(holder)
                } else {
                    holder.textAction.setText(R.string.select)
                    holder.textAction.isSelected = false
                    holder.textAction.setTextColor(
                        ResourcesUtils.getColor(
                            context,
                            R.color.white
                        )
                    )
                }
            }
        }

        updateLabel(holder, teacher)

        // Any gender other than 1 or 2 clears the icon with resource 0.
        when (userInfo.gender) {
            1 -> {
                holder.imgGender.setImageResource(R.drawable.male_icon)
            }
            2 -> {
                holder.imgGender.setImageResource(R.drawable.female_icon)
            }
            else -> {
                holder.imgGender.setImageResource(0)
            }
        }

        // The flag is hidden first so a recycled row never keeps an old flag. It is shown only
        // when the first entry with a matching code has a non-null countryFlag, and the search
        // stops at that entry.
        holder.imgFlag.visibility = View.GONE
        if (!TextUtils.isEmpty(userInfo.country)) {
            for (country in CountryDataManager.getInstance().countryList) {
                if (country.countryStringCode() == userInfo.country) {
                    if (country.countryFlag() != null) {
                        holder.imgFlag.visibility = View.VISIBLE
                        ImageLoaderImpl.getInstance().displayImage(
                            country.countryFlagUrl(),
                            holder.imgFlag
                        )
                    }
                    break
                }
            }
        }

        // The title is hidden for inter-students or when both texts are empty. Otherwise opDesc
        // wins over title.
        if ((TextUtils.isEmpty(userInfo.opDesc) && TextUtils.isEmpty(userInfo.title))
            || InterStudentHelper.isInterStudent()
        ) {
            holder.textTitle.visibility = View.GONE
        } else {
            holder.textTitle.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(userInfo.opDesc)) {
                holder.textTitle.text = userInfo.opDesc
            } else {
                holder.textTitle.text = userInfo.title
            }
        }

        // The lambda captures position and userInfo from this bind, so a tap reports them even if
        // the row has moved since.
        holder.textAction.setOnClickListener { view: View ->
            if (!selectable) {
                selectListener?.onTeacherSelected(ServicerProfile(userInfo))
                trackTeacherCardClick(userInfo.userId, position)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // This is reported before the visibility check, so it fires even when the selection is
            // refused.
            trackTeacherSelectClick(userInfo.userId, position)
            // Example: selectedPosition is 3 and row 5 is tapped. Row 5 shows the selected state
            // at once. Row 3 is rebound, no longer matches and shows select. Then selectedPosition
            // becomes 5. Notifying before overwriting is what lets the old row refresh.
            if (selectListener != null && selectListener.isTeacherVisible(userInfo)) {
                selectedTeacher = userInfo
                showSelectedState(holder)
                notifyItemChanged(selectedPosition)
                selectedPosition = position
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // A card tap always opens the teacher, whether or not the adapter is selectable.
        holder.layoutItemContainer.setOnClickListener {
            selectListener?.onTeacherSelected(ServicerProfile(userInfo))
            trackTeacherCardClick(userInfo.userId, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * The views are filled once in onCreateItemView and reused by every bind of that row.
     */
    inner class ViewHolder {
        lateinit var layoutItemContainer: View
        lateinit var imgAvatar: ImageView
        lateinit var imgFlag: ImageView
        lateinit var imgGender: ImageView
        lateinit var textNickname: TextView
        lateinit var textTitle: TextView
        lateinit var textAction: TextView
        lateinit var ivLabel: ImageView
    }
}
