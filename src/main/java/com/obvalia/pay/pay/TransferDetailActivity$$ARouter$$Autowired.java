/*
 * Copies the launching intent's "amount" string extra into mAmount and its "userid" long extra
 * into userId. userId keeps its current value when that extra is absent.
 */
package com.obvalia.pay.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TransferDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TransferDetailActivity substitute = (TransferDetailActivity)target;
    substitute.mAmount = substitute.getIntent().getStringExtra("amount");
    substitute.userId = substitute.getIntent().getLongExtra("userid", substitute.userId);
  }
}
