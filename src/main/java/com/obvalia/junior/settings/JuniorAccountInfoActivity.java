/*
 * Hosts a single fragment, looked up by ARouter path, inside rootView with fade animations, and
 * forwards activity results to it. The activity registers no listeners of its own.
 */
package com.obvalia.junior.settings;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsActivityAccountInfoBinding;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;

import org.jetbrains.annotations.Nullable;

import java.util.Objects;

@Route(path = "/junior_setting/junior/account/info", name = "少儿个人信息页面")
public class JuniorAccountInfoActivity
        extends BaseBindingActivity<RendaVelViewModel, JuniorSettingsActivityAccountInfoBinding> {

    /**
     * Null until initViews has run; onActivityResult checks for that before forwarding.
     */
    private Fragment contentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_activity_account_info;
    }

    @Override
    protected void initViews() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // navigation returns an Object, so the cast assumes the route yields a Fragment.
        contentFragment = (Fragment) ARouter.getInstance()
                .build("/junior_setting/junior/account/info/fragment").navigation();

        // replace removes any fragment already in rootView before adding this one. commit
        // schedules the change rather than running it at once.
        ft.replace(R.id.rootView, contentFragment);
        ft.commit();
    }

    @Override
    protected void registerListeners() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super dispatches the results of launchers (a fragment's startActivityForResult among
        // them); every result also goes to the content fragment when it exists.
        super.onActivityResult(requestCode, resultCode, data);
        if (Objects.nonNull(contentFragment)) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
