package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.obvalia.learning.chart.LearningChartInterceptor;

import java.util.Map;

/**
 * The learning group's @Interceptor, keyed by its priority (7), which no other interceptor uses.
 */
public class ARouter$$Interceptors$$learning implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor) {
    interceptor.put(7, LearningChartInterceptor.class);
  }
}
