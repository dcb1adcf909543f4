package com.rendavel.app.common.screen;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * ARouter's injector for ScreenShotShareActivity's @Autowired fields: each is read from the
 * intent's extra of its name; a missing extra leaves the field's default.
 */
public class ScreenShotShareActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ScreenShotShareActivity substitute = (ScreenShotShareActivity)target;
    substitute.screenShotFilePath = substitute.getIntent().getExtras() == null ? substitute.screenShotFilePath : substitute.getIntent().getExtras().getString("filepath", substitute.screenShotFilePath);
    substitute.generateSuffix = substitute.getIntent().getExtras() == null ? substitute.generateSuffix : substitute.getIntent().getExtras().getString("generate_suffix", substitute.generateSuffix);
    substitute.qrCodeUrl = substitute.getIntent().getExtras() == null ? substitute.qrCodeUrl : substitute.getIntent().getExtras().getString("qrCodeUrl", substitute.qrCodeUrl);
  }
}
