/*
 * Builds one list row for a vice-course record in one of four layouts and fills it from an order
 * on each bind. Construction inflates the layout and wraps it in
 * JuniorViceCourseOrderHolderBinding. It also installs the shadow and the time and poster click
 * handlers once. Those handlers read the juniorOrder field, which bindOrder replaces on each call,
 * so they act on the most recently bound order. bindOrder sets texts and images, toggles the time
 * view by order type, and attaches a handler to the description view that fetches lesson detail
 * and enters a recorded classroom through ClassRoomService.
 */
package cn.obvalia.junior.afterclass.order.items

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import cn.cydevex.ResourcesUtils
import cn.cydevex.util.GeneralTimeUtil
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import cn.obvalia.junior.afterclass.R
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordGlobalBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordPadBinding
import cn.obvalia.junior.afterclass.databinding.AfterClassItemViceCourseRecordSingaporeBinding
import cn.obvalia.junior.afterclass.order.JuniorOrderItemProvider
import cn.obvalia.junior.afterclass.order.model.JuniorOrder

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.rating.model.OrderType
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.log.Param
import com.obvalia.talk.baseservice.query.HttpTaskBuilder
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.service.ClassRoomService
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.utils.LogEx

import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * mContext must be an Activity for any of the click paths, since each of them casts it.
 */
