/*
 * Copies the fragment's argument entries "option" and "refer_url" into its injected fields;
 * ARouter calls inject with the fragment as target.
 */
package com.obvalia.base.appointment.schedule;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;

/** Fills OtherScheduleTableFragment's @Autowired fields from its arguments, as ARouter.inject does. */
public class OtherScheduleTableFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    OtherScheduleTableFragment substitute = (OtherScheduleTableFragment) target;
    // The option arrives as a Serializable, so the stored object must be an
    // OtherScheduleTableOption for this cast to hold.
    substitute.otherScheduleTableOption = (OtherScheduleTableOption) substitute.getArguments().getSerializable("option");
    substitute.mReferUrl = substitute.getArguments().getString("refer_url");
  }
}
