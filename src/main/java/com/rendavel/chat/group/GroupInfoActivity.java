/*
 * Shows one group's detail screen: a member grid capped at fifteen cells, with a GroupInfoFooter
 * attached below it that holds the group's settings. start hands the Group over through a static
 * field plus its id in the Intent, and initData resolves it. initViews requests fresh info from
 * GroupManager and builds the footer and grid adapter. The registered update listener then reloads
 * the group by id and pushes it into both. Activity results and the nav bar's right button are
 * passed on to the footer.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.group.GroupManager;

import com.rendavel.chat.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.AndroidPlatformUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class GroupInfoActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements GroupManager.GroupInfoUpdateListener {
    /**
     * The group is handed over through this static field; the Intent carries only its id. start
     * sets it right before startActivity, and initData takes it and clears it, so each launch
     * consumes exactly one group. A screen recreated later reads its group from GroupManager by
     * that id.
     */
    private static Group pendingGroup = null;
    /**
     * Does nothing for a null group, so no screen opens without one; the id under dialogId lets
     * initData fall back to GroupManager when the static field is empty.
     */
    public static void start(Context context, Group group){
        if (null == group){
            return;
        }
        pendingGroup = group;
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("dialogId", group.getId());
        context.startActivity(intent);
    }

    private Group group;
    private GridViewWithHeaderAndFooter membersGrid;
    private GroupMemberGridAdapter membersAdapter;
    private GroupInfoFooter footer;

    /**
     * Only the footer is refreshed here; the grid is refreshed separately through its adapter.
     */
    private void updateGroup(Group group){
        footer.setGroup(group);
    }


    @Override
    public void onGroupInfoUpdated() {
        // Reloads by id instead of keeping the held instance, and relies on group, footer and
        // membersAdapter already being set by initData and initViews.
        group = GroupManager.getInstance().getGroup(group.getId());
        updateGroup(group);
        membersAdapter.refresh();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_info;
    }

    @Override
    protected void getViews() {
        membersGrid = findViewById(R.id.gvMembers);
    }

    @Override
    protected boolean initData() {
        group = pendingGroup;
        pendingGroup = null;
        // The id is used only when no group was handed over; returning false reports that there is
        // no group to show.
        if (null == group && getIntent().hasExtra("dialogId")) {
            group = GroupManager.getInstance().getGroup(getIntent().getLongExtra("dialogId", 0));
        }
        return null != group;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(getString(R.string.im_group_info_title));

        GroupManager.getInstance().requestGroupInfo(group.getId());

        footer = new GroupInfoFooter(this, group);

        membersAdapter = new GroupMemberGridAdapter(this, group);
        // getCount returns min(member count, 15), so a 40-member group shows 15 cells.
        membersAdapter.setColumnCount(15);
        // The footer view is attached and filled by updateGroup before the adapter is set.
        membersGrid.addFooterView(footer.getView());
        updateGroup(group);
        membersGrid.setAdapter(membersAdapter);
    }

    @Override
    protected void registerListeners() {
        GroupManager.getInstance().registerGroupInfoUpdateListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the footer handle the picker (1000) and crop (1001) request codes that it started
        // on this activity.
        footer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().unregisterGroupInfoUpdateListener(this);
    }

    @Override
    protected void onNavBarRightViewClick() {
        super.onNavBarRightViewClick();
        // footer stays null until initViews has run.
        if (null != footer){
            footer.share();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AndroidPlatformUtil.hideSoftInput(this);
    }
}
