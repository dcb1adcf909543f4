/*
 * Hosts the following screen. initData reads the followed-teacher and followed-student counts from
 * the intent. initViews then builds the followings fragment through its ARouter route with both
 * counts as arguments, and puts it in the root view with a fade transition.
 */
package com.rendavel.profile.follow;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

/**
 * 关注列表
 */
@Route(path = "/profile/activity/my/focus", name = "关注页面")
public class FollowingsActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

  /**
   * Both counts default to 0 when their extras are missing, which leaves the tab titles without a
   * number.
   */
  private int mFollowingTeacherCount;
  private int mFollowingStundetCount;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_followings;
  }

  @Override
  public boolean supportDataBinding() {
    return false;
  }

  @Override
  protected boolean initData() {
    mFollowingTeacherCount = getIntent().getIntExtra("followingtea", 0);
    mFollowingStundetCount = getIntent().getIntExtra("followingstu", 0);
    return true;
  }

  @Override
  protected void initViews() {
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    // This runs in initViews, after initData has stored the counts. The cast assumes the route
    // returns FollowingsFragment, and the argument keys must match the fragment's Autowired names.
    FollowingsFragment followingsFragment =
            (FollowingsFragment) ARouter.getInstance().build("/profile/fragment/my/focus")
                    .withInt("followingtea", mFollowingTeacherCount)
                    .withInt("followingstu", mFollowingStundetCount)
                    .navigation();
    transaction.replace(R.id.rootView, followingsFragment);
    transaction.commit();
  }

  @Override
  protected void registerListeners() {
  }
}
