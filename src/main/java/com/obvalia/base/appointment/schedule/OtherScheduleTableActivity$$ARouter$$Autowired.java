/*
 * Fills an OtherScheduleTableActivity's mOption and mReferUrl when ARouter injects into it,
 * reading the "option" serializable extra and the "refer_url" string extra from the activity's
 * launching Intent.
 */
package com.obvalia.base.appointment.schedule;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;

public class OtherScheduleTableActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OtherScheduleTableActivity substitute = (OtherScheduleTableActivity)target;
    // The extra keys match the names in the activity's @Autowired annotations.
    substitute.mOption = (OtherScheduleTableOption)substitute.getIntent().getSerializableExtra("option");
    
    substitute.mReferUrl = substitute.getIntent().getStringExtra("refer_url");
    
  }
}
