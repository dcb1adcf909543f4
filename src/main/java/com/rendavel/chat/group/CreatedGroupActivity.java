/*
 * Lists the groups owned by one user in a paged query view. The owner id travels in the "owner_id"
 * extra from launch to initData. initViews then builds the query list for that id, binds it to a
 * group adapter and starts the first load.
 */
package com.rendavel.chat.group;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.R;
import com.rendavel.chat.group.model.OwnedGroupsQueryList;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(
        path = "/message/activity/create/group"
)
public class CreatedGroupActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {
    private long ownerId;
    private QueryListView2 queryListView;

    public static void launch(Context context, long ownerId) {
        Intent intent = new Intent(context, CreatedGroupActivity.class);
        intent.putExtra("owner_id", ownerId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_created_group;
    }

    @Override
    protected void getViews() {
        queryListView = findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    @Override
    protected boolean initData() {
        ownerId = getIntent().getLongExtra("owner_id", 0);
        // A missing extra reads as 0, so a launch without an owner id returns false here.
        return ownerId != 0;
    }

    @Override
    protected void initViews() {

        OwnedGroupsQueryList list = new OwnedGroupsQueryList(ownerId);
        UserGroupAdapter adapter = new UserGroupAdapter(this, list);
        // Further pages are requested once the last row scrolls into view.
        queryListView.setLoadMoreOnLastItemVisible(true);

        queryListView.bind(list, adapter);
        queryListView.refreshFromTop();
    }

    @Override
    protected void registerListeners() {

    }
}
