/*
 * When ARouter.inject runs on a RatingSingleClassActivity, fetches the serialization service and
 * casts the intent's "option" serializable extra into the activity's option field, which stays
 * null when the extra is absent.
 */
package com.rendavel.rating.student;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RatingSingleClassActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RatingSingleClassActivity substitute = (RatingSingleClassActivity)target;
    substitute.option = (RatingSingleClassActivity.RatingSingleClassOption)substitute.getIntent().getSerializableExtra("option");
  }
}
