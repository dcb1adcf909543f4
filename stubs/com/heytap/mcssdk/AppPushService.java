// Stand-in for OPPO push (heytap mcssdk): the app-side push service; nothing is handed to it here.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
