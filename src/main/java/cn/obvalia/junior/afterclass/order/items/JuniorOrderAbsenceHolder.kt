/*
 * Builds and fills one list row for an absence record, picking one of four layouts at construction
 * and then writing an order's data into it on each bind. The constructor chooses the pad, global,
 * Singapore or default layout and wraps the generated binding in JuniorOrderAbsenceHolderBinding,
 * so the rest of the class sees one set of nullable views. It also decorates the shadow container.
 * bindOrder then sets the title, course title, cover and avatar, and installs a click handler on
 * the time view that opens classroom playback only once the video is ready. Views a layout lacks
 * are null, and every step that touches them is skipped.
 */
package cn.obvalia.junior.afterclass.order.items

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordGlobalBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordPadBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemAbsenceRecordSingaporeBinding
import cn.obvalia.junior.afterclass.order.JuniorOrderItemProvider
import cn.obvalia.junior.afterclass.order.model.JuniorOrder

import com.rendavel.rating.model.VideoStatus
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.utils.TimeUtils
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.TimeUtil

import java.util.Locale

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * isPad is fixed for the holder's lifetime, and the two style flags below are read once at
 * construction, so a later style change does not switch this holder's layout.
 */
class JuniorOrderAbsenceHolder(private val mContext: Context, parent: ViewGroup, private val isPad: Boolean) :
  JuniorOrderItemProvider {
  private val binding: JuniorOrderAbsenceHolderBinding
  private val isGlobal = UIStyleController.isStyleOne
  private val isSingapore = UIStyleController.isStyleTwo

  init {

    // Branches are tested in order, so pad wins over either style, and the global style wins over
    // Singapore if both flags are set. Each cast matches the layout inflated in its branch, which
    // selects the matching secondary constructor.
    binding = when {
      isPad -> {
        JuniorOrderAbsenceHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_absence_record_pad, parent, false
          ) as AfterClassItemAbsenceRecordPadBinding
        )
      }

      isGlobal -> {
        JuniorOrderAbsenceHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_absence_record_global, parent, false
          ) as AfterClassItemAbsenceRecordGlobalBinding
        )
      }

      isSingapore -> {
        JuniorOrderAbsenceHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_absence_record_singapore, parent, false
          ) as AfterClassItemAbsenceRecordSingaporeBinding
        )
      }

      else -> {
        JuniorOrderAbsenceHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_absence_record, parent, false
          ) as AfterClassItemAbsenceRecordBinding
        )
      }
    }
    // Stores the holder on its root view so it can be recovered from the view alone.
    binding.rootView.tag = this
    // Only layouts that expose a shadow container reach this block; the pad layout leaves it null,
    // so pad rows get no ShadowDrawable.
    binding.shadowView?.run {
      // The last dp value passed is 20 for the global and Singapore styles and 12 otherwise; pad
      // never reaches this builder.
      ShadowDrawable
        .Builder(this)
        .b(ResourcesUtils.getColor(mContext, R.color.white))
        .e(ResourcesUtils.getColor(mContext, R.color.c_d1d9e6_40))
        .f(AutoSizeUtils.dp2px(mContext, 10f))
        .g(AutoSizeUtils.dp2px(mContext, if (isGlobal || isSingapore) 20f else 12f))
        .a()
    }
  }

  override fun getItemView(): View = binding.rootView

  /**
   * Nothing is cached between calls, so the texts and the click handler set here reflect only the
   * order passed in this call.
   */
  override fun bindOrder(
    order: JuniorOrder,
    isSelectable: Boolean,
    isClickable: Boolean,
    tag: String?,
    index: Int,
    abTestConfig: String,
  ) {
    // The date string is used as a format pattern below; when it is empty, the title view is left
    // untouched and keeps whatever text it had.
    val title = TimeUtils.getDateString(order.startTime)
    if (!TextUtils.isEmpty(title)) {
      binding.titleView?.let {
        // The result is the level name, a space, then the date pattern filled with the day string
        // plus the start time as HH:mm, so a 14:05 start puts "<day> 14:05" into the pattern.
        it.text = String.format(
          Locale.getDefault(),
          "%s %s",
          order.levelName,
          String.format(
            title,
            TimeUtils.getDayString(mContext, order.startTime) + " " + TimeUtil.formatTime(order.startTime.toLong(), "HH:mm")
          )
        )
      }
    }

    // Only the pad layout maps a course-title view, so the other layouts skip this.
    binding.extraView?.let {
      it.text = order.coursetitle
    }

    // The listener is replaced on each bind and captures this call's order.
    binding.timeView?.setOnClickListener {
      // Playback opens only when the video status is kSuccess; any other status shows a fixed long
      // toast instead of navigating.
      if (order.videoStatus == VideoStatus.kSuccess) {
        val param = Param()
        param.put("lessonId", order.lessonId)
        param.put("roomId", order.roomId)
        param.put("orderId", order.orderId)
        param.put("playback", true)
        param.put("classroomVersion", order.classType)
        param.put("rtcVersion", order.rtcVersion)
        param.put("courseName", order.courseName)
        // A missing teacher gives an empty string, while a teacher with a null avatar still passes
        // null.
        param.put("peerAvatar", if (order.teacher == null) "" else order.teacher?.avatar)
        // classroomType collapses classType to 1 when it equals 1 and to 0 for any other value,
        // while classroomVersion carries the raw classType.
        param.put("classroomType", if (order.classType == 1) 1 else 0)
        // mContext must be an Activity here, or the cast throws when the row is clicked.
        RouterConstants.navigate(
          mContext as Activity,
          "/classroom/service/open/classroom",
          param
        )
      } else {
        RendavelToastUtils.showLongToast("回放生成中")
      }
    }
    // Only the pad layout has a cover view; its corner radius comes from the space_12 dimension.
    binding.coverView?.let {
      ImageLoaderImpl.getInstance().displayRoundedBitmap(
        order.courseWareUrl,
        it,
        ResourcesUtils.getDimension(mContext, R.dimen.space_12).toInt()
      )
    }
    // The pad layout has no avatar view, so pad rows skip this. The teacher's avatar is null when
    // there is no teacher, and default_avatar is passed alongside it.
    binding.avatarView?.let {
      ImageLoaderImpl.getInstance().displayCircleImage(
        order.teacher?.avatar,
        it,
        R.drawable.default_avatar
      )
    }
  }
}
