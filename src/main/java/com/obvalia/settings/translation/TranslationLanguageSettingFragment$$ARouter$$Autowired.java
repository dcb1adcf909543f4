/*
 * Fills the fragment's routed fields from its arguments Bundle, under "check_language_exist" and
 * "sMessage", the keys the hosting activity sets when it builds the fragment. The arguments Bundle
 * must be present. A missing boolean reads as false and a missing message as null.
 */
package com.obvalia.settings.translation;

import cn.weldalor.im.chat.ChatMessage;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TranslationLanguageSettingFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TranslationLanguageSettingFragment substitute = (TranslationLanguageSettingFragment)target;
    substitute.checkLanguageExist = substitute.getArguments().getBoolean("check_language_exist");
    substitute.sMessage = (ChatMessage)substitute.getArguments().getSerializable("sMessage");
  }
}
