/*
 * Hosts the moments screen: it inflates one container layout and, once views are set up, places
 * the fragment registered under the moments fragment route into it, keeping a reference. Activity
 * results are passed on to that fragment, so screens it starts through this activity still report
 * back to it.
 */
package cn.obvalia.moments.main;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.obvalia.moments.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;

import org.jetbrains.annotations.Nullable;

@Route(path = "/moments/main")
public class MomentsActivity extends RendaVelBaseActivity {

    /**
     * Null until initViews runs, which is why onActivityResult checks it before forwarding.
     */
    private Fragment currentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_moments;
    }

    @Override
    protected boolean initData() {
        ARouter.getInstance().inject(this);
        return true;
    }

    @Override
    protected void getViews() {

    }

    @Override
    protected void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transactor = manager.beginTransaction();
        transactor.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // The route lookup returns a plain object, so the cast relies on the target registered
        // under this path being a Fragment.
        currentFragment = (Fragment) ARouter.getInstance().build("/moments/main/fragment").navigation();
        transactor.replace(R.id.rootView, currentFragment);
        transactor.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void registerListeners() {

    }
}
