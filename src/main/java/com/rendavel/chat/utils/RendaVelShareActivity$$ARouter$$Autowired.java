/*
 * Copies the "object" and "transmit" intent extras into the share activity's fields when inject is
 * called with that activity. If the "transmit" extra is absent, the boolean keeps the field's
 * current value.
 */
package com.rendavel.chat.utils;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.share.RendaVelShareContent;

public class RendaVelShareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type.
    RendaVelShareActivity substitute = (RendaVelShareActivity)target;
    substitute.mContent = (RendaVelShareContent)substitute.getIntent().getSerializableExtra("object");
    substitute.bIsTransmit = substitute.getIntent().getBooleanExtra("transmit", substitute.bIsTransmit);
  }
}
