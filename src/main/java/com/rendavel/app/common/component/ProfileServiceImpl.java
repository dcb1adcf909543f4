/*
 * Exposes profile actions as an ARouter service: the open methods forward to StartProfile helpers,
 * and the account profile is chosen by build type.
 */
package com.rendavel.app.common.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rendavel.app.common.utils.StartProfile;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.account.ServerAccountProfile;

@Route(path = "/app_common/service/profile", name = "个人信息Module对外提供的接口")
public class ProfileServiceImpl implements ProfileService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openProfile(Context context, MemberInfo memberInfo) {
        StartProfile.startProfile(context, memberInfo);
    }

    @Override
    public void openProfileFromSource(Context context, MemberInfo memberInfo, boolean manager, String seriesTitle) {
        // manager is not passed on; seriesTitle is used as the refer value.
        StartProfile.startProfileWithReferUrl(context, memberInfo, seriesTitle);
    }

    @Override
    public void openMemberCard(Context context, MemberInfo memberInfo, boolean courseware) {
        // courseware is not passed on; the default refer is used.
        StartProfile.startProfileWithDefaultRefer(context, memberInfo);
    }

    @Override
    public void refresh() {
        // Refreshes whichever profile getAccountProfile selects for this build.
        getAccountProfile().refreshFromServer();
    }

    @Override
    public IAccountProfile getAccountProfile() {
        // Global builds use ServerAccountProfile; all other builds use CustomerAccountProfile.
        return BaseApp.isGlobalBuild() ? ServerAccountProfile.getInstance() : CustomerAccountProfile.getInstance();
    }
}
