/*
 * Turns accelerometer readings into shake events. The constructor registers the detector for the
 * default accelerometer at game rate. Each reading that arrives at least 70 ms after the last
 * accepted one is compared with that stored reading, and a large enough change calls the listener
 * given to setListener. unregister stops delivery.
 */
package com.calnovia.ehome.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇动，晃动监听类
 *
 * 摇一摇时，手机在某个方向需要一定的速度才能达到检测上的摇一摇。
 * 如果在平放中直接水平晃动，那么就需要水平方向力度大，才行。
 * 但如果是其它放置平面，那么力度不能太大，因为需要去除重力的影响。
 */
public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeListener listener;
    private Context context;
    private long lastTime;
    private float lastY;
    private float lastX;
    private float lastZ;

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    /**
     * 初始化注册传感器
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without the sensor service or an accelerometer nothing is registered, and no events
        // arrive.
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);    //加速度传感器
        }
        if (sensor != null && sensorManager != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * 注销
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        long currentTime = System.currentTimeMillis();
        //两次检测的时间间隔
        long diffTime = (currentTime - lastTime);
        //判断是否达到了检测时间间隔
        if (diffTime < 70) {
            return;
        }
        lastTime = currentTime;
        //当前x、y、z轴方向上的加速度
        float x = values[0];
        float y = values[1];
        float z = values[2];
        //<-------算法实现：向量相减之后取绝对值，再除以时间得到加速度------------>
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Speed is the change magnitude per millisecond times 10000. Example: a delta of (18, 24,
        // 0) has magnitude 30, so over 100 ms it gives 3000 and triggers, while over 200 ms it
        // gives 1500. On the first reading lastTime is 0, so diffTime is huge and speed stays near
        // zero.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
        //达到速度阀值时，发出提示
        if (speed >= 3000) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 设置监听器
     */
    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public interface ShakeListener {
        void onShake();
    }
}
