/*
 * Fills MyPodcastActivity.mCount from the count intent extra when ARouter injects the activity,
 * and keeps the field's current value when the extra is absent.
 */
package cn.obvalia.moments.list;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyPodcastActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyPodcastActivity substitute = (MyPodcastActivity)target;
    substitute.mCount =substitute.getIntent().getIntExtra("count", substitute.mCount);
  }
}
