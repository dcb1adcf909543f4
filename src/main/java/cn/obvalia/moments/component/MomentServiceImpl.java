/*
 * Exposes the moments module to other modules as a router service: it builds moment list adapters
 * and supplies a member's podcast list. Adapters it creates send item clicks to the podcast detail
 * screen, either through the host's fragment transactor or through global navigation. When asked
 * to, they also report an analytics event as voice playback starts.
 */
package cn.obvalia.moments.component;

import android.content.Context;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.XCQueryList;
import cn.cydevex.ui.BaseListAdapter;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.model.UserPodcastList;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.FragmentTransactor;
import com.obvalia.baselogic.fragment.FragmentTransactorOwner;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.MomentService;

/**
 * The router registers this implementation under this path, which is how other modules look it up.
 */
@Route(path = "/moments/service/moment", name = "成长圈Module对外提供的接口")
public class MomentServiceImpl implements MomentService {

    /**
     * Reports the click, then packs showSoft and podcastId into the navigation params. A context
     * that owns a fragment transactor opens the detail page through it, and if that transactor is
     * null nothing opens. Any other context falls back to global navigation with no context.
     */
    private static void showPodcastDetail(Context context, long podcastId, int showSoft) {
        UMAnalyticsHelper.reportEvent(BaseApp.instance(), "teacher_profile", "点击动态进入详情");
        Param extra = new Param();
        extra.put("showsoft", showSoft);
        extra.put("podcastId", podcastId);
        if (context instanceof FragmentTransactorOwner) {
            FragmentTransactor fragmentTransactor = ((FragmentTransactorOwner) context).getFragmentTransactor();
            if (null != fragmentTransactor) {
                fragmentTransactor.transactActivity("/moments/podcast/detail", extra);
            }
        } else {
            RouterConstants.INSTANCE.navigate(null, "/moments/podcast/detail", extra);
        }
    }

    private static void trackVoicePlayClick() {
        UMAnalyticsHelper.reportEvent(BaseApp.instance(), "teacher_profile", "点击语音播客播放");
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public BaseListAdapter createMomentAdapter(final Context context,
                                               boolean showStarNum,
                                               BaseList list,
                                               boolean listenToEventManager,
                                               boolean autoPlay,
                                               boolean muted) {
        // The report option follows the autoPlay flag, so adapters that autoplay also show
        // reporting.
        AbsMomentAdapter momentAdapter = new AbsMomentAdapter.Builder(context, list)
                .setOption(new AbsMomentAdapter.MomentsAdapterOption()
                        .setShowReport(autoPlay).setAutoPlay(autoPlay)
                        .setMuted(muted)).build();
        momentAdapter.setOnItemClickListener((podcastId, showSoft) -> showPodcastDetail(context, podcastId, showSoft));
        // The voice-start analytics hook is attached only when showStarNum is true.
        if (showStarNum) {
            momentAdapter.setOnVoiceStart(() -> trackVoicePlayClick());
        }
        return momentAdapter;
    }

    @Override
    public XCQueryList getMomentList(long member) {
        return new UserPodcastList(member);
    }
}
