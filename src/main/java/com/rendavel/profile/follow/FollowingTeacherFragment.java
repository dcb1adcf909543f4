/*
 * Shows the signed-in user's followed teachers in a two-column grid, framed by a header view and a
 * footer view; the header also carries the empty state. onCreate builds the list model and
 * onCreateView finds the grid. onActivityCreated adds the header and footer and binds the adapter.
 * onResume reloads the list each time the fragment resumes. The other overrides forward lifecycle
 * and visibility events to the auto-tracking helper.
 */
package com.rendavel.profile.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.ui.widget.queryview.QueryGridViewWithHeaderAndFooter2;
import cn.cydevex.ui.widget.queryview.view.GridRecycleView;

import com.rendavel.profile.R;
import com.rendavel.profile.follow.adapter.FollowedTeacherAdapter;
import com.rendavel.profile.follow.model.FollowingServicerList;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class FollowingTeacherFragment extends Fragment {
  private QueryGridViewWithHeaderAndFooter2 gridView;
  private FollowingServicerList servicerList;
  private FollowedTeacherFragmentHeaderView headerView;

  /**
   * 更新空数据提醒界面
   */
  private void updateEmptyState() {
    // Depends on headerView, which is created in onActivityCreated. An empty list sets the
    // header's empty state, and any item clears it.
    headerView.setEmpty(servicerList.itemCount() == 0);
  }

  public static FollowingTeacherFragment newInstance() {
    return new FollowingTeacherFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    gridView.disableRefreshAndLoadMore();

    GridRecycleView recyclerView = gridView.getRefreshableView();
    // The column count of 2 matches the last argument given to the adapter and to the footer
    // spacing below. Keep all three in step when changing the layout.
    recyclerView.setNumColumns(2);

    headerView = new FollowedTeacherFragmentHeaderView(getContext());
    recyclerView.addHeaderView(headerView.getView());

    FollowedTeacherFragmentFooterView footer = new FollowedTeacherFragmentFooterView(getContext());
    recyclerView.addFooterView(footer.getView());

    // One spacing value, read from the space_10 dimension, is passed as every spacing argument to
    // both the adapter and the footer, so the grid and the footer use the same gaps.
    int space = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_10);
    FollowedTeacherAdapter adapter = new FollowedTeacherAdapter(getContext(), servicerList, space, space, space, 2);
    footer.setItemSpacing(space, space, space, 2);
    // Footer view updates are forwarded to the adapter's onViewUpdate.
    footer.setViewUpdateListener(adapter::onViewUpdate);

    gridView.bind(servicerList, adapter);
    gridView.setLoadMoreOnLastItemVisible(true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is the same list model the student tab uses, but with 2 as its second argument.
    servicerList = new FollowingServicerList(AccountImpl.getCurrentInstance().getUserId(), 2);
    servicerList.registerOnListUpdateListener(() -> updateEmptyState());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.follow_fragment_followed_teacher, container, false);
    gridView = root.findViewById(R.id.qvServicer);
    return root;
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    // Reloading on every resume keeps the list current after the user returns from another screen.
    // servicerList is created in onCreate, so it is already set here.
    servicerList.refresh();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
  }

  @Override
  @SensorsDataInstrumented
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
  }
}
