/*
 * Sets student from the "student" serializable extra and lessonId from the "lesson_id" long extra;
 * a missing student extra gives null, while a missing lesson_id keeps the current lessonId.
 */
package com.obvalia.report.view;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.obvalia.image.MemberInfo;

public class ReportStudentActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    ReportStudentActivity substitute = (ReportStudentActivity)target;
    substitute.student = (MemberInfo) substitute.getIntent().getSerializableExtra("student");
    substitute.lessonId = substitute.getIntent().getLongExtra("lesson_id", substitute.lessonId);
  }
}
