package com.obvalia.baselogic.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.account.IAccountProfile;

/**
 * ARouter provider, so implementations are obtained through ARouter. It opens profile pages and
 * member cards.
 */
public interface ProfileService extends IProvider {
  IAccountProfile getAccountProfile();

  void openProfile(Context context, MemberInfo memberInfo);

  void openProfileFromSource(Context context,
                                    MemberInfo memberInfo,
                                    boolean newPageStack,
                                    String source);

  /**
   * loadDetail is passed through to the implementation.
   */
  void openMemberCard(Context context, MemberInfo memberInfo, boolean loadDetail);

  void refresh();
}
