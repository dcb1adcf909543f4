// Stand-in for the Meiqia customer chat SDK: the chat service; there is none here, so opening and closing it do nothing.
package com.meiqia.core;

import android.content.Context;

public class MQManager {
    private static final MQManager INSTANCE = new MQManager();

    private MQManager() {
    }

    public static MQManager getInstance(Context context) {
        return INSTANCE;
    }

    public void openMeiqiaService() {
    }

    public void closeMeiqiaService() {
    }

    public void setClientOffline() {
    }
}
