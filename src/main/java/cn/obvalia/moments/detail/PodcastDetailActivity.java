/*
 * Shows a podcast's detail screen, reached through the router, by hosting a fragment that does the
 * actual work. The activity reads either a podcast id or a serialized Podcast from its launching
 * intent, checks that at least one was given, and then builds the fragment through the router with
 * the same extras. Activity results and keyboard hiding are passed on to that fragment once it
 * exists.
 */
package cn.obvalia.moments.detail;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import cn.obvalia.moments.R;
import cn.obvalia.moments.model.Podcast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;

@Route(path = "/moments/podcast/detail")
public class PodcastDetailActivity extends RendaVelBaseActivity {
    private Podcast podcast;
    private PodcastDetailFragment fragment;
    private long podcastId = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_comment_for_header;
    }

    @Override
    protected boolean needMonitorKeyboard() {
        return true;
    }

    @Override
    protected boolean initData() {
        // The id may arrive as a long extra or as a string extra; the string is parsed only when
        // no nonzero long was found, and a string that fails to parse is logged and leaves the id
        // at 0.
        podcastId = getIntent().getLongExtra("podcastId", 0);
        if (podcastId == 0) {
            String podcastIdString = getIntent().getStringExtra("podcastId");
            if (!TextUtils.isEmpty(podcastIdString)) {
                try {
                    podcastId = Long.parseLong(podcastIdString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        podcast = (Podcast) getIntent().getSerializableExtra("podcast");
        // Succeeds when either a Podcast object or a nonzero id was supplied; an id of 0 counts as
        // missing.
        return podcast != null || podcastId != 0;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The fragment gets the same id and podcast, plus the "showsoft" extra, which defaults to
        // 0 when absent.
        fragment = (PodcastDetailFragment)
                ARouter.getInstance().build("/moments/podcast/detail_fragment")
                        .withLong("podcastId", podcastId)
                        .withInt("showsoft", getIntent().getIntExtra("showsoft", 0))
                        .withSerializable("podcast", podcast)
                        .navigation();
        ft.replace(R.id.rootView, fragment);
        ft.commit();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the fragment once it has been created; before that, the base class handles
        // them.
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onKeyboardStateChange(boolean isShow) {
        super.onKeyboardStateChange(isShow);
        // Hiding the keyboard clears any unsent comment text in the fragment.
        if (!isShow && null != fragment) {
            fragment.clearCommentInput();
        }
    }
}
