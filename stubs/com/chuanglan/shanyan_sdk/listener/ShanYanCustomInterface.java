// Stand-in for the Chuanglan Shanyan one-key login SDK: told when a view added to the login screen is tapped.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
