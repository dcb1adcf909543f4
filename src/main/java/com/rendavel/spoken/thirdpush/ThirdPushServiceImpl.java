package com.rendavel.spoken.thirdpush;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weldalor.push.huawei.HmsUtil;
import com.weldalor.push.oppo.OppoPushUtil;
import com.weldalor.push.utils.ThirdPushRomChecker;
import com.weldalor.push.vivo.VivoPushUtil;
import com.weldalor.push.xiaomi.MiPushUtil;
import com.obvalia.talk.baseservice.service.ThirdPushService;

/**
 * Third-party (phone maker) push for mainland builds: BaseApp asks for it at start, and it
 * registers with the push of the ROM the phone runs. Other phones keep only the app's own push.
 */
@Route(path = "/baseui/third/push/service")
public class ThirdPushServiceImpl implements ThirdPushService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initThirdPush(Application application) {
        if (ThirdPushRomChecker.isMiui()) {
            MiPushUtil.init(application);
        } else if (ThirdPushRomChecker.isEmui()) {
            HmsUtil.reportToken(application);
        } else if (ThirdPushRomChecker.isOppo()) {
            OppoPushUtil.register(application);
        } else if (ThirdPushRomChecker.isVivo()) {
            VivoPushUtil.initPush(application);
        }
    }
}
