/*
 * Hosts the follower list screen. It reads a follower count and an optional member profile from
 * the launching intent, and builds the follower list fragment through its ARouter route with those
 * values as arguments. It then places the fragment in the root view with a fade transition. The
 * view and listener hooks are empty because the list behavior lives in the fragment.
 */
package com.rendavel.profile.follow;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import org.jetbrains.annotations.Nullable;

/**
 * 粉丝列表
 */
@Route(path = "/profile/activity/followers", group = "profile")
public class FollowersActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_follwers;
  }

  @Override
  public boolean supportDataBinding() {
    return false;
  }

  @Override
  protected boolean initData() {
    // Missing extras fall back to 0 for the count and to null for the profile. The fragment treats
    // a null profile as a request to show the signed-in user's followers.
    int favouredCount = getIntent().getIntExtra("fav_count", 0);
    MemberInfo profile = (MemberInfo) getIntent().getSerializableExtra("servicer_profile");
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    // Navigating to a fragment route returns a new fragment that carries the given values as its
    // arguments. The cast assumes the route maps to FollowersFragment. The argument keys must
    // match the fragment's Autowired names.
    FollowersFragment fragment =
        (FollowersFragment) ARouter.getInstance().build("/profile/fragment/followers")
            .withBoolean("fragmentShowNavBar", true)
            .withSerializable("servicer_profile", profile)
            .withInt("fav_count", favouredCount)
            .navigation();
    transaction.replace(R.id.rootView, fragment);
    transaction.commit();
    return true;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void registerListeners() {
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
