/*
 * Shows the moments under one topic label, whose id and text arrive as the labelId and labelText
 * arguments. The id selects a GrowUpMomentsList, and the text becomes the nav bar title. On
 * mainland builds the nav bar also gets a share button that opens a popup panel anchored to
 * shareAnchorView, with three actions: share to the WECHAT_CIRCLE platform, share to the WECHAT
 * platform, or copy the link. Both shares go through ShareService as a web page whose URL is the
 * topic-list suffix followed by the label id. Each click is also passed to
 * SensorsDataAutoTrackHelper for view-click tracking.
 */
package cn.obvalia.moments.list;

import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.databinding.MomentsFragmentTopicMonmentsBinding;
import cn.obvalia.moments.dialog.SharePanel;
import cn.obvalia.moments.model.GrowUpMomentsList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.ClipboardUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;

/**
 * 话题列表
 */
public class TopicMomentsFragment extends BaseMomentListFragment<MomentsFragmentTopicMonmentsBinding> {

    /**
     * Sends no analytics event; the detail screen opens only when a transactor is attached.
     */
    private void openPodcastDetail(long podcastId, int fromComment) {
        if (null != getMFragmentTransactor()) {
            Param para = new Param();
            para.put("showsoft", fromComment);
            para.put("podcastId", podcastId);
            getMFragmentTransactor().transactActivity("/moments/podcast/detail", para);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_fragment_topic_monments;
    }

    @Override
    protected void initViews() {
        super.initViews();
        UMAnalyticsHelper.reportEvent("into_moments", "into_page");
        // getArguments must be non-null. A missing labelId reads as 0, and a missing labelText
        // gives a null title.
        long id = getArguments().getLong("labelId");
        String title = getArguments().getString("labelText");

        this.dataBindingView.navBar.setTitleTextColor(ResourcesUtils.getColor(getMActivity(), R.color.moments_base_text_color));
        this.dataBindingView.navBar.setTitle(title);

        if (BaseApp.isMainlandBuild()) {
            this.dataBindingView.navBar.setRightImageResource(R.drawable.moments_share_black);
            // For example, a label id of 12 gives the kMomentTopicList suffix value with 12
            // appended.
            String webUrl = RendaVelShareUrlSuffix.kMomentTopicList.value() + id;
            String _title = title + "丨来自示例学堂的热门话题";
            // The URL and the share text are fixed when initViews runs; each click only builds a
            // new panel around them.
            this.dataBindingView.navBar.setOnRightImageClick(view -> showSharePanel(webUrl, _title,
                    "点击查看更多陪练优质内容分享，随时随地，在线轻松学英语~", view));
        }

        // The list is filtered by the label id and created anew on each initViews call.
        setMomentList(new GrowUpMomentsList(id));
        AbsMomentAdapter adapter = new AbsMomentAdapter.Builder(
                getActivity(), getMomentList()).build();
        adapter.setOnItemClickListener(this::openPodcastDetail);

        this.dataBindingView.queryListView.setLoadMoreOnLastItemVisible(true);
        this.dataBindingView.queryListView.bindQuery(getMomentList(), adapter);
        this.dataBindingView.queryListView.scrollToTop();
    }

    @SensorsDataInstrumented
    private void showSharePanel(final String webUrl, final String title, final String description, View widget) {
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "into_moments", "click_share_all");
        // The three listeners are handed to SharePanel in this order: circle share, chat share,
        // copy link.
        final View.OnClickListener shareWechatCircle = v -> shareToWechatCircle(webUrl, title, v);
        final View.OnClickListener shareWechatListener = v -> shareToWechat(title, webUrl, description, v);
        final View.OnClickListener copyLink = v -> copyLink(webUrl, v);

        new XPopup.Builder(getMActivity())
                .c(this.dataBindingView.shareAnchorView)
                .asCustom(new SharePanel(getMActivity(), new View.OnClickListener[]{shareWechatCircle, shareWechatListener, copyLink}))
                .K();
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @SensorsDataInstrumented
    private void shareToWechatCircle(String webUrl, String title, View view) {
        // The circle share passes no title and uses the topic title as the description.
        share(null, webUrl, SharePlatform.WECHAT_CIRCLE, title);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void shareToWechat(String title, String webUrl, String description, View view) {
        // The chat share sends the topic title together with the fixed description text.
        share(title, webUrl, SharePlatform.WECHAT, description);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void copyLink(String url, View view) {
        // Copies only the raw topic URL, without the title or the description.
        ClipboardUtil.copy(getActivity(), url);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Fetches the share service from ARouter on each call and sends a web-page share. The title
     * may be null, and the remaining arguments are passed as null.
     */
    private void share(final String title, final String path, SharePlatform type, String description) {
        ((ShareService) ARouter.getInstance().build("/app_common/service/share").navigation())
                .shareToPlatform(
                        getMActivity(),
                        type,
                        ViewModuleShare.WXMediaType.kWebPage,
                        title,
                        description,
                        null,
                        path,
                        null,
                        null,
                        null);
    }

}
