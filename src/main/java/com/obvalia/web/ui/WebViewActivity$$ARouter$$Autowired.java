/*
 * Injects a WebViewActivity's routed fields from its launching Intent. inject casts the target to
 * WebViewActivity and copies each extra into the field with the same key. It also looks up a
 * SerializationService on every call, although none of these assignments uses it.
 */
package com.obvalia.web.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // Android's getStringExtra returns null when the extra is absent, so every string field can
    // end up null.
    substitute.mTitle = substitute.getIntent().getStringExtra("title");
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.rightViewDataUrl = substitute.getIntent().getStringExtra("right_data_url");
    // The field's current value is passed as the default. A missing "right_data_res" extra
    // therefore leaves the int unchanged, which is 0 unless something set it first.
    substitute.rightViewDataRes = substitute.getIntent().getIntExtra("right_data_res", substitute.rightViewDataRes);
    substitute.mShareTitle = substitute.getIntent().getStringExtra("share_title");
    substitute.mShareContent = substitute.getIntent().getStringExtra("share_content");
    substitute.mShareUrl = substitute.getIntent().getStringExtra("share_url");
    substitute.mShareImage = substitute.getIntent().getStringExtra("share_image");
    substitute.mShareMessage = substitute.getIntent().getStringExtra("share_message");
  }
}
