/*
 * Shows the signed-in user's followed entries for the student tab in a three-column grid with an
 * empty-state label. onCreate builds the list model and its update callback, and onCreateView
 * finds the grid and the label. onActivityCreated runs once the view exists; it wires the adapter
 * and starts a single load. The remaining overrides pass lifecycle and visibility events to the
 * auto-tracking helper after calling the framework method.
 */
package com.rendavel.profile.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.cydevex.ui.widget.queryview.QueryGridView2;

import com.rendavel.profile.R;
import com.rendavel.profile.adapter.ServicerAdapter;
import com.rendavel.profile.follow.model.FollowingServicerList;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;

public class FollowingStudentFragment extends Fragment {
  private FollowingServicerList servicerList;

  private TextView emptyView;

  private QueryGridView2 gridView;
  private ServicerAdapter adapter = null;

  /**
   * Called on each list update, and relies on emptyView having been found in onCreateView.
   */
  private void updateEmptyView() {
    if (servicerList.itemCount() == 0) {
      emptyView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.GONE);
    }
  }

  public static FollowingStudentFragment newInstance() {
    return new FollowingStudentFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The grid is configured here rather than in onCreate because gridView is only set once
    // onCreateView has run.
    gridView.getRefreshableView().setNumColumns(3);
    adapter = new ServicerAdapter(getActivity(), servicerList);
    adapter.setUMAnalyticsKeys("My_Follower", "学生点击");
    adapter.setDisplayMode(3);
    adapter.hideStatusView();
    adapter.hideExtraInfo();
    gridView.disableRefreshAndLoadMore();
    gridView.bind(servicerList, adapter);
    gridView.setLoadMoreOnLastItemVisible(true);
    // The list is loaded once here. Unlike the teacher tab, it is not reloaded on resume.
    servicerList.refresh();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The list is keyed to the current account's user id, with 1 as its second argument; the
    // teacher tab passes 2.
    servicerList = new FollowingServicerList(AccountImpl.getCurrentInstance().getUserId(), 1);
    servicerList.registerOnListUpdateListener(() -> updateEmptyView());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.follow_fragment_followed_student, container, false);
    gridView = root.findViewById(R.id.qvServicer);
    emptyView = root.findViewById(R.id.tvNoFollowed);
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // adapter stays null if the fragment is destroyed before onActivityCreated, hence the check.
    if (adapter != null) {
      adapter.clear();
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
  }

  @Override
  @SensorsDataInstrumented
  public void onResume() {
    super.onResume();
    SensorsDataAutoTrackHelper.trackFragmentResume(this);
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
