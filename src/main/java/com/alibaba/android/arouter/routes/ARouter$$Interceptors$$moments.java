package com.alibaba.android.arouter.routes;

import cn.obvalia.moments.component.CustomerProfileInterceptor;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;

import java.util.Map;

/**
 * The moments group's @Interceptor, keyed by its priority (9), which no other interceptor uses.
 */
public class ARouter$$Interceptors$$moments implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor) {
    interceptor.put(9, CustomerProfileInterceptor.class);
  }
}
