/*
 * Listens for sensor changes and, for ambient light events only, reads the lux level from the
 * first value of each event; the private constructor keeps the class from being created elsewhere.
 */
package com.rendavel.onlineclass.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 处理环境光强的管理类
 */
public class LightSensorManager {

    private LightSensorManager() {
    }

    private static class LightSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                float lux = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
