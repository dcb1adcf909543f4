/*
 * Hosts a single CheckInShareFragment, tagged with its own analytics event name. The fragment is
 * created in getViews and placed into the container in initViews, after the navigation bar title
 * is set and the share screen is reported as shown.
 */
package com.rendavel.rating.customer;

import com.rendavel.rating.R;
import com.rendavel.rating.databinding.ActivityShareCheckInSuccessBinding;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.utils.FunctionNotify;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public class CheckInShareSuccessActivity extends BaseBindingActivity<RendaVelViewModel, ActivityShareCheckInSuccessBinding> {

    private CheckInShareFragment shareFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share_check_in_success;
    }

    @Override
    protected void getViews() {
        shareFragment = CheckInShareFragment.newInstance("table_share_check_in");
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void initViews() {
        NavigationBar navigationBar = getMNavBar();
        if (navigationBar != null) {
            navigationBar.setLeftText(getString(R.string.rating_share_check_in));
        }
        FunctionNotify.getInstance().notifyShareShown();
        // replace() swaps out whatever the container already holds, so the container ends up with
        // just this one fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flFragmentContainer, shareFragment)
                .commit();
    }
}
