/*
 * Shows recommended teachers on the homepage as avatar cards, choosing a global or standard card
 * layout from the current UI style. Binding fills the avatar and name in both layouts. It also
 * adds a shadow to the global card and the title to the standard one. Tapping a card opens the
 * teacher's profile through a ProfileService obtained by route, and reports an analytics event
 * only for the first three cards.
 */
package com.rendavel.junior.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableArrayList
import androidx.databinding.ViewDataBinding
import cn.cydevex.ResourcesUtils
import cn.cydevex.webimage.ImageLoaderImpl
import cn.wj.android.shadow.ShadowDrawable
import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.junior.home.BR
import com.rendavel.junior.home.R
import com.rendavel.junior.home.databinding.ViewItemJuniorHomepageRecommendTeacherBinding
import com.rendavel.junior.home.databinding.ViewItemJuniorHomepageRecommendTeacherGlobalBinding
import com.obvalia.baselogic.base.UIStyleController
import com.obvalia.baselogic.service.ProfileService
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.data.Util
import com.obvalia.talk.baseui.databinding.BindingViewHolder
import com.obvalia.talk.baseui.databinding.ItemClickPresenter
import com.obvalia.talk.baseui.databinding.MultiTypeAdapter
import com.obvalia.talk.baseui.widgets.CornerImageView
import com.obvalia.talk.profile.profile.ServicerProfile

class JuniorHomepageRecTeacherAdapter(context: Context, lists: ObservableArrayList<ServicerProfile>) :
    MultiTypeAdapter<ServicerProfile>(context, lists) {

    /**
     * The position is ignored and the style is read on each call, so at any moment all rows share
     * one of the two types registered below.
     */
    override fun getItemViewType(position: Int): Int {
        // 获取当前的样式的类型值
        return if (UIStyleController.isStyleOne()) {
            0
        } else {
            1
        }
    }

    init {
        registerLayout(0, R.layout.view_item_junior_homepage_recommend_teacher_global)
        registerLayout(1, R.layout.view_item_junior_homepage_recommend_teacher)

        setItemClickPresenter(object : ItemClickPresenter<ServicerProfile> {
            override fun onItemClick(v: View, item: ServicerProfile) {
                // If the route does not yield a ProfileService, no profile opens, but the
                // analytics step below still runs.
                val obj = ARouter.getInstance().build("/app_common/service/profile").navigation()
                val service =
                    if (obj is ProfileService) obj else null
                service?.openProfileFromSource(context, item, true, "首页教师风采")

                // indexOf finds the first equal item. An item not in the list gives -1, so no
                // event is reported.
                val index = list.indexOf(item)
                var action: String? = null
                if (index == 0) {
                    action = "1.2_Homepage_page.2_Default_area.2_A608436_ele"
                } else if (index == 1) {
                    action = "1.2_Homepage_page.2_Default_area.2_A608437_ele"
                } else if (index == 2) {
                    action = "1.2_Homepage_page.2_Default_area.2_A608438_ele"
                }

                if (action != null) {
                    UMAnalyticsHelper.reportBuriedEvent(context, false, 2,
                        Util.getCommonParams(), action)
                }
            }
        })
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<out ViewDataBinding>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val binding = holder.binding
        // Both stay null when the binding matches neither layout, and then the safe calls below
        // skip the corners and the name.
        var imageView: CornerImageView? = null
        var textView: TextView? = null
        if (binding is ViewItemJuniorHomepageRecommendTeacherGlobalBinding) {
            val teacherBinding = binding
            imageView = teacherBinding.ivAvatar
            textView = teacherBinding.tvName

            // 设置阴影
            ShadowDrawable.Builder(teacherBinding.teacherContainer)
                .b(ResourcesUtils.getColor(context, R.color.white))
                .d(ResourcesUtils.getDimension(context, R.dimen.space_2).toInt())
                .e(ResourcesUtils.getColor(context, R.color.black_10))
                .f(ResourcesUtils.getDimension(context, R.dimen.space_10).toInt())
                .g(ResourcesUtils.getDimension(context, R.dimen.space_20).toInt())
                .a()
        } else if (binding is ViewItemJuniorHomepageRecommendTeacherBinding) {
            val teacherBinding = binding
            imageView = teacherBinding.ivAvatar
            val typeView = teacherBinding.tvTitle
            textView = teacherBinding.tvName
            // Only the standard layout has a title view.
            typeView.text = list[position].title
        }
        // 给图片圆角
        val corner = ResourcesUtils.getDimension(context, R.dimen.space_12).toInt()
        imageView?.setCornerRadius(corner, corner, corner, corner)

        ImageLoaderImpl.getInstance().displayImage(list[position].origAvatar, imageView)
        textView?.text = list[position].name
    }

    override fun bindItem(holder: BindingViewHolder<out ViewDataBinding>, item: ServicerProfile?) {
        // Hands the item and the click presenter set in init to the layout's binding variables.
        holder.binding.setVariable(BR.item, item)
        holder.binding.setVariable(BR.presenter, itemClickPresenter)
    }
}
