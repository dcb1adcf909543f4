/*
 * Copies launch extras from the activity's intent into its annotated fields when ARouter injection
 * runs on it. Each field is read under the same key the activity's start methods write, with the
 * field's current value as the default, so a missing extra leaves the field's initializer value in
 * place.
 */
package com.alvevel.reading.product.ui.pages;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PictureBookPagesActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PictureBookPagesActivity substitute = (PictureBookPagesActivity)target;
        substitute.mMode = substitute.getIntent().getIntExtra("mode", substitute.mMode);
        substitute.mTaskId = substitute.getIntent().getLongExtra("taskId", substitute.mTaskId);
        substitute.mProductId = substitute.getIntent().getLongExtra("productId", substitute.mProductId);
        substitute.bookId = substitute.getIntent().getLongExtra("bookId", substitute.bookId);
        // The key is spelled producType, the same spelling the start methods use when putting it.
        substitute.mProductType = substitute.getIntent().getIntExtra("producType", substitute.mProductType);
        substitute.orientationValue = substitute.getIntent().getIntExtra("orientation", substitute.orientationValue);
    }
}
