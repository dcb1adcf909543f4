/*
 * Shows a paged list of one user's moments, with an empty-state view and load-more paging. The
 * UserInfo arrives in the fragment arguments under "profile". initViews reads it, gets a moment
 * list and adapter from the MomentService route, registers for query results and starts the first
 * refresh. Each finished query updates the paging state and the empty view, and follow changes
 * from FollowManager redraw the list when they concern this user. onDestroy removes both
 * listeners.
 */
package cn.obvalia.moments.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import cn.cydevex.data.list.IQueryList;
import cn.cydevex.data.list.XCQueryList;
import cn.cydevex.ui.BaseListAdapter;
import cn.obvalia.moments.R;
import cn.obvalia.moments.databinding.MomentsCustomerProfileDetailFragmentBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.talk.baseservice.service.MomentService;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.UserInfo;

public class CustomerProfileDetailFragment extends BaseFragment<MomentsCustomerProfileDetailFragmentBinding> implements IQueryList.OnQueryFinishListener, FollowManager.OnFollowChangedListener {
    private UserInfo userInfo;
    private XCQueryList queryList;
    private BaseListAdapter listAdapter;

    public static CustomerProfileDetailFragment newInstance(UserInfo userInfo) {

        CustomerProfileDetailFragment fragment = new CustomerProfileDetailFragment();
        Bundle bundle = new Bundle();
        // The key "profile" must match the one read in initViews, or userInfo will be null there.
        bundle.putSerializable("profile", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFollowChanged(long memberId, boolean isFollow) {
        // Any follow change for the shown user redraws every row, because the adapter is not told
        // which items are affected.
        if (memberId == userInfo.getUserId()) {
            listAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.moments_customer_profile_detail_fragment;
    }

    @Override
    protected void initViews() {
        FollowManager.getInstance().addFollowChangedListener(this);
        userInfo = (UserInfo) getArguments().getSerializable("profile");
        MomentService service = (MomentService) ARouter.getInstance().build("/moments/service/moment").navigation();
        // The null checks keep the existing list and adapter if initViews runs again on the same
        // instance, so loaded pages survive; refresh below still reloads from the start.
        if (null == queryList){
            queryList = service.getMomentList(userInfo.getUserId());
        }
        if (null == listAdapter){
            listAdapter = service.createMomentAdapter(getActivity(),false,queryList,true,true,true);
        }
        dataBindingView.podcastListView.setAdapter(listAdapter);
        // The listener is registered before refresh so the first result reaches onQueryFinish.
        queryList.registerOnQueryFinishListener(this);
        queryList.refresh();
        dataBindingView.refreshLayout.L(false);
        dataBindingView.refreshLayout.Q(new ClassicsFooter(getMActivity()).t(20.0F));
        dataBindingView.refreshLayout.P(new OnRefreshLoadMoreListener() {
            @Override
            public void q(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void n(@NonNull RefreshLayout refreshLayout) {
                // Results of the next page arrive later through onQueryFinish, not from this call.
                queryList.queryMore();
                dataBindingView.refreshLayout.v();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // queryList is still null if initViews never ran, so the guard avoids unregistering on a
        // missing list.
        if (queryList != null) {
            queryList.unregisterOnQueryFinishedListener(this);
        }
        FollowManager.getInstance().removeFollowChangedListener(this);
    }

    @Override
    public void onQueryFinish(boolean success, boolean isEmpty, String errorTip) {
        if (queryList != null) {
            dataBindingView.refreshLayout.b(queryList.hasMore());
            // The count is checked whether or not the query succeeded, so a failed first load with
            // no items also shows the empty view.
            if (queryList.itemCount() == 0){
                dataBindingView.emptyView.setVisibility(View.VISIBLE);
            }else{
                dataBindingView.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
