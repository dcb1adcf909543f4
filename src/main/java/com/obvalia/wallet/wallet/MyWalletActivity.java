/*
 * Hosts the wallet screen by filling its rootView container with one of two routed fragments: the
 * junior wallet on mainland builds and the standard wallet otherwise, swapped in with a fade.
 */
package com.obvalia.wallet.wallet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.wallet.R;
import com.obvalia.wallet.databinding.ActivityMyWalletBinding;

@Route(name = "我的钱包", path = "/wallet/activity/my")
public class MyWalletActivity extends BaseBindingActivity<RendaVelViewModel, ActivityMyWalletBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The router result is cast to Fragment, so each route must resolve to a fragment; commit
        // schedules the replacement instead of running it here.
        Fragment fragment = (Fragment) ARouter.getInstance()
                .build(BaseApp.isMainlandBuild() ? "/wallet/fragment/junior" : "/wallet/fragment/my")
                .navigation();

        transaction.replace(R.id.rootView, fragment);
        transaction.commit();
    }
}
