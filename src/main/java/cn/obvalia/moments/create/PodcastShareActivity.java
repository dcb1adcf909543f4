/*
 * Shows the share screen for a newly created podcast and passes the chosen share target to a
 * routed share service. launch() logs an analytics event and starts the activity with the podcast
 * under the "live" extra. initData reads the podcast back, and initViews sets the subtitle, prompt
 * and share icon. Each click maps the button id to a SharePlatform and the podcast type to a media
 * type, then builds the title, link and in-app payload and hands them all to ShareService.
 */
package cn.obvalia.moments.create;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.weldalor.im.chat.ChatMessageType;
import cn.obvalia.moments.R;
import cn.obvalia.moments.model.Podcast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.UMAnalyticsHelper;

public class PodcastShareActivity extends RendaVelBaseActivity implements View.OnClickListener {
    /**
     * Read from the "live" extra in initData; initViews and onClick dereference it without
     * checking for null.
     */
    private Podcast podcast;

    private TextView subTitleView;
    private TextView promptView;
    private TextView rendaVelShareView;

    public static void launch(Context context, Podcast podcast) {
        UMAnalyticsHelper.reportEventWithTag(context, "share_podcast", "页面进入");
        Intent intent = new Intent(context, PodcastShareActivity.class);
        // The key must match the one read in initData, or the new activity finds no podcast.
        intent.putExtra("live", podcast);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_share;
    }

    @Override
    protected void getViews() {
        subTitleView = (TextView) findViewById(R.id.tvSubTitle);
        promptView = (TextView) findViewById(R.id.tvPrompt);
        rendaVelShareView = (TextView) findViewById(R.id.tvShareRendaVel);
    }

    @Override
    protected boolean initData() {
        podcast = (Podcast) getIntent().getSerializableExtra("live");
        // Returns false when getSerializableExtra yields null, for example when the activity is
        // started without going through launch() and the extra is absent.
        return podcast != null;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.share_podcast_title));
        subTitleView.setText(getString(R.string.create_podcast_successfully));
        // Four prompts come from two tests, the build flavour and the article type: a global build
        // with a kVideo podcast shows share_podcast_to_attract_more, while a non-global kArticle
        // shows share_moment_to_attract_more2.
        if (BaseApp.isGlobalBuild()) {
            if (podcast.getType() == Podcast.Type.kArticle) {
                promptView.setText(getString(R.string.share_moment_to_attract_more));
            } else {
                promptView.setText(getString(R.string.share_podcast_to_attract_more));
            }
        } else {
            if (podcast.getType() == Podcast.Type.kArticle) {
                promptView.setText(getString(R.string.share_moment_to_attract_more2));
            } else {
                promptView.setText(getString(R.string.share_podcast_to_attract_more2));
            }
        }
        rendaVelShareView.setCompoundDrawablesWithIntrinsicBounds(0, BaseApp.getInstance().getStyleRes(), 0, 0);
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        int i = v.getId();
        UMAnalyticsHelper.reportEventWithTag(
                PodcastShareActivity.this, "share_podcast", "分享开宝箱");

        // Any id not matched below, including tvShareWeChatFriend, keeps this default.
        SharePlatform sharePlatform = SharePlatform.WECHAT;
        if (R.id.tvShareRendaVel == i) {
            sharePlatform = SharePlatform.RENDAVEL;
        } else if (R.id.tvShareWeChatCircle == i) {
            sharePlatform = SharePlatform.WECHAT_CIRCLE;
        } else if (R.id.tvShareWeChatFriend == i) {
            // stays on the default WECHAT platform
        } else if (R.id.tvShareSina == i) {
            sharePlatform = SharePlatform.SINA;
        } else if (R.id.tvShareQQZone == i) {
            sharePlatform = SharePlatform.QZONE;
        } else if (R.id.tvShareQQFriend == i) {
            sharePlatform = SharePlatform.QQ;
        } else if (R.id.tvShareCopyLink == i) {
            sharePlatform = SharePlatform.CLIPBOARD;
        }

        ViewModuleShare.WXMediaType mediaType;
        // kVideo maps to kVideo and kAudio to kMusic; kArticle and any other type fall back to
        // kWebPage.
        if (podcast.getType() == Podcast.Type.kVideo) {
            mediaType = ViewModuleShare.WXMediaType.kVideo;
        } else if (podcast.getType() == Podcast.Type.kAudio) {
            mediaType = ViewModuleShare.WXMediaType.kMusic;
        } else {
            mediaType = ViewModuleShare.WXMediaType.kWebPage;
        }

        String shareTitle = podcast.memberInfo().name() + "邀你观看TA的精彩作品";
        String shareContent = podcast.content();
        // The service is looked up by route path on each click and cast directly, so the path must
        // be registered to a ShareService implementation.
        ShareService shareService = (ShareService) ARouter.getInstance().
                build("/app_common/service/share").navigation();
        // The in-app payload carries the podcast message type and the podcast link serialized to a
        // JSON string.
        RendaVelShareContent pfsc = new RendaVelShareContent(ChatMessageType.kSharePodcast,
                podcast.getRendaVelLink().toJsonShare().toString());
        // The web link is the share URL suffix with the podcast id appended and no separator: if
        // url() returned X and the id were 42, the link would be X42.
        shareService.shareToPlatformWithTag(
                getActivity(), sharePlatform, mediaType,
                shareTitle, shareContent, podcast.audio(),
                podcast.memberInfo().avatarUrl(),
                RendaVelShareUrlSuffix.kPodcastShareUrl.url() + podcast.podcastId(), pfsc, null, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void registerListeners() {
        // These seven ids are exactly the ones onClick tests, so a new button needs both a
        // listener here and a branch there.
        findViewById(R.id.tvShareRendaVel).setOnClickListener(this);
        findViewById(R.id.tvShareWeChatCircle).setOnClickListener(this);
        findViewById(R.id.tvShareWeChatFriend).setOnClickListener(this);
        findViewById(R.id.tvShareSina).setOnClickListener(this);
        findViewById(R.id.tvShareQQZone).setOnClickListener(this);
        findViewById(R.id.tvShareQQFriend).setOnClickListener(this);
        findViewById(R.id.tvShareCopyLink).setOnClickListener(this);
    }
}
