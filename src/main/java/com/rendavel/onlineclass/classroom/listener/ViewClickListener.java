/*
 * Handles clicks on classroom views. The auto-click helper is notified first and the tracking
 * helper last. In between, a view that implements IUserInfoView and returns member info has its
 * user id sent to the web bridge and then to the user view register. Both registers are optional
 * and set through setters, and a null register is skipped.
 */
package com.rendavel.onlineclass.classroom.listener;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.rendavel.classroom.base.bridge.UserViewRegister;
import com.rendavel.classroom.base.bridge.WebBridgeRegister;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.image.MemberInfo;

public class ViewClickListener implements android.view.View.OnClickListener {

    private UserViewRegister userViewRegister;
    private WebBridgeRegister webBridgeRegister;

    public void setUserViewRegister(UserViewRegister userViewRegister) {
        this.userViewRegister = userViewRegister;
    }

    public void setWebBridgeRegister(WebBridgeRegister webBridge) {
        this.webBridgeRegister = webBridge;
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        AutoClickHelper.onViewClick(v);

        if (v instanceof IUserInfoView) {
            MemberInfo memberInfo = ((IUserInfoView) v).getUserInfo();

            if (memberInfo != null) {
                if (webBridgeRegister != null) {
                    // The true flag and the two zero coordinates are fixed, so only the user id
                    // changes between calls.
                    webBridgeRegister.notifyVideoPosition(memberInfo.getUserId(), true, 0.0F, 0.0F);
                }

                if (userViewRegister != null) {
                    userViewRegister.fireUserViewClick(memberInfo.getUserId());
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
