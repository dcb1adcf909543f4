/*
 * Copies the "url" and "title" intent extras into PrivacyWebActivity's fields of the same names
 * when ARouter injects it.
 */
package com.obvalia.web.privacy;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class PrivacyWebActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    PrivacyWebActivity substitute = (PrivacyWebActivity)target;
    // getStringExtra gives null for a missing extra, so an absent key overwrites any default the
    // field held.
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
