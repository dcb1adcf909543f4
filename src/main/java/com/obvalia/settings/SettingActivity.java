/*
 * Hosts a settings screen whose content is a fragment obtained through ARouter by path and placed
 * in the rootView container. initViews builds that fragment with fragmentShowNavBar set to true
 * and swaps it in with fade animations. onActivityResult forwards results to the fragment, falling
 * back to the superclass while none is set.
 */
package com.obvalia.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.settings.databinding.ActivitySettingBinding;

import org.jetbrains.annotations.Nullable;

/**
 * The path lets ARouter build this activity by route string.
 */
@Route(
        name = "设置页面",
        path = "/rendavel_settings/set/activity"
)
public class SettingActivity extends BaseBindingActivity<SettingViewModel, ActivitySettingBinding> {

    /**
     * Assigned only in initViews; until then it stays null.
     */
    private Fragment contentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // navigation() returns an Object here, so it is cast to Fragment; the boolean extra
        // travels with the route.
        contentFragment =
                (Fragment) ARouter.getInstance().build("/rendavel_settings/set/fragment")
                        .withBoolean("fragmentShowNavBar", true).navigation();

        // replace removes any fragment already in rootView before adding this one.
        ft.replace(R.id.rootView, contentFragment);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are sent to the fragment instead of the superclass once it exists, so the
        // fragment can handle them.
        if (contentFragment != null) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
