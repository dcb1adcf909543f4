/*
 * Maps interceptor priority 6 to one interceptor class in the caller's map. Map.put replaces any
 * class already stored under 6, so two modules using the same priority cannot both be kept.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.junior.appointment.component.AppointmentInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

public class ARouter$$Interceptors$$junior_appointment implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor) {
    interceptor.put(6, AppointmentInterceptor.class);
  }
}
