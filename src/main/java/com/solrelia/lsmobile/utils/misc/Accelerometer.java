package com.solrelia.lsmobile.utils.misc;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Accelerometer implements SensorEventListener {

	public static final int ANGLE_0 = 0;
	public static final int ANGLE_90 = 90;
	public static final int ANGLE_180 = 180;
	public static final int ANGLE_270 = 270;

	private Activity mActivity;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Current rotation angle
	 */
	private int mCurrentAngle;

	/**
	 * Listener to interface
	 */
	private OnRotationChanged mOnRotationChanged;

	/**
	 * Constructor
	 *
	 * @param activity
	 */
	public Accelerometer(Activity activity) {
		mActivity = activity;
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	/**
	 * Returns new rotation parameters to calling classes
	 *
	 * @param event
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;

		if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			manageRotation(event.values);
		}
	}

	/**
	 * Process the rotations of the accelerometer
	 *
	 * @param values
	 */
	private void manageRotation(float[] values) {
		float x = values[0], y = values[1], z = values[2];

		float xs = Math.abs(x), ys = Math.abs(y), zs = Math.abs(z);

		// Gravity mostly on the z axis means the device lies flat, so nothing is reported and the
		// last angle is kept.
		if (zs > xs && zs > ys) {
			return;
		}

		// The stronger horizontal axis picks the angle, and a tie goes to the y branch. For
		// example, x=-9, y=2 gives 270, and x=3, y=3 gives 0.
		if (Math.abs(x) > Math.abs(y)) {
			if (x < 0) {
				sendNewRotation(ANGLE_270);
			} else {
				sendNewRotation(ANGLE_90);
			}
		} else {
			if (y < 0) {
				sendNewRotation(ANGLE_180);
			} else {
				sendNewRotation(ANGLE_0);
			}
		}
	}

	/**
	 * Send and update angle rotation
	 *
	 * @param angle
	 */
	private void sendNewRotation(int angle) {
		// Fires only when the angle changes. mCurrentAngle starts at 0, so a first upright reading
		// is not reported. Without a listener the stored angle is not updated either.
		if (mOnRotationChanged != null && mCurrentAngle != angle) {
			mOnRotationChanged.rotation(angle);
			mCurrentAngle = angle;
		}
	}

	/**
	 * Start the listener
	 */
	public void startListener() {
		// The sensor manager keeps calling this object until stopListener is called.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * Stop the listener
	 */
	public void stopListener() {
		mSensorManager.unregisterListener(this, mSensor);
	}

	/**
	 * Sets the listener
	 *
	 * @param onRotationChangedListener
	 */
	public void setOnRotationChangedListener(OnRotationChanged onRotationChangedListener) {
		mOnRotationChanged = onRotationChangedListener;
	}

	/**
	 * Not in use, must be defined as is.
	 *
	 * @param sensor
	 * @param accuracy
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Interface for getting the rotations updates.
	 */
	public interface OnRotationChanged {
		void rotation(int rotation);
	}
}
