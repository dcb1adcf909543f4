/*
 * Hosts the coupon list screen. initViews asks ARouter for the fragment at
 * "/pay/coupon/fragment/mycoupon", passing fragmentShowNavBar as true, and places it in
 * R.id.rootView with fade animations. The listener and nav-bar right-click hooks do nothing.
 */
package com.obvalia.pay.coupon;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.pay.R;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

@Route(path = "/pay/coupon/mycoupon")
public class MyCouponActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The animations apply only to operations added after this call, so this must come before
        // replace.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The cast throws ClassCastException if the route yields a different type.
        MyCouponFragment fragment = (MyCouponFragment)
                ARouter.getInstance()
                        .build("/pay/coupon/fragment/mycoupon")
                        .withBoolean("fragmentShowNavBar", true)
                        .navigation();
        transaction.replace(R.id.rootView, fragment);
        transaction.commit();
    }

    @Override
    protected void registerListeners() {

    }


    @Override
    protected void onNavBarRightViewClick() {

    }
}
