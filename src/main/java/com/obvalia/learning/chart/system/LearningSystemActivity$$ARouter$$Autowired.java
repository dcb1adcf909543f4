/*
 * Fills a LearningSystemActivity's courseId, currentLevel and level from the intent extras kid,
 * currentLevel and level; a missing extra leaves that field's current value in place.
 */
package com.obvalia.learning.chart.system;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class LearningSystemActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    LearningSystemActivity substitute = (LearningSystemActivity)target;
    substitute.courseId = substitute.getIntent().getLongExtra("kid", substitute.courseId);
    substitute.currentLevel = substitute.getIntent().getIntExtra("currentLevel", substitute.currentLevel);
    substitute.level = substitute.getIntent().getIntExtra("level", substitute.level);
  }
}
