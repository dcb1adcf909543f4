// Stand-in for OPPO push (heytap mcssdk): told the results of register and unregister.
package com.heytap.mcssdk.callback;

public class PushAdapter {
    public void onRegister(int responseCode, String registerID) {
    }

    public void onUnRegister(int responseCode) {
    }
}
