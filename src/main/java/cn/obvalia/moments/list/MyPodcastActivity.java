/*
 * Shows the moments in the list returned by PodcastByUidList.getMyNewsList, with a post count in
 * the nav bar title. initData injects the count extra and fetches the account profile. initViews
 * binds the list and refreshes it for non-guest accounts, and registerListeners hooks the activity
 * to the profile, the list and the adapter. onDestroy removes the profile and list listeners. Each
 * list update asks the profile to refresh from the server, and the profile update then rewrites
 * the title count and shows the prompt when the count is zero.
 */
package cn.obvalia.moments.list;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.IQueryList;
import cn.cydevex.ui.widget.queryview.QueryListView;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.AbsMomentAdapter;
import cn.obvalia.moments.dialog.AddMomentsTipsPodCastDlg;
import cn.obvalia.moments.model.Podcast;
import cn.obvalia.moments.model.PodcastByUidList;
import cn.obvalia.moments.model.PodcastEventType;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.utils.Event;

@Route(path = "/moments/teacher/pod/activity")
public class MyPodcastActivity extends RendaVelBaseActivity implements
        IAccountProfile.OnProfileUpdateListener, IQueryList.OnQueryFinishListener, BaseList.OnListUpdateListener {
    /**
     * Set by ARouter injection in initData; it only seeds the title until the profile reports its
     * live count.
     */
    @Autowired(name = "count")
    int mCount;

    private IAccountProfile accountProfile;
    private QueryListView listView;
    private TextView promptView;
    private AbsMomentAdapter adapter;
    private PodcastByUidList podcastList;

    /**
     * Navigates with ARouter directly, adding NEW_TASK and SINGLE_TOP so that a detail screen
     * already on top of the stack is reused.
     */
    private void openPodcastDetail(long topicId, int fromComment) {
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyMoments",
                "点击进入动态");
        ARouter.getInstance().build("/moments/podcast/detail")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withInt("showsoft", fromComment)
                .withLong("podcastId", topicId)
                .navigation();
    }

    private void reportVoicePlay() {
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyMoments",
                "语音播放");
    }

    @Override
    public void onProfileUpdated() {
        // A count of zero shows the prompt text; any other count hides it.
        if (accountProfile.getLiveCount() == 0) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }

        // From here on the title count comes from the profile and replaces the mCount value set in
        // initViews. For example, a live count of 5 on a non-mainland build gives the my_moments
        // string followed by (5).
        getMNavBar().setLeftText(getString(BaseApp.isMainlandBuild() ? R.string.my_grow_up : R.string.my_moments)
                + "(" + accountProfile.getLiveCount() + ")");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_my_podcast;
    }

    @Override
    protected void getViews() {
        listView = (QueryListView) findViewById(R.id.qvPodcast);
        promptView = (TextView) findViewById(R.id.tvPrompt);
    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        // Injection keeps mCount when the extra is missing, so a value of zero or less is read
        // again from the count extra, with 0 as the fallback.
        if (mCount <= 0) {
            mCount = getIntent().getIntExtra("count", 0);
        }
        accountProfile = ((ProfileService) ARouter.getInstance().build("/app_common/service/profile")
                .navigation()).getAccountProfile();
        // Returning false reports that no profile was available; podcastList then stays null.
        if (null == accountProfile) {
            return false;
        }
        podcastList = PodcastByUidList.getMyNewsList();
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setRightImageResource(R.drawable.icon_add_grow_up);
        if (BaseApp.isMainlandBuild()) {
            getMNavBar().setLeftText(getString(R.string.my_grow_up) + "(" + mCount + ")");
        } else {
            getMNavBar().setLeftText(getString(R.string.my_moments) + "(" + mCount + ")");
        }

        // The adapter uses the builder defaults, with no option set.
        adapter = new AbsMomentAdapter.Builder(this, podcastList).build();
        listView.bindQuery(podcastList, adapter);

        // Only non-guest accounts start a refresh here.
        if (!AccountHelper.INSTANCE.getAccount2().isGuest()) {
            podcastList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initData stopped early without a profile.
        if (null != podcastList) {
            podcastList.unregisterOnQueryFinishedListener(this);
            this.podcastList.unregisterOnListUpdateListener(this);
        }

        if (null != accountProfile) {
            accountProfile.removeOnProfileUpdateListener(this);
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);

        if (event.getType() == PodcastEventType.kUpdatePodcastList) {
            Object result = event.getData();
            // Only Podcast payloads are applied; any other data on this event type is ignored.
            if (null != result && result instanceof Podcast) {
                podcastList.updateItem((Podcast) result);
            }
        }
    }

    @Override
    public void onListUpdate() {
        // The profile is refreshed after a list change, and onProfileUpdated then redraws the
        // title count and the prompt.
        if (null != accountProfile) {
            accountProfile.refreshFromServer();
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyMoments", "点击加号");
        new AddMomentsTipsPodCastDlg(this, 1, 2).show();
    }

    @Override
    public void onQueryFinish(boolean succeed, boolean finished, String errMsg) {
        // Only queries that succeed and finish are counted as a pull-to-refresh.
        if (succeed && finished) {
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "MyMoments", "下拉刷新");
        }
    }

    @Override
    protected void registerListeners() {
        if (null != accountProfile) {
            accountProfile.addOnProfileUpdateListener(this);
        }

        if (null != podcastList) {
            podcastList.registerOnQueryFinishListener(this);
            this.podcastList.registerOnListUpdateListener(this);
        }
        adapter.setOnItemClickListener(this::openPodcastDetail);
        // Voice playback on this screen logs under the MyMoments tag rather than FriendCircle.
        adapter.setOnVoiceStart(this::reportVoicePlay);
    }
}
