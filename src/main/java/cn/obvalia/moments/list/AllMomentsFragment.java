/*
 * Shows a refreshable, load-more list of recommended moments from one RecommendMomentsList.
 * onViewCreated hands that list to the base class and then reads it back through getMomentList for
 * the adapter, the QueryListView and the query-finish listener. Item clicks open the podcast
 * detail screen through the fragment transactor, and voice playback logs an analytics event. On
 * global builds the adapter also gets delete, report and block handlers, which change state on the
 * server and trim the local list at once. After each query the header shows the current item
 * count, and runFragmentMethod scrolls the list back to the top.
 */
package cn.obvalia.moments.list;

import android.os.Bundle;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.adapter.AllMomentsHeaderHolder;
import cn.obvalia.moments.databinding.MomentsViewPodcastFragmentBinding;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.RecommendMomentsList;
import cn.obvalia.moments.operation.PodcastOperation;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 所有动态列表
 */
@Route(path = "/moments/allmoments/fragment")
public class AllMomentsFragment extends BaseMomentListFragment<MomentsViewPodcastFragmentBinding> {
    private QueryListView queryListView;
    private AllMomentsHeaderHolder headerHolder;
    /**
     * Created with the fragment so the report handlers edit the same list instance that the base
     * class returns from getMomentList.
     */
    private RecommendMomentsList recommendMomentsList = new RecommendMomentsList();

    /**
     * Logs the click first, then opens the detail route with the podcast id and the showsoft flag.
     * With no transactor attached, only the event is recorded and nothing opens.
     */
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
        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(), "FriendCircle",
                "语音播放");
    }

    /**
     * The query result arguments are ignored; the header depends only on how many items the list
     * holds once the query ends.
     */
    private void updateHeader(boolean succeed, boolean finished, String errMsg) {
        headerHolder.updateHeader(getMomentList().itemCount());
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
        // Cached here because onViewCreated and runFragmentMethod use this field rather than the
        // binding.
        queryListView = dataBindingView.queryListView;
    }

    @Override
    public void onViewCreated(@NotNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before getMomentList is read below, or the adapter and the list view would bind
        // to whatever list the base class held before.
        setMomentList(recommendMomentsList);

        AbsMomentAdapter.MomentsAdapterOption momentsAdapterOption = new AbsMomentAdapter.MomentsAdapterOption();
        momentsAdapterOption.setReportListener(new AbsMomentAdapter.OnReportListener() {
            @Override
            public void onDelete(Podcast podcast) {
                // The server call hides the post, and the local delete removes it from the visible
                // rows without waiting for a refresh.
                PodcastOperation.hidePodcast(podcast.podcastId());

                recommendMomentsList.deleteItem(podcast.podcastId());
            }

            @Override
            public void onReport(Podcast podcast) {
                PodcastOperation.shieldUser(podcast.uid());

                // Marks the user as shielded in the list and drops every loaded post of that user,
                // in step with the server-side shield.
                recommendMomentsList.addShieldUser(podcast.uid());
                recommendMomentsList.deleteUserPodcast(podcast.uid());
            }

            @Override
            public void onBlock(Podcast podcast) {
                ARouter.getInstance().build("/report/activity/illegality").withLong("lId", podcast.podcastId()).navigation();
            }
        });
        AbsMomentAdapter.Builder builder = new AbsMomentAdapter.Builder(
                getActivity(), getMomentList());
        // Only global builds get the delete, report and block handlers; other builds keep the
        // builder's default options.
        if (BaseApp.isGlobalBuild()) {
            builder.setOption(momentsAdapterOption);
        }
        AbsMomentAdapter adapter = builder.build();
        adapter.setOnItemClickListener(this::openPodcastDetail);
        adapter.setOnVoiceStart(AllMomentsFragment::reportVoicePlay);
        queryListView.setLoadMoreOnLastItemVisible(true);
        queryListView.bindQuery(getMomentList(), adapter);

        // The header's root view becomes a list header, and updateHeader later writes the item
        // count into it.
        headerHolder = new AllMomentsHeaderHolder(getActivity(), queryListView);
        queryListView.getRefreshableView().addHeaderView(headerHolder.getRootView());

        queryListView.scrollToTop();
        queryListView.setEmptyText(getString(R.string.moments_message_default_content),
                ResourcesUtils.getColor(getContext(), R.color.text_color_b4));

        // Fires after every query, successful or not, so the header count follows each refresh and
        // each load-more.
        getMomentList().registerOnQueryFinishListener(
                (succeed, finished, errMsg) -> updateHeader(succeed, finished, errMsg));
    }

    @Override
    public boolean runFragmentMethod(Param para) {
        // Null until onViewCreated has run; the method still returns true when nothing was
        // scrolled.
        if (null != queryListView) {
            queryListView.scrollToTop();
        }
        return true;
    }
}
