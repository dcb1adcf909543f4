/*
 * Fills the nick-name activity's nickName field from the launching Intent's "keyName" string extra
 * when ARouter injects this target, and looks up ARouter's SerializationService first.
 */
package com.obvalia.junior.settings;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JuniorModifyNickNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JuniorModifyNickNameActivity substitute = (JuniorModifyNickNameActivity)target;
    // getStringExtra returns null when the Intent has no "keyName" extra, so nickName can be null
    // after injection.
    substitute.nickName = substitute.getIntent().getStringExtra("keyName");
  }
}
