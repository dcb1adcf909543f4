package com.rendavel.profile;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.rendavel.profile.databinding.ActivityServicerProfileJuniorBinding;

/**
 * The junior teacher profile as a screen: it holds ServicerProfileJuniorFragment and hands it the
 * intent's extras (profile, refer_url, teacher_id, channel) as arguments.
 */
@Route(path = "/profile/activity/teachernew", group = "profile", name = "老师详情页：少儿英语版")
public class ServicerProfileJuniorActivity extends BaseBindingActivity<RendaVelViewModel, ActivityServicerProfileJuniorBinding> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_profile_junior;
    }

    @Override
    protected boolean initData() {
        // The fragment checks the profile itself and shows nothing without one.
        return getIntent() != null && getIntent().getExtras() != null;
    }

    @Override
    protected void initViews() {
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) != null) {
            return;
        }
        Fragment fragment = new ServicerProfileJuniorFragment();
        fragment.setArguments(new Bundle(getIntent().getExtras()));
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
