/*
 * Copies the "followingstu" and "followingtea" int arguments into the fragment's student and
 * teacher count fields. A missing key reads as 0, but the argument bundle itself must be present.
 */
package com.rendavel.profile.follow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FollowingsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowingsFragment substitute = (FollowingsFragment)target;
    substitute.followingStudent = substitute.getArguments().getInt("followingstu");
    substitute.followingTeacher = substitute.getArguments().getInt("followingtea");
  }
}
