/*
 * Fills the fields of InteractivePictureBookHomepageActivity from its launch intent when ARouter
 * calls inject on the activity.
 */
package com.obvalia.intensive_reading;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InteractivePictureBookHomepageActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // courseId keeps its current value (0) when the "kid" extra is absent.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // target must be that activity, or this cast throws ClassCastException.
        InteractivePictureBookHomepageActivity substitute = (InteractivePictureBookHomepageActivity)target;
        substitute.courseId = substitute.getIntent().getLongExtra("kid", substitute.courseId);
    }
}
