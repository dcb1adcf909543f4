package com.obvalia.wallet.salary;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Fills the fragment's @Autowired fields from its arguments, as the view screen builds it with
 * "username" and "account"; a missing key keeps the field's current value.
 */
public class SettingsViewSalaryAccountPayonnerFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    SettingsViewSalaryAccountPayonnerFragment substitute = (SettingsViewSalaryAccountPayonnerFragment) target;
    substitute.userName = substitute.getArguments().getString("username", substitute.userName);
    substitute.account = substitute.getArguments().getString("account", substitute.account);
  }
}
