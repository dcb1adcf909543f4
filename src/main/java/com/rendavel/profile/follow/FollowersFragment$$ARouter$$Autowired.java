/*
 * Copies the fragment's arguments into its annotated fields: the int under "fav_count" and the
 * serialized member under "servicer_profile". It reads getArguments() directly, so the fragment
 * needs an argument bundle, as route navigation provides.
 */
package com.rendavel.profile.follow;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;

public class FollowersFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FollowersFragment substitute = (FollowersFragment)target;
    substitute.mFavouriteCount = substitute.getArguments().getInt("fav_count");
    substitute.profile = (MemberInfo)substitute.getArguments().getSerializable("servicer_profile");
  }
}
