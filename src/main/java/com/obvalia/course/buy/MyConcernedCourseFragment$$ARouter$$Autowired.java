/*
 * Copies the tip argument into MyConcernedCourseFragment.mTip when ARouter inject is called on
 * that fragment.
 */
package com.obvalia.course.buy;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyConcernedCourseFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyConcernedCourseFragment substitute = (MyConcernedCourseFragment)target;
    // getArguments() must be non-null here; the tip itself is null when the key was never set.
    substitute.mTip = substitute.getArguments().getString("tip");
  }
}
