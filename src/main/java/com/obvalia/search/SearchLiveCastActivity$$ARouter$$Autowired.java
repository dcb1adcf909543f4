/*
 * ARouter injector for SearchLiveCastActivity: it copies the intent's "filter" string extra into
 * mFilterString, which is null when the extra is absent.
 */
package com.obvalia.search;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchLiveCastActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchLiveCastActivity substitute = (SearchLiveCastActivity)target;
    substitute.mFilterString = substitute.getIntent().getStringExtra("filter");
  }
}
