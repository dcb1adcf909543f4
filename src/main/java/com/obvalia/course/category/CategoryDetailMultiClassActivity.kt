/*
 * Shows a paged list of small-class lessons loaded from the multiroom endpoint, with a header
 * image above the list. initData must create lessonList before initViews binds it to the list view
 * and starts the first query. The activity listens for query results, shows the header when a
 * topic image URL comes back and hides it otherwise. The listener is removed in onDestroy.
 */
package com.obvalia.course.category

import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import cn.cydevex.data.list.IQueryList
import cn.cydevex.webimage.ImageLoaderImpl
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.course.R
import com.obvalia.course.category.adapter.CategoryLessonAdapter
import com.obvalia.course.databinding.ActivityCategoryDetailMultiClassBinding
import com.obvalia.course.list.OffPriceLessonList
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.course.Channel
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.AndroidPlatformUtil

@Route(path = "/course/activity/category/detail/multi")
class CategoryDetailMultiClassActivity : BaseBindingActivity<RendaVelViewModel, ActivityCategoryDetailMultiClassBinding>(),
    IQueryList.OnQueryFinishListener {

    private var lessonList: OffPriceLessonList? = null
    private var adapter: CategoryLessonAdapter? = null
    /**
     * Created in getViews, added as the list header in initViews, then shown or hidden in
     * onQueryFinish.
     */
    private var imageView: ImageView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_category_detail_multi_class
    }

    override fun getViews() {
        imageView = ImageView(this)
    }

    override fun initData(): Boolean {
        // Reports an analytics event tagged for the category click when the screen opens.
        UMAnalyticsHelper.reportEventWithTag(this, "lesson_category_detail", "小班课分类点击")
        lessonList = OffPriceLessonList("/ugc/curriculum/multiroom")
        return true
    }

    override fun initViews() {
        mBindingView.run {
            // Header image spans the width, height keeps a 750:310 ratio
            imageView?.layoutParams = AbsListView.LayoutParams(
                -1,
                AndroidPlatformUtil.getScreenWidth(this@CategoryDetailMultiClassActivity) * 310 / 750
            )
            // The header is an AbsListView child, so its params use that type. With a 1080 px wide
            // screen, 1080 * 310 / 750 gives 446 px after integer division, and center crop fills
            // that box.
            imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
            qvClasses.refreshableView?.addHeaderView(imageView)
            adapter = CategoryLessonAdapter(this@CategoryDetailMultiClassActivity, lessonList, Channel.kCourseCategory)
            // The next page is requested once the last row becomes visible.
            qvClasses.setLoadMoreOnLastItemVisible(true)
            qvClasses.bind(lessonList, adapter)
            // Starts the first query, whose result arrives in onQueryFinish.
            qvClasses.refreshFromTop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the list from calling back into a destroyed activity.
        lessonList?.unregisterOnQueryFinishedListener(this)
    }

    override fun onQueryFinish(success: Boolean, loadMore: Boolean, message: String?) {
        // The header is shown only when the query succeeded with loadMore true and topic is
        // non-empty. Every other result hides it.
        if (success && loadMore) {
            if (!lessonList?.topic.isNullOrEmpty()) {
                imageView?.visibility = View.VISIBLE
                ImageLoaderImpl.getInstance().displayImage(lessonList?.topic, imageView)
                return
            }
        }
        imageView?.visibility = View.GONE
    }

    override fun registerListeners() {
        // This registration is paired with the removal in onDestroy.
        lessonList?.registerOnQueryFinishListener(this)
    }

    companion object
}
