/*
 * Copies the "order" extra from an AdviceSingleClassActivity's intent into its mOrder field when
 * inject is called on it.
 */
package com.rendavel.rating.teacher;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.rating.model.Order;

public class AdviceSingleClassActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AdviceSingleClassActivity substitute = (AdviceSingleClassActivity)target;
        // The extra is read as Serializable and cast, so an absent extra leaves mOrder null.
        substitute.mOrder = (Order)substitute.getIntent().getSerializableExtra("order");
    }
}
