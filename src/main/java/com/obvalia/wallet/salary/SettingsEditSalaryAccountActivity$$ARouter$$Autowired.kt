/*
 * Looks up ARouter's serialization service, then copies the "editMode" boolean extra from the
 * launching intent onto the activity's isEditMode field, keeping the field's current value when
 * the extra is absent.
 */
package com.obvalia.wallet.salary

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingsEditSalaryAccountActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is called with any other kind of target.
        val substitute = target as SettingsEditSalaryAccountActivity
        substitute.isEditMode =
            substitute.intent.getBooleanExtra("editMode", substitute.isEditMode)
    }
}
