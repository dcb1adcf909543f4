// Stand-in for the Chuanglan Shanyan one-key login SDK: the SDK's login screen; it is never opened here.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class ShanYanOneKeyActivity extends Activity {
}
