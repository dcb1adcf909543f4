/*
 * Shows a student's profile from the MemberInfo passed by route or intent. initData resolves it
 * and returns false when there is none. initViews fills the nickname, title and avatar, then
 * builds a one-page ViewPager whose page is a list carrying the detail header holder as its
 * header. It then requests the full profile. On success the same UserInfo is filled from the
 * response, the follower and lesson counts are set, and the header is refilled, so it first shows
 * MemberInfo data and then the loaded data.
 */
package com.rendavel.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.PagerAdapter;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.image.MemberInfo;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.profile.UserInfo;
import com.rendavel.profile.databinding.ActivityCustomerProfileBinding;
import com.rendavel.profile.databinding.ViewCustomerProfileDetailFragmentBinding;

/**
 * A student's profile: avatar and nickname at the top, and one page below with the profile
 * details (CustomerProfileDetailHeaderHolder: intro, voice, labels, photos, badges, courses).
 */
@Route(path = "/profile/activity/student", group = "profile", name = "学生详情页")
public class CustomerProfileActivity extends BaseBindingActivity<RendaVelViewModel, ActivityCustomerProfileBinding> {

    /**
     * Filled by the ARouter inject in initData; it may still be null afterwards.
     */
    @Autowired(name = "memberInfo")
    MemberInfo memberInfo;

    /**
     * Built from memberInfo and later updated in place by fromJson, so the header holder and this
     * field share one object.
     */
    private UserInfo userInfo;
    private CustomerProfileDetailHeaderHolder headerHolder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_profile;
    }

    @Override
    protected boolean initData() {
        // The inject must run before the null check; if routing left the field null, the
        // Serializable extra under the same key is tried, and a value of any other type is
        // ignored.
        ARouter.getInstance().inject(this);
        if (memberInfo == null && getIntent() != null) {
            Object extra = getIntent().getSerializableExtra("memberInfo");
            if (extra instanceof MemberInfo) {
                memberInfo = (MemberInfo) extra;
            }
        }
        // Nothing to show without the student.
        return memberInfo != null;
    }

    @Override
    protected void initViews() {
        // memberInfo is dereferenced without a check here; initData returns false when it is null.
        userInfo = new UserInfo(memberInfo);
        mBindingView.tvNickname.setText(memberInfo.getNickname());
        mBindingView.navBar.setTitle(memberInfo.getNickname());
        ImageLoaderImpl.getInstance().displayCircleImage(memberInfo.getAvatar(), mBindingView.pvAvatar,
                R.mipmap.default_avatar);

        headerHolder = new CustomerProfileDetailHeaderHolder(this, userInfo);
        // Inflated once, with no parent and without attaching, so instantiateItem can add the same
        // view later.
        final ViewCustomerProfileDetailFragmentBinding page = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.view_customer_profile_detail_fragment, null, false);
        // The header is added before setAdapter, and the ArrayAdapter stays empty, so the list
        // shows only the header.
        page.podcastListView.addHeaderView(headerHolder.getRootView());
        page.podcastListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
        mBindingView.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = page.getRoot();
                // The same view object is returned each time, so it is added only when unparented;
                // adding it again while it has a parent would throw.
                if (view.getParent() == null) {
                    container.addView(view);
                }
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view lets a later instantiateItem add it again.
                container.removeView((View) object);
            }
        });
        // Fills the header from the MemberInfo data at once, before the request returns.
        headerHolder.setUserInfo(userInfo);
        new HttpTaskBuilder("/profile/stu/other")
                .putParam("user_id", userInfo.getUserId())
                .setLifecycleOwner(this)
                .setListener(this::onProfileLoaded)
                .build();
    }

    private void onProfileLoaded(HttpTask task) {
        // On failure nothing changes, and the page keeps the MemberInfo data.
        if (task.result.success) {
            userInfo.fromJson(task.result.data);
            // Concatenating with "" turns the count into text, e.g. 12 becomes "12"; passing the
            // int itself would make setText treat it as a resource id.
            mBindingView.tvFollowers.setText("" + userInfo.getFollowers());
            mBindingView.tvPractice.setText("" + userInfo.getLessonNum());
            // Refills the header from the same userInfo, now holding the loaded fields.
            headerHolder.setUserInfo(userInfo);
        }
    }
}
