/*
 * Builds a header view holding a shadowed banner carousel and fills it with posters from the
 * advertise service. The constructor sizes the banner and applies spacing, corner, padding and
 * shadow settings from dimension resources. It then loads the banners straight away. Posters
 * requested for id 9 become Banner items built from image URL and route. An empty result or a
 * failure hides the banner.
 */
package cn.obvalia.moments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.cydevex.ResourcesUtils
import cn.obvalia.moments.R
import com.alibaba.android.arouter.launcher.ARouter
import com.obvalia.baselogic.banner.Banner
import com.obvalia.baselogic.banner.ShadowedBannerView
import com.obvalia.baselogic.utils.manage.PadManager
import com.obvalia.talk.baseservice.service.AdvertiseService
import me.jessyan.autosize.utils.ScreenUtils

class GrowUpMomentsHeaderHolder(mContext: Context, parent: ViewGroup) {
    private val context: Context = mContext

    var rootView: View? = null
        private set
    private var bannerView: ShadowedBannerView? = null

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.moments_view_header_growup_moments, null)
        rootView?.tag = this
        // The raw size array is read as width then height; on a 1280x800 landscape pad the width
        // becomes 488, which is 1280 × 0.382 with the fraction dropped.
        var screenWidth = ScreenUtils.getRawScreenSize(context)[0]
        val screenHeight = ScreenUtils.getRawScreenSize(context)[1]
        // On a pad in landscape the banner only takes part of the screen width
        if (PadManager.getInstance().isPad() && screenWidth > screenHeight) {
            screenWidth = (screenWidth * 0.382).toInt()
        }

        bannerView = rootView?.findViewById(R.id.bvBanner)
        // Each dimension resource is truncated to whole pixels with toInt.
        bannerView?.setOption(ShadowedBannerView.BannerOption(335, 110)
            .itemSpace(ResourcesUtils.getDimension(context, R.dimen.space_9).toInt())
            .cornerRadius(ResourcesUtils.getDimension(context, R.dimen.space_10).toInt())
            .paddingStart(ResourcesUtils.getDimension(context, R.dimen.space_20).toInt())
            .paddingEnd(ResourcesUtils.getDimension(context, R.dimen.space_20).toInt())
            .shadowOffset(ResourcesUtils.getDimension(context, R.dimen.space_1).toInt())
            .viewWidth(screenWidth))
        bannerView?.applyOption()
        loadBanners()
    }

    /**
     * The service is looked up by route and cast to AdvertiseService, so the cast throws if the
     * route yields another type.
     */
    fun loadBanners() {
        (ARouter.getInstance().build("/advertise/service/getposter").navigation() as AdvertiseService).loadPostersByIds(arrayListOf(9), { _, posters ->
            if (posters.size == 0) {
                bannerView?.visibility = View.GONE
            } else {
                val banners: ArrayList<Banner> = ArrayList()
                for (poster in posters) {
                    banners.add(Banner(poster.imageUrl, poster.route))
                }
                // Visibility is set before the banners, so the view is shown whenever at least one
                // poster came back.
                bannerView?.visibility = View.VISIBLE
                bannerView?.setBanners(banners)
            }
        }, {
            bannerView?.visibility = View.GONE
        })
    }
}
