/*
 * Builds the placeholder views shown when there are no orders, with one factory per case: a banner
 * carousel, a plain prompt whose wording depends on VIP status, and two Singapore layouts. Each
 * factory inflates a fresh layout without a parent and wires the caller's click listener to its
 * single action view. Attaching the returned view is left to the caller.
 */
package cn.obvalia.junior.afterclass.order.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import cn.cydevex.ResourcesUtils
import cn.obvalia.junior.afterclass.R

import com.obvalia.baselogic.arse.InterStudentHelper
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.banner.GalleryTransformer
import com.obvalia.baselogic.banner.ShadowedBannerView

import java.util.ArrayList

object JuniorOrderEmptyView {
    fun createBannerEmptyView(context: Context, banners: ArrayList<Banner> , itemClick: View.OnClickListener) : View {
        // With a null root, the layout's own root layout params are not applied, so the caller
        // supplies them when it adds the view.
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.view_order_banner_empty, null, false)
        val bannerView = emptyView.findViewById<ShadowedBannerView>(R.id.recordBanner)
        val margin = ResourcesUtils.getDimension(context, R.dimen.space_70).toInt()
        bannerView.reset()
        // Cards are space_220 by space_300, with space_70 padding on both sides, space_20 between
        // items, space_12 corner radius and a space_1 shadow.
        bannerView.setOption(ShadowedBannerView.BannerOption(
                ResourcesUtils.getDimension(context, R.dimen.space_220).toInt(),
                ResourcesUtils.getDimension(context, R.dimen.space_300).toInt())
                .itemSpace(ResourcesUtils.getDimension(context, R.dimen.space_20).toInt())
                .radius(ResourcesUtils.getDimension(context, R.dimen.space_12).toInt())
                .leftPadding(margin).rightPadding(margin)
                .shadowSize(ResourcesUtils.getDimension(context, R.dimen.space_1).toInt())
                .transformer(GalleryTransformer()))
        bannerView.pageCount = 10000
        bannerView.isPageScrollSetCurrent = false
        bannerView.setBanners(banners)
        val lessonPrompt = emptyView.findViewById<View>(R.id.tvLessonPromptNoss)
        // The prompt is hidden for inter students, and its click goes to the caller's listener.
        lessonPrompt.visibility = if (InterStudentHelper.isInterStudent()) View.GONE else View.VISIBLE
        lessonPrompt.setOnClickListener(itemClick)
        return emptyView
    }

    fun createEmptyView(context: Context, isUnVip: Boolean, itemClick: View.OnClickListener) : View {
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.view_order_empty, null, false)
        emptyView.findViewById<TextView>(R.id.tvEmptyPrompt).apply {
            // isUnVip selects both texts: true gives the no-schedule prompt with the schedule-now
            // button, and false gives the un-VIP prompt with the free-trial button.
            this.setText(if(isUnVip) R.string.junior_order_no_schedule_prompt else R.string.junior_order_unVip)
        }
        emptyView.findViewById<TextView>(R.id.tvLessonPrompt).apply {
            this.setText(if(isUnVip) R.string.appointment_schedule_now else R.string.junior_order_start_free_trial)
            // The button is hidden only when isUnVip is false and the student is an inter student;
            // when isUnVip is true it is always visible.
            this.visibility = if (!isUnVip && InterStudentHelper.isInterStudent()) View.GONE else View.VISIBLE
            this.setOnClickListener(itemClick)
        }
        return emptyView
    }

    fun createSingaporeEmptyView(context: Context, itemClick: View.OnClickListener) : View {
        val emptyView: View = LayoutInflater.from(context).inflate(R.layout.view_order_sinapore_empty, null, false)
        emptyView.findViewById<View>(R.id.tvStartFreeTrial).setOnClickListener(itemClick)
        return emptyView
    }

    fun createSingaporeVipEmptyView(context: Context, itemClick: View.OnClickListener) : View {
        val emptyView: View =
            LayoutInflater.from(context).inflate(R.layout.view_order_sinapore_vip_empty, null, false)
        emptyView.findViewById<View>(R.id.tvStartAppointment).setOnClickListener(itemClick)
        return emptyView
    }
}
