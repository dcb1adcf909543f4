/*
 * Receives MiPush callbacks. onCommandResult and onReceiveRegisterResult both take the b() command
 * and the first c() argument, and keep that argument as regId when the command is "register" and
 * e() is 0. Only onReceiveRegisterResult then binds it through PushBinderManager. The three
 * message callbacks log and pick a local value from h() or a(). onRequirePermissions logs the
 * requested permissions after the superclass handles them.
 */
package com.weldalor.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.weldalor.push.PushBinderManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Per-receiver field, overwritten by whichever register callback sees e() equal to 0.
     */
    private String regId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("XiaomiPush", "onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.b();
        List<String> arguments = miPushCommandMessage.c();
        // A null or empty argument list gives cmdArg1 null, and a successful register then stores
        // null in regId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            // Only the "register" command is handled. Other commands leave regId unchanged, and a
            // nonzero e() only logs d().
            if (miPushCommandMessage.e() == 0) {
                regId = cmdArg1;
                Log.e("Morgan", "cccc:2regId:" + regId);
            } else {
                Log.e("Morgan", "cccc:mi register failed " + miPushCommandMessage.d());
            }
        }
    }


    /**
     * 当收到通知推送时调回的方法。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        Log.v("XiaomiPush", "onNotificationMessageArrived is called. " + miPushMessage.toString());
        String msgTopic = miPushMessage.h();
        String msgAlias = "";
        // h() wins when non-empty, otherwise a() if non-empty. For example, h() empty and a() "x"
        // gives "x"; with both empty the initial value stays.
        if (!TextUtils.isEmpty(msgTopic)) {
            msgAlias = msgTopic;
        } else if (!TextUtils.isEmpty(miPushMessage.a())) {
            msgAlias = miPushMessage.a();
        }
    }

    /**
     * 当用户点击推送通知时被调回。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        Log.v("XiaomiPush", "onNotificationMessageClicked is called. " + miPushMessage.toString());
        String msgTopic = miPushMessage.h();
        String msgAlias = "";
        if (!TextUtils.isEmpty(msgTopic)) {
            msgAlias = msgTopic;
        } else if (!TextUtils.isEmpty(miPushMessage.a())) {
            msgAlias = miPushMessage.a();
        }
    }

    /**
     * 当接收透传消息时调回的方法。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.v("XiaomiPush", "onReceivePassThroughMessage is called. " + miPushMessage.toString());
        String msgTopic = miPushMessage.h();
        String msgAlias = "";
        if (!TextUtils.isEmpty(msgTopic)) {
            msgAlias = msgTopic;
        } else if (!TextUtils.isEmpty(miPushMessage.a())) {
            msgAlias = miPushMessage.a();
        }
    }

    /**
     * 当注册请求成功或失败之后调回的方法
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v("XiaomiPush", "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.b();
        List<String> arguments = miPushCommandMessage.c();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        if ("register".equals(command)) {
            if (miPushCommandMessage.e() == 0) {
                regId = cmdArg1;
                Log.e("Morgan", "cccc:1regId:" + regId);
                // The non-empty check stops a null first argument from reaching bindToken.
                if (!TextUtils.isEmpty(regId)) {
                    PushBinderManager.getInstance().bindToken(regId);
                }
            }
        }
    }


    /**
     * SDK 需要权限时调用。
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // The superclass runs before the log so the SDK's own permission handling is kept.
        super.onRequirePermissions(context, permissions);
        Log.e("XiaomiPush", "onRequirePermissions is called. " + "need permission" + joinPermissions(permissions));
    }


    /**
     * Builds a space-separated list with a leading and a trailing space. For example, {"A","B"}
     * gives " A B " and an empty array gives " "; a null array throws in the loop.
     */
    public String joinPermissions(String[] permissions) {
        String res = " ";
        for (String permission : permissions) {
            res += permission + " ";
        }
        return res;
    }
}
