/*
 * Sets the activity's englishName field from the "keyName" string extra of its launching intent;
 * JuniorModifyEnglishNameActivity triggers this through ARouter's inject in initData.
 */
package com.obvalia.junior.settings;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JuniorModifyEnglishNameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JuniorModifyEnglishNameActivity substitute = (JuniorModifyEnglishNameActivity)target;
    substitute.englishName = substitute.getIntent().getStringExtra("keyName");
  }
}
