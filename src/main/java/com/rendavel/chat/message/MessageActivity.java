/*
 * Shows the message list: the fragment registered under "/message/fragment/list" is looked up
 * through ARouter and put in the messageFragment container.
 */
package com.rendavel.chat.message;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.chat.R;
import com.rendavel.chat.databinding.ActivityMessageBinding;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(path = "/message/activity/list")
public class MessageActivity extends BaseBindingActivity<RendaVelViewModel, ActivityMessageBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        // The navigation result is cast to Fragment, so the route must point to a fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.messageFragment,
                (Fragment) ARouter.getInstance().build("/message/fragment/list").navigation()).commit();
    }
}
