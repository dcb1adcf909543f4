/*
 * Shows the pending requests to join groups in a list. The adapter reads its messages from
 * GroupApplyMessageManager. Between registerListeners and onDestroy, this activity listens to that
 * manager and refreshes the adapter when it reports an update.
 */
package com.rendavel.chat.group;

import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import cn.weldalor.im.chat.group.GroupApplyMessageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.chat.R;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(name = "加群申请",
        path = "/message/activity/group/apply/message"
)
public class GroupApplyMessageActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> implements GroupApplyMessageManager.OnGroupApplyMessageUpdateListener {
    private ListView listView;
    private GroupApplyMessageAdapter adapter;
    /**
     * Id passed to the last onUpdate; starts at 0.
     */
    private long lastUpdateId = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_apply_message;
    }

    @Override
    protected void getViews() {
        listView = findViewById(R.id.listApplyMessage);
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initViews() {
        adapter = new GroupApplyMessageAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void registerListeners() {
        GroupApplyMessageManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupApplyMessageManager.getInstance().removeListener(this);
    }

    @Override
    public void onUpdate(long id) {
        // A call with the same id as the previous one is ignored, so only a change of id triggers
        // a refresh; ids that alternate still refresh each time.
        if (lastUpdateId == id) {
            return;
        }
        lastUpdateId = id;
        adapter.refresh();
    }
}
