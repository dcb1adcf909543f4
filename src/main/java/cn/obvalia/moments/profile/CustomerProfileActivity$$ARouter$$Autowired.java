/*
 * Fills a CustomerProfileActivity's memberInfo field from the "memberInfo" serializable extra of
 * its launching intent when ARouter injection runs, and fetches the SerializationService from
 * ARouter on every call.
 */
package cn.obvalia.moments.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;

public class CustomerProfileActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomerProfileActivity substitute = (CustomerProfileActivity)target;
    // A missing extra leaves memberInfo null, which the activity's initData reports by returning
    // false.
    substitute.memberInfo = (com.obvalia.image.MemberInfo)substitute.getIntent().getSerializableExtra("memberInfo");
  }
}
