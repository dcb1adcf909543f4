/*
 * Shows a refreshable list of followers for one user. initData builds the list model for the
 * passed profile's user, or for the signed-in user when no profile was passed, and ties the
 * model's update callback to the empty prompt. initViews then binds that model to the list view
 * and starts the first load. Tapping a row opens that member's profile through a routed profile
 * service. Follow changes reported by the shared FollowManager redraw the rows while the fragment
 * is registered.
 */
package com.rendavel.profile.follow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.R;
import com.rendavel.profile.databinding.FragmentFollwersBinding;
import com.rendavel.profile.follow.adapter.FollowersListAdapter;
import com.rendavel.profile.follow.model.FollowerMemberInfoList;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.follow.FollowManager;

import org.jetbrains.annotations.Nullable;

@Route(path = "/profile/fragment/followers", group = "profile")
public class FollowersFragment extends BaseFragment<FragmentFollwersBinding>
    implements FollowManager.OnFollowChangedListener {

  private FollowerMemberInfoList memberList;
  private FollowersListAdapter adapter;

  /**
   * Injected from the "fav_count" argument, and used only for the title suffix.
   */
  @Autowired(name = "fav_count")
  int mFavouriteCount;

  @Autowired(name = "servicer_profile")
  MemberInfo profile;

  /**
   * Runs on every list update, so the prompt follows the current count. For example, an empty
   * first load shows the prompt and a later non-empty load hides it.
   */
  private void updateEmptyView() {
    if (memberList.itemCount() == 0) {
      dataBindingView.emptyPrompt.setVisibility(View.VISIBLE);
    } else {
      dataBindingView.emptyPrompt.setVisibility(View.GONE);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_follwers;
  }

  @Nullable
  @Override
  public View getNavBar() {
    return dataBindingView.navBar;
  }

  /**
   * memberList must exist before initViews, which binds it to the list view and refreshes it.
   */
  @Override
  protected boolean initData() {
    // 没有传入资料时显示当前登录用户的粉丝
    memberList = new FollowerMemberInfoList(
        profile == null ? AccountImpl.getCurrentInstance().getUserId() : profile.getUserId(),
        "/ugc/live/follower/list");
    memberList.registerOnListUpdateListener(() -> updateEmptyView());
    return true;
  }

  @Override
  protected void initViews() {
    if (dataBindingView.navBar != null) {
      // The count is appended only when it is positive. A count of 12 reads as "<followers
      // title>(12)", while 0 leaves the bare title.
      dataBindingView.navBar.setLeftText(getString(
          R.string.servicer_profile_followers)
          + (mFavouriteCount > 0 ? "(" + mFavouriteCount + ")" : ""));
    }
    adapter = new FollowersListAdapter(getMActivity(), memberList);
    dataBindingView.memberInfoList.bind(memberList, adapter);
    // The refresh comes after bind so that loaded items reach the bound adapter.
    dataBindingView.memberInfoList.refresh();
    dataBindingView.memberInfoList.setOnItemClickListener(this::onFollowerItemClick);
    dataBindingView.navBar.setBackViewClickListener(view -> onBackClick(view));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This registration pairs with the removal in onDestroy, so the listener stays attached for
    // the fragment's whole lifetime rather than its view's.
    FollowManager.getInstance().addFollowChangedListener(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FollowManager.getInstance().removeFollowChangedListener(this);
  }

  @SensorsDataInstrumented
  private void onFollowerItemClick(AdapterView parent, View view, int position, long id) {
    // Row positions from the list view are one ahead of the model index, so position 1 reads item
    // 0. A profile opens only when itemAt returns a member and the profile service route resolves.
    MemberInfo member = memberList.itemAt(position - 1);
    if (member != null) {
      ProfileService router = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
      if (router != null) {
        router.openProfile(getMActivity(), member);
      }
    }
    // The click is tracked whether or not a profile was opened.
    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
  }

  @SensorsDataInstrumented
  private void onBackClick(View view) {
    // Back goes through the fragment transactor when one is attached, and otherwise falls back to
    // the activity's own back handling.
    if (getMFragmentTransactor() != null) {
      getMFragmentTransactor().transactBack(-1, null);
    } else if (getMActivity() != null) {
      getMActivity().onBackPressed();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onFollowChanged(long userId, boolean isFollowed) {
    if (adapter!=null) {
      adapter.notifyDataSetChanged();
    }
  }
}
