/*
 * Detects shakes with the accelerometer. The constructor starts listening immediately. Each sensor
 * event is reduced to a total acceleration in multiples of g. Readings of at least 2 g raise
 * onShake, unless the previous accepted shake was less than 1000 ms earlier. start and stop
 * register and unregister the sensor, and the listening flag keeps start from registering twice.
 */
package com.lanraria.onlinemart.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：通过加速度传感器检测手机的晃动，创建后即开始监听
 */
public class ShakeListener implements SensorEventListener {

	/**
	 * 加速度超过重力加速度的倍数时视为晃动
	 */
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.0F;
	/**
	 * 两次晃动之间的最短间隔（毫秒）
	 */
	private static final long SHAKE_INTERVAL_TIME = 1000;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	/**
	 * True only when registerListener reported success, so a failed registration lets a later
	 * start() try again.
	 */
	private boolean listening = false;
	/**
	 * Zero means no shake has been accepted yet; it is updated only when a shake is accepted.
	 */
	private long lastShakeTime = 0;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	/**
	 * 开始监听，回调在主线程中进行
	 */
	public void start() {
		// Does nothing when already registered or when the device has no sensor service.
		if (listening || sensorManager == null) {
			return;
		}
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			listening = sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		listening = false;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Dividing by GRAVITY_EARTH gives multiples of g. At rest, values (0, 0, 9.81) give about
		// 1.0 g, below the threshold. Values (15, 10, 9.81) give about 1.53, 1.02 and 1.0, which
		// combine to about 2.09 g and count as a shake.
		float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
		float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
		float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
		double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
		if (gForce < SHAKE_THRESHOLD_GRAVITY) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		// For example, with a shake accepted at 5000 ms, one at 5600 ms is dropped (600 < 1000)
		// and one at 6100 ms is accepted, because dropped shakes do not move lastShakeTime.
		if (lastShakeTime != 0 && now - lastShakeTime < SHAKE_INTERVAL_TIME) {
			return;
		}
		lastShakeTime = now;
		if (onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 晃动回调
	 */
	public interface OnShakeListener {
		void onShake();
	}
}
