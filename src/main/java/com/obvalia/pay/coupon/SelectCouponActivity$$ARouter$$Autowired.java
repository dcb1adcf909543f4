/*
 * Copies intent extras into SelectCouponActivity's routed fields when ARouter injection is run on
 * it. Each read passes the field's current value as the default, so a missing extra leaves that
 * field unchanged. The extra keys match the names in the activity's Autowired annotations.
 */
package com.obvalia.pay.coupon;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectCouponActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a SelectCouponActivity; any other object fails this cast.
    SelectCouponActivity substitute = (SelectCouponActivity)target;
    substitute.tradeType = substitute.getIntent().getIntExtra("trade_type", substitute.tradeType);
    substitute.price = substitute.getIntent().getFloatExtra("price", substitute.price);
    substitute.courseOwnerId = substitute.getIntent().getLongExtra("course_owner", substitute.courseOwnerId);
    substitute.availableType = substitute.getIntent().getIntExtra("available", substitute.availableType);
  }
}
