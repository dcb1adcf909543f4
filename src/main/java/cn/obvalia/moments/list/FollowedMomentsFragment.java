/*
 * Shows a moments list held in a FansPodcastList, which onCreate creates and initViews binds to
 * the list view through an adapter with autoplay turned off. The fragment listens to that list in
 * two ways. List updates toggle the empty view and, on mainland builds, reload the header banners.
 * Query completions log a pull-to-refresh event when a query both succeeds and finishes. initViews
 * registers with the default EventBus and with the list, onDestroyView unregisters from both, and
 * posts returned through onActivityResult are appended to the list.
 */
package cn.obvalia.moments.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.IQueryList;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.adapter.GrowUpMomentsHeaderHolder;
import cn.obvalia.moments.databinding.MomentsViewPodcastFragmentBinding;
import cn.obvalia.moments.model.FansPodcastList;
import cn.obvalia.moments.model.Podcast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.Nullable;

/**
 * 关注的动态列表
 */
@Route(path = "/moments/followed/fragment")
public class FollowedMomentsFragment extends BaseMomentListFragment<MomentsViewPodcastFragmentBinding>
        implements BaseList.OnListUpdateListener, IQueryList.OnQueryFinishListener {
    /**
     * Only created on mainland builds and null otherwise, which is why onListUpdate checks it.
     */
    private GrowUpMomentsHeaderHolder headerHolder;

    private void openPodcastDetail(long podcastId, int fromComment) {
        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "FriendCircle",
                "点击进入动态");
        if (null != getMFragmentTransactor()) {
            Param para = new Param();
            para.put("showsoft", fromComment);
            para.put("podcastId", podcastId);
            getMFragmentTransactor().transactActivity("/moments/podcast/detail", para);
        }
    }

    private static void reportVoicePlay() {
        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "FriendCircle", "语音播放");
    }

    /**
     * An empty list shows the empty view. One or more items hide it with GONE, so it takes no
     * layout space.
     */
    private void updateEmptyView() {
        if (getMomentList().itemCount() < 1) {
            dataBindingView.emptyView.setVisibility(View.VISIBLE);
        } else {
            dataBindingView.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing once the fragment is destroyed; otherwise it only calls scrollToTop on the list
     * view.
     */
    public void refreshList() {
        if (!isDestroy()) {
            if (dataBindingView.queryListView != null) {
                dataBindingView.queryListView.scrollToTop();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_view_podcast_fragment;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (BaseApp.isMainlandBuild()) {
            // Mainland builds replace the default empty-state tip text.
            this.dataBindingView.tvEmptyTip.setText(getString(R.string.moments_no_fans_tip_junior));
        }

        // Autoplay is switched off in this adapter's option.
        AbsMomentAdapter adapter = new AbsMomentAdapter.Builder(
                getActivity(), getMomentList())
                .setOption(new AbsMomentAdapter.MomentsAdapterOption().setAutoPlay(false))
                .build();
        // Item clicks and voice playback both log under the FriendCircle tag, the same as the
        // recommended list.
        adapter.setOnItemClickListener(this::openPodcastDetail);
        adapter.setOnVoiceStart(FollowedMomentsFragment::reportVoicePlay);

        if (BaseApp.isMainlandBuild()) {
            headerHolder = new GrowUpMomentsHeaderHolder(getActivity(), dataBindingView.queryListView);
            dataBindingView.queryListView.getRefreshableView().addHeaderView(headerHolder.getRootView());
        }

        this.dataBindingView.queryListView.setLoadMoreOnLastItemVisible(true);
        this.dataBindingView.queryListView.bindQuery(getMomentList(), adapter);
        this.dataBindingView.queryListView.scrollToTop();

        // Registering the same subscriber twice makes EventBus throw, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Both listeners are removed again in onDestroyView, which ties this registration to the
        // life of the view.
        getMomentList().registerOnListUpdateListener(this);
        getMomentList().registerOnQueryFinishListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Both request codes carry the new post in the live extra, and it is appended to
                // the list.
                case 1001:
                case 1000:
                    if (getMomentList() != null) {
                        getMomentList().addItem((Podcast) data.getSerializableExtra("live"));
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the list already exists when view setup reads it through
        // getMomentList.
        setMomentList(new FansPodcastList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Mirrors the registration done in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getMomentList().unregisterOnListUpdateListener(this);
        getMomentList().unregisterOnQueryFinishedListener(this);
    }

    @Override
    public void onListUpdate() {
        updateEmptyView();
        if (null != headerHolder) {
            headerHolder.loadBanners();
        }
    }

    @Override
    public void onQueryFinish(boolean succeed, boolean finished, String errMsg) {
        // Only a query that succeeds and reports finished is counted; failures and partial results
        // log nothing.
        if (succeed && finished) {
            UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "FriendCircle", "下拉刷新");
        }
    }
}
