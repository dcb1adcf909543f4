// Stand-in for the Weibo SDK: signs in through the Weibo app; there is none here, so nobody is signed in.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
