/*
 * Lists the groups owned by the current user in a paged `QueryListView2`, backed by
 * `OwnedGroupsQueryList` and drawn by `UserGroupAdapter`. The title starts from the "count" intent
 * extra and is replaced with the profile's group count whenever `ServerAccountProfile` reports an
 * update. The activity registers as that listener in `initData` and unregisters in `onDestroy`.
 * The nav bar's right image opens group creation, and every resume reloads the list from the top.
 */
package com.rendavel.chat.group;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.BaseListAdapter2;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import cn.weldalor.im.base.Group;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.R;
import com.rendavel.chat.group.model.OwnedGroupsQueryList;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;

@Route(path = "/message/activity/groups/my")
public class MyGroupsActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
        implements IAccountProfile.OnProfileUpdateListener {
    private QueryListView2 listView;
    private ServerAccountProfile profile;
    private int count;
    private OwnedGroupsQueryList groupList;

    /**
     * Appends the count in parentheses to the localized title; for example, 3 gives the
     * `my_groups` string followed by "(3)".
     */
    private String buildTitle(int count) {
        return getString(R.string.my_groups) + "(" + count + ")";
    }

    @Override
    public void onProfileUpdated() {
        // Uses the profile's group count rather than the intent extra once the profile has
        // updated.
        getMNavBar().setLeftText(buildTitle(profile.getGroupCount()));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_groups;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.qvGroups);
    }

    @Override
    protected boolean initData() {
        // Defaults to 0 when the caller passed no count.
        count = getIntent().getIntExtra("count", 0);
        profile = ServerAccountProfile.getInstance();

        // Without a profile, `initData` returns false before any listener is registered.
        if (profile == null) {
            return false;
        }

        profile.addOnProfileUpdateListener(this);
        // The query list is scoped to the signed-in user's id.
        groupList = new OwnedGroupsQueryList(AccountImpl.getCurrentInstance().getUserId());
        return true;
    }

    @Override
    protected void initViews() {
        getMNavBar().setLeftText(buildTitle(count));
        getMNavBar().setRightImageResource(R.drawable.group_add);

        BaseListAdapter2<UserGroupAdapter.ViewHolder, Group> adapter = new UserGroupAdapter(this, groupList);
        adapter.setUMAnalyticsKeys("teacher_homepage", "点击自己群组");
        // The next page loads when the last row becomes visible.
        listView.setLoadMoreOnLastItemVisible(true);
        listView.bind(groupList, adapter);
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where `initData` stopped before registering.
        if (profile != null) {
            profile.removeOnProfileUpdateListener(this);
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        UMAnalyticsHelper.reportEventWithTag(this, "teacher_homepage", "点击创建群");
        GroupCreateActivity.launch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means a group created through `GroupCreateActivity` shows up
        // on return.
        listView.refreshFromTop();
    }
}
