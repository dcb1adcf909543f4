/*
 * Turns raw angles from OrientationEventListener into one of four stored angles and names them
 * portrait or landscape.
 */
package com.obvalia.autotracker;

import android.content.Context;
import android.view.OrientationEventListener;

public class SensorsDataScreenOrientationDetector extends OrientationEventListener {

    private int orientation;

    public SensorsDataScreenOrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    /**
     * Returns null only for values other than 0, 90, 180 and 270; the field starts at 0, so the
     * answer before any reading is portrait.
     */
    public String getOrientationName() {
        switch (orientation) {
            case 0:
            case 180:
                return "portrait";
            case 90:
            case 270: {
                return "landscape";
            }
        }
        return null;
    }

    @Override
    public void onOrientationChanged(int o) {
        if (o == -1) {
            return; //手机平放时，检测不到有效的角度
        }
        //可以根据不同角度检测处理，这里只检测四个角度的改变
        if (o >= 45 && o <= 315) {
            if (o > 45 && o < 135) {
                orientation = 90;
            } else if (o > 135 && o < 225) {
                orientation = 180;
            } else if (o > 225 && o < 315) {
                orientation = 270;
            }
        } else {
            orientation = 0;
        }
    }
}
