/*
 * Fills the activity's routed fields from its launching Intent when ARouter.inject is called on
 * it. sMessage comes from the serializable extra "chatMessage". checkLanguageExist comes from the
 * boolean extra "check_language_exist", and keeps the field's current value when that extra is
 * absent.
 */
package com.obvalia.settings.translation;

import cn.weldalor.im.chat.ChatMessage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TranslationLanguageSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TranslationLanguageSettingActivity substitute = (TranslationLanguageSettingActivity)target;
    substitute.sMessage = (ChatMessage)substitute.getIntent().getSerializableExtra("chatMessage");
    substitute.checkLanguageExist = substitute.getIntent().getBooleanExtra("check_language_exist", substitute.checkLanguageExist);
  }
}
