package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.obvalia.preview.PreviewPlayInterceptor;

import java.util.Map;

/**
 * The preview group's @Interceptor, keyed by its priority (8), which no other interceptor uses.
 */
public class ARouter$$Interceptors$$preview implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor) {
    interceptor.put(8, PreviewPlayInterceptor.class);
  }
}