class JuniorViceCourseOrderHolder(val mContext: Context, parent: ViewGroup, private val isPad: Boolean) :
  JuniorOrderItemProvider {
  /**
   * Null until the first bindOrder; a click before that matches no order type and does nothing.
   */
  private var juniorOrder: JuniorOrder? = null
  private val isGlobal = UIStyleController.isStyleOne
  private val isSingapore = UIStyleController.isStyleTwo

  private val binding: JuniorViceCourseOrderHolderBinding

  override fun getItemView(): View = binding.rootView


  init {

    // Pad is tested first and global before Singapore, so only one layout applies even if several
    // flags are set. Each cast matches the layout inflated in its branch.
    binding = when {
      isPad -> {
        JuniorViceCourseOrderHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_vice_course_record_pad,
            parent,
            false
          ) as AfterClassItemViceCourseRecordPadBinding
        )
      }

      isGlobal -> {
        JuniorViceCourseOrderHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_vice_course_record_global,
            parent,
            false
          ) as AfterClassItemViceCourseRecordGlobalBinding
        )
      }

      isSingapore -> {
        JuniorViceCourseOrderHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_vice_course_record_singapore,
            parent,
            false
          ) as AfterClassItemViceCourseRecordSingaporeBinding
        )
      }

      else -> {
        JuniorViceCourseOrderHolderBinding(
          DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(mContext),
            R.layout.after_class_item_vice_course_record,
            parent,
            false
          ) as AfterClassItemViceCourseRecordBinding
        )
      }
    }
    // The holder is kept on its root view so it can be recovered from the view. setupViews runs
    // after binding is assigned because it reads binding's views.
    binding.rootView.tag = this
    setupViews()
  }

  /**
   * Runs once per holder; the listeners installed here look up the order at click time rather than
   * capturing it.
   */
  private fun setupViews() {
    binding.container?.run {
      ShadowDrawable.Builder(this)
        .b(ResourcesUtils.getColor(mContext, R.color.white))
        .e(ResourcesUtils.getColor(mContext, R.color.c_d1d9e6_40))
        .f(AutoSizeUtils.dp2px(mContext, 10f))
        .g(
          when {
            // The last dp value is 24 for pad, 20 for the global and Singapore styles and 12
            // otherwise, following the same precedence as the layout choice.
            isPad -> AutoSizeUtils.dp2px(mContext, 24f)
            isGlobal || isSingapore -> AutoSizeUtils.dp2px(mContext, 20f)
            else -> AutoSizeUtils.dp2px(mContext, 12f)
          }

        )
        .a()
    }
    // Only test-lesson orders react; any other type, or no bound order, makes the click a no-op.
    binding.time?.setOnClickListener {
      if (juniorOrder?.orderType == OrderType.kTestLesson) {
        // The route comes from the order's taskRoute with an empty Param; a failed navigation
        // shows the order's toasttext instead.
        val result = RouterConstants.navigate(
          mContext as Activity,
          juniorOrder!!.taskRoute, Param()
        )
        if (!result.isSuccess()) {
          RendavelToastUtils.showLongToast(juniorOrder!!.toasttext)
        }
      }
    }
    // Behaves the same as the time view's handler, with a debug log of the current order first, so
    // the poster is also a tap target for test lessons.
    binding.poster?.setOnClickListener {
      LogEx.d("click : juniorOrder = $juniorOrder")
      if (juniorOrder?.orderType == OrderType.kTestLesson) {
        val result = RouterConstants.navigate(
          mContext as Activity,
          juniorOrder!!.taskRoute, Param()
        )
        if (!result.isSuccess()) {
          RendavelToastUtils.showLongToast(juniorOrder!!.toasttext)
        }
      }
    }
  }


  override fun bindOrder(
    order: JuniorOrder,
    isSelectable: Boolean,
    isClickable: Boolean,
    tag: String?,
    index: Int,
    abTestConfig: String,
  ) {
    // This must be set before any click handler from setupViews can act on this order.
    this.juniorOrder = order

    // tag shows the course title and status shows the lesson title.
    binding.tag?.text = order.coursetitle
    binding.status?.text = order.lessontitle
    // Rebuilt on every bind, so the request uses this call's lessonId and courseId; the task is
    // tied to a lifecycle owner derived from mContext.
    binding.desc?.setOnClickListener {
      HttpTaskBuilder("/kidapi/ugc/curriculm/record/lesson/detail")
        .putParam("lessonid", order.lessonId)
        .putParam("kid", order.courseId)
        .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(mContext))
        .setListener { task ->
          run {
            // On success the ids come from data.ent.data, and kid, rewid and roomid are read with
            // optLong, so a missing key passes 0.
            if (task.result.success) {
              // The service is looked up at click time. If the route does not yield a
              // ClassRoomService, the safe cast gives null and no classroom opens. The arguments
              // passed are courseWareId, kid, rewid, a fixed 0, lessonId, roomid and true.
              val data = task.result.data.optJSONObject("ent")
                .optJSONObject("data")
              (ARouter.getInstance().build("/classroom/service/classroom")
                .navigation() as? ClassRoomService)?.enterClassRoomRecord(
                mContext as Activity,
                order.courseWareId,
                data.optLong("kid"),
                data.optLong("rewid"),
                0L,
                order.lessonId,
                data.optLong("roomid"),
                true
              )
            } else {
              // A failed request shows the result's error message as a short toast.
              RendavelToastUtils.showShortToast(task.result.errorMessage)
            }
          }
        }
        .build()
    }

    // 12 dp converted to pixels, used as the poster corner radius in both branches.
    val radius = AutoSizeUtils.dp2px(mContext, 12f)
    // Test lessons show the time view and use courseWareUrl for the poster. Other types hide the
    // time view with GONE, so it takes no space, and use the order's poster URL.
    if (order.orderType == OrderType.kTestLesson) {
      binding.time?.visibility = View.VISIBLE
      binding.poster?.let {
        ImageLoaderImpl.getInstance().displayRoundedBitmap(order.courseWareUrl, it, radius)
      }
    } else {
      binding.time?.visibility = View.GONE
      binding.poster?.let {
        ImageLoaderImpl.getInstance().displayRoundedBitmap(order.poster, it, radius)
      }
    }
    // The teacher's avatar is null when there is no teacher; default_avatar is passed alongside
    // it.
    binding.iconView?.let {
      ImageLoaderImpl.getInstance().displayCircleImage(order.teacher?.avatar, it, R.drawable.default_avatar)
    }
    // Day-with-weekday text formatted from startTime converted to a Long.
    binding.title?.text =
      GeneralTimeUtil.formatDayWithWeek(mContext, order.startTime.toLong())
  }

}
