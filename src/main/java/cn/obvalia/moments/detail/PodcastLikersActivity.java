/*
 * Shows the users who liked a podcast. launch puts the podcast id and the like count into the
 * intent; initData builds the like list from that id; initViews puts the count into the title,
 * binds the list to its adapter and loads it from the top.
 */
package cn.obvalia.moments.detail;

import android.content.Context;
import android.content.Intent;

import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.obvalia.moments.R;
import cn.obvalia.moments.adapter.PodcastLikersAdapter;
import cn.obvalia.moments.model.PodcastLikeList;

import com.obvalia.baselogic.activity.RendaVelBaseActivity;

/**
 * 朋友圈点赞用户列表页面
 */
public class PodcastLikersActivity extends RendaVelBaseActivity {


    private QueryListView2 likersListView;
    private long podcastId;
    private PodcastLikeList likeList;

    /**
     * The like count is used only in the title and is never recounted from the loaded list.
     */
    public static void launch(Context context, long podcastId, int likeCount) {
        Intent intent = new Intent(context, PodcastLikersActivity.class);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("liker_count", likeCount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_student_list;
    }

    @Override
    protected void getViews() {
        likersListView = (QueryListView2)findViewById(R.id.qvMemberInfo);
    }

    @Override
    protected boolean initData() {
        // A missing id falls back to 0, and the list is still created with it.
        podcastId = getIntent().getLongExtra("podcast_id", 0);
        likeList = new PodcastLikeList(podcastId);
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.moment_liker_list_title, getIntent().getIntExtra("liker_count", 0)));
        likersListView.bind(likeList, new PodcastLikersAdapter(this, likeList));
        likersListView.refreshFromTop();
    }

    @Override
    protected void registerListeners() {
    }
}
