/*
 * Copies the launching intent's long extra "uid" into TransferActivity.mUid, which keeps its
 * current value when the extra is absent, and also looks up ARouter's SerializationService.
 */
package com.obvalia.pay.pay;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TransferActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TransferActivity substitute = (TransferActivity)target;
    substitute.mUid = substitute.getIntent().getLongExtra("uid", substitute.mUid);
  }
}
