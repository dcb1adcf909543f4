/*
 * Copies the lId and uId longs from the fragment's arguments bundle into its fields; a missing key
 * keeps the field's current value, and the fragment must already have an arguments bundle because
 * getArguments() is read directly.
 */
package com.obvalia.report.view;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class ReportIllegalityFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ReportIllegalityFragment substitute = (ReportIllegalityFragment)target;
    substitute.lId = substitute.getArguments().getLong("lId", substitute.lId);
    substitute.uId = substitute.getArguments().getLong("uId", substitute.uId);
  }
}
