/*
 * Copies the purchase_id intent extra into CourseDrawbackActivity.mPurchasedId when ARouter inject
 * is called on that activity.
 */
package com.obvalia.course.buy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDrawbackActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDrawbackActivity substitute = (CourseDrawbackActivity)target;
    // The field's current value is the default, so a missing extra leaves mPurchasedId unchanged.
    substitute.mPurchasedId = substitute.getIntent().getLongExtra("purchase_id", substitute.mPurchasedId);
  }
}
