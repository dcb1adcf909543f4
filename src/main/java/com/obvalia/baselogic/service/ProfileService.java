package com.obvalia.baselogic.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvalia.base.appointment.module.SingleClass;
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

  /**
   * Same as refresh.
   */
  default void refreshProfile() {
    refresh();
  }

  /**
   * Opens the profile of a class's teacher from what the class carries (id, nickname, avatar).
   * newPageStack is passed on as in openProfileFromSource.
   */
  default void openTeacherProfile(Context context, SingleClass.Teacher teacher, boolean newPageStack) {
    if (teacher == null) {
      return;
    }
    MemberInfo info = new MemberInfo(teacher.userId, teacher.nickName, teacher.avatarUrl, teacher.avatarUrl, 0);
    openProfileFromSource(context, info, newPageStack, null);
  }
}
