/*
 * Hosts the student profile screen. It injects the routed memberInfo and returns false from
 * initData when that value is absent. It then obtains a fragment from a second ARouter path,
 * passes memberInfo along, and shows the fragment in the root view with a fade. Once that fragment
 * exists, activity results go to it.
 */
package cn.obvalia.moments.profile;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.obvalia.moments.R;
import cn.obvalia.moments.databinding.MomentsActivityCustomerProfileBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;

@Route(path = "/moments/junior/student/profile",name = "学生详情页")
public class CustomerProfileActivity extends BaseBindingActivity<ProfileViewModel, MomentsActivityCustomerProfileBinding> {
    /**
     * Filled only by the generated injector, under the same "memberInfo" key the caller puts in
     * the route.
     */
    @Autowired(name = "memberInfo",desc = "用信息")
    MemberInfo memberInfo;
    private Fragment currentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_activity_customer_profile;
    }

    @Override
    protected boolean initData() {
        // This must run before the null check, because nothing else assigns memberInfo.
        ARouter.getInstance().inject(this);
        return memberInfo != null;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
        // The same memberInfo is forwarded under the key "memberInfo" so the routed fragment
        // receives the student data; the result is held for result forwarding below.
        currentFragment = (Fragment) ARouter.getInstance().build("/moments/junior/student/profile/fragment").withSerializable("memberInfo",memberInfo).navigation();

        transaction.replace(R.id.rootView, currentFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before initViews sets currentFragment, results get the default handling; after that,
        // only the fragment receives them and super is skipped.
        if (null != currentFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
