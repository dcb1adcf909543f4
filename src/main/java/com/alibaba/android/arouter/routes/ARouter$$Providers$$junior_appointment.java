/*
 * Registers two providers keyed by fully qualified interface names instead of paths. A lookup by
 * service type can then find each implementation, while the RouteMeta inside still keeps its own
 * path under the group "junior_appointment". Each key, its implementation class and its path must
 * be kept consistent together.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.junior.appointment.component.AppointmentServiceImpl;
import cn.obvalia.junior.appointment.component.TeacherBindService;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$junior_appointment implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key names the service interface, and the implementation class and path inside the
    // RouteMeta belong to this group.
    providers.put("com.obvalia.talk.baseservice.service.AppointmentService", RouteMeta.build(RouteType.PROVIDER, AppointmentServiceImpl.class, "/junior_appointment/service/appointment/class", "junior_appointment", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.AppointmentTeacherBindService", RouteMeta.build(RouteType.PROVIDER, TeacherBindService.class, "/junior_appointment/service/teacher/binder", "junior_appointment", null, -1, -2147483648));
  }
}
