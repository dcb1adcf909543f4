/*
 * Shows a GrowUpMomentsList with a banner header. initViews creates the list, builds an adapter
 * whose item clicks open the podcast detail screen, adds the header and binds everything to the
 * list view. Each list update makes the header reload its banners.
 */
package cn.obvalia.moments.list;

import android.view.View;

import cn.cydevex.data.list.BaseList;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.adapter.GrowUpMomentsHeaderHolder;
import cn.obvalia.moments.databinding.MomentsViewPodcastFragmentBinding;
import cn.obvalia.moments.model.GrowUpMomentsList;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.log.Param;

import org.jetbrains.annotations.Nullable;

/**
 * 成长动态列表
 */
@Route(path = "/moments/growup/fragment")
public class GrowUpMementsFragment extends BaseMomentListFragment<MomentsViewPodcastFragmentBinding>
        implements BaseList.OnListUpdateListener {

    private GrowUpMomentsHeaderHolder headerHolder;

    /**
     * Opens the detail route with the podcast id and the showsoft flag only when a fragment
     * transactor is attached; no analytics event is sent here.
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
        // The list is created inside initViews, so each new view gets a fresh list instance.
        setMomentList(new GrowUpMomentsList());
        getMomentList().registerOnListUpdateListener(this);

        AbsMomentAdapter adapter = new AbsMomentAdapter.Builder(
                getActivity(), getMomentList()).build();
        adapter.setOnItemClickListener(this::openPodcastDetail);

        getMomentList().registerOnListUpdateListener(this);
        // The banners are not loaded here; they load on each onListUpdate.
        headerHolder = new GrowUpMomentsHeaderHolder(getActivity(), dataBindingView.queryListView);
        dataBindingView.queryListView.getRefreshableView().addHeaderView(headerHolder.getRootView());

        this.dataBindingView.queryListView.setLoadMoreOnLastItemVisible(true);
        this.dataBindingView.queryListView.bindQuery(getMomentList(), adapter);
        this.dataBindingView.queryListView.scrollToTop();
    }

    @Override
    public void onListUpdate() {
        // Guards against an update that arrives before initViews has created the header, since the
        // listener is registered before the header exists.
        if (null != headerHolder) {
            headerHolder.loadBanners();
        }
    }
}
