/*
 * Copies the uId and lId long extras from the activity's launch intent into its fields; a missing
 * extra leaves that field's current value in place.
 */
package com.obvalia.report.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ReportIllegalityActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ReportIllegalityActivity substitute = (ReportIllegalityActivity)target;
    substitute.uId = substitute.getIntent().getLongExtra("uId", substitute.uId);
    substitute.lId = substitute.getIntent().getLongExtra("lId", substitute.lId);
  }
}
