/*
 * Shows a screen of hot groups: a list with a tappable search header and a recommendation title
 * above results loaded from the hot-group endpoint. initViews looks up the search service through
 * ARouter, adds both headers, and binds a GroupQueryList to the QueryListView through an adapter
 * that this service builds, so if the service is missing the list stays unbound. The nav bar's
 * right button reports an analytics event and opens group creation. start is the entry point that
 * launches the screen and reports page-entry events.
 */
package com.rendavel.chat.group

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import androidx.databinding.ViewDataBinding

import cn.cydevex.ResourcesUtils
import cn.cydevex.ui.widget.queryview.QueryListView

import com.alibaba.android.arouter.launcher.ARouter
import com.rendavel.chat.R
import com.rendavel.chat.group.model.GroupQueryList
import com.obvalia.autotracker.SensorsDataAutoTrackHelper
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.activity.BaseBindingActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.data.UMAnalyticsHelper
import com.obvalia.talk.baseservice.service.SearchService
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.utils.AndroidPlatformUtil

class GroupDiscoverActivity: BaseBindingActivity<RendaVelViewModel, ViewDataBinding>() {

    /**
     * Created in initViews and shared by the search adapter and the list view as their data
     * source.
     */
    private var groupQueryList: GroupQueryList? = null
    private var searchService: SearchService? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_group_discover
    }

    override fun getViews() {
        qvRecommendGroups = findViewById(R.id.qvRecommendGroups)
    }

    override fun registerListeners() {

    }

    override fun initViews() {
        // A missing route or a result of another type leaves searchService null, which then skips
        // the adapter creation and list binding below.
        searchService = ARouter.getInstance().build("/search/service").navigation() as? SearchService
        // Both headers are added before bindQuery, search bar first and title second, so they sit
        // above the results in that order.
        qvRecommendGroups.refreshableView.addHeaderView(createSearchHeader())
        qvRecommendGroups.refreshableView.addHeaderView(createRecommendTitle())
        groupQueryList = GroupQueryList("/im/group/hot")
        // The non-null assertion holds because groupQueryList was assigned on the line above.
        val adapter = searchService?.createSearchAdapter(this,
            groupQueryList!!,
            "message_tab",
            "热门群组-点击")
        // Binding and scrolling to the top happen only when the service built an adapter.
        adapter?.let {
            qvRecommendGroups.bindQuery(groupQueryList, it)
            qvRecommendGroups.scrollToTop()
        }
    }

    override fun onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "message_tab", "点击创建群")
        GroupCreateActivity.launch(this)
    }

    override fun initData(): Boolean {
        return true
    }

    @SuppressLint("InflateParams")
    private fun createSearchHeader(): View {
        val header = LayoutInflater.from(this).inflate(R.layout.view_search_group_title, null)
        val headerText = header.findViewById<TextView>(R.id.searchViewTitle)
        headerText.setText(R.string.im_group_search_hint)

        header.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // The params are AbsListView ones because the header is a list header view, and its height
        // is fixed at 48dp converted to pixels.
        val layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AndroidPlatformUtil.dpToPx(48f, this))
        header.setLayoutParams(layoutParams)
        // A tap on the header opens group search through openGroupSearch.
        header.setOnClickListener {
            openGroupSearch(it)
        }
        return header
    }

    @SensorsDataInstrumented
    private fun openGroupSearch(v: View) {
        ARouter.getInstance().build("/search/group").navigation()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun createRecommendTitle(): TextView {
        val textView = TextView(this)
        val layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = AndroidPlatformUtil.dpToPx(15f, this)
        textView.layoutParams = layoutParams
        textView.setTextColor(ResourcesUtils.getColor(this, R.color.text_color_92))
        // getDimension returns pixels, so the size is written to the paint directly rather than
        // through setTextSize, which would treat the value as sp.
        textView.paint.textSize =
            ResourcesUtils.getDimension(BaseApp.getApplication(),
                R.dimen.text_size_15)
        textView.setPadding(padding, 0, padding, 0)
        textView.setBackgroundColor(ResourcesUtils.getColor(this, R.color.white))
        textView.text = getString(R.string.recommend_groups)
        return textView
    }

    companion object {
        fun start(context: Context) {
            // One event is reported before startActivity and one after it, and the second uses the
            // application context.
            UMAnalyticsHelper.reportEventWithTag(context, "message_tab", "发现群组-页面进入")
            val intent = Intent(context, GroupDiscoverActivity::class.java)
            context.startActivity(intent)
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "s_chat_group_page", "群搜索界面进入")
        }

    }

    /**
     * Assigned in getViews; initViews reads it, so getViews must run first.
     */
    lateinit var qvRecommendGroups: QueryListView
}
