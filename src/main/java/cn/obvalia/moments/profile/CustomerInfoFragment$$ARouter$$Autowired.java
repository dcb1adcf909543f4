/*
 * Copies the routed "memberInfo" argument into a CustomerInfoFragment. inject first fetches the
 * serialization service, then reads the Serializable from the fragment's arguments bundle into its
 * package-visible memberInfo field.
 */
package cn.obvalia.moments.profile;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;

public class CustomerInfoFragment$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CustomerInfoFragment substitute = (CustomerInfoFragment)target;
    // getArguments() must be non-null when inject runs. If the bundle has no "memberInfo" key,
    // memberInfo stays null and the fragment skips its setup.
    substitute.memberInfo = (MemberInfo)substitute.getArguments().getSerializable("memberInfo");
  }
}
