/*
 * Copies the phone-change screen's routing arguments from its launch intent into its fields.
 */
package com.obvalia.junior.settings;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JuniorModifyPhoneNumberActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JuniorModifyPhoneNumberActivity substitute = (JuniorModifyPhoneNumberActivity)target;
    // String extras are null when absent; the boolean extras fall back to the fields' initial
    // values, false for reading_login and true for success_to_main.
    substitute.mOldPhoneNumber = substitute.getIntent().getStringExtra("old_phone_number");
    substitute.mIsReadingLogin = substitute.getIntent().getBooleanExtra("reading_login", substitute.mIsReadingLogin);
    substitute.mIsSuccessToMain = substitute.getIntent().getBooleanExtra("success_to_main", substitute.mIsSuccessToMain);
    substitute.mTicket = substitute.getIntent().getStringExtra("ticket");
  }
}
