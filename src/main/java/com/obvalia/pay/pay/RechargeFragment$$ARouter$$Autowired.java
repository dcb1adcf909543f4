/*
 * Fills a RechargeFragment's mAmountToRecharge from the double stored under "amount" in its
 * arguments when ARouter injects it; Bundle.getDouble gives 0 if the key is absent.
 */
package com.obvalia.pay.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RechargeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RechargeFragment substitute = (RechargeFragment)target;
    substitute.mAmountToRecharge = substitute.getArguments().getDouble("amount");
  }
}
