/*
 * Shows a list of one profile's moments, with a profile header holder above it and a blank spacer
 * below. The profile and badges arrive as serialized arguments. onCreateView finds the ListView
 * and registers a follow listener, and must run first because onActivityCreated then adds the
 * header and footer to that list view. onActivityCreated also creates the query list and adapter
 * through a MomentService looked up with ARouter, then starts a refresh. List updates toggle the
 * header's has-data state, and follow changes for this profile redraw the list.
 */
package com.rendavel.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.XCQueryList;
import cn.cydevex.ui.BaseListAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.service.MomentService;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

public class ServicerProfileDetailFragment extends Fragment implements BaseList.OnListUpdateListener,
        FollowManager.OnFollowChangedListener {
    /**
     * This is set only from the arguments in onActivityCreated, and onFollowChanged reads its id,
     * so it must be set before follow events arrive.
     */
    private ServicerProfile profile;
    private ServicerProfileDetailHeaderHolder headerHolder;
    private ListView listView;
    private BaseListAdapter adapter;
    private XCQueryList queryList;
    /**
     * Badges given through setBadges before onActivityCreated win over the argument copy, because
     * the argument is read only while this field is still null.
     */
    private ArrayList<Badge> badges;

    // Blank 96dp footer appended below the list
    private View createSpacerView() {
        // AbsListView.LayoutParams is required because the view becomes a ListView footer. The 96
        // dp height is converted to pixels for the activity's density.
        View spacer = new View(getActivity());
        spacer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AndroidPlatformUtil.dpToPx(96.0F, getActivity())));
        return spacer;
    }

    public static ServicerProfileDetailFragment newInstance(ServicerProfile profile, ArrayList<Badge> badges) {
        ServicerProfileDetailFragment fragment = new ServicerProfileDetailFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("profile", profile);
        arg.putSerializable("badges", badges);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Before the header exists, the badges are only stored here and applied in onActivityCreated.
     */
    public void setBadges(ArrayList<Badge> badges) {
        this.badges = badges;
        if (headerHolder != null) {
            headerHolder.setBadges(badges);
        }
    }

    /**
     * The profile passed here is not kept in the field; only an existing header is rebound.
     */
    public void setProfile(ServicerProfile profile) {
        if (null != headerHolder) {
            headerHolder.bindProfile(profile);
        }
    }

    @Override
    public void onFollowChanged(long member_id, boolean followed) {
        // Follow changes for other member ids are ignored.
        if (member_id == profile.getId()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            profile = (ServicerProfile) getArguments().getSerializable("profile");
            if (null == badges) badges = (ArrayList<Badge>) getArguments().getSerializable("badges");
        }

        headerHolder = new ServicerProfileDetailHeaderHolder(getActivity(), profile);
        headerHolder.bindProfile(profile);
        headerHolder.setBadges(badges);

        MomentService service = (MomentService) ARouter.getInstance().build("/moments/service/moment").navigation();

        // The null checks keep the query list and adapter across view recreation on the same
        // fragment instance, so a new view reuses them.
        if (null == queryList) {
            queryList = service.getMomentList(profile.getId());
        }
        if (null == adapter) {
            adapter = service.createMomentAdapter(getActivity(), true, queryList, false, true, false);
        }

        // Registered on each onActivityCreated and removed in onDestroyView, which keeps one
        // registration per view.
        adapter.addUpdateListener(this);

        // The header and footer are added before setAdapter, the order ListView has long required
        // for headers.
        listView.addHeaderView(headerHolder.getRootView());
        listView.addFooterView(createSpacerView());
        listView.setAdapter(adapter);
        // The refresh starts loading; onListUpdate later reports whether anything came back.
        queryList.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.view_servicer_profile_detail_fragment, container, false);
        listView = (ListView) parent.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // This is paired with the unregister call in onDestroyView.
        FollowManager.getInstance().registerOnFollowChangedListener(this);

        return parent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.removeUpdateListener(this);
        FollowManager.getInstance().unregisterOnFollowChangedListener(this);
    }

    @Override
    public void onListUpdate() {
        // This is the adapter's own count, not the ListView's, so the header and footer are not
        // counted. A count of 0 passes false to setHasData.
        boolean hasData = this.adapter.getCount() != 0;
        headerHolder.setHasData(hasData);
    }
}
