/*
 * Reports a shake to its listener when gravity-free acceleration passes a threshold on more than
 * MIN_MOVEMENTS readings within MAX_SHAKE_DURATION milliseconds of the first strong reading. Each
 * reading first updates the low-pass gravity estimate and the linear acceleration. The largest
 * axis value then drives a small counter state, which resets after a shake or a timeout.
 */
package com.tool.flashlightcall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {

	private static final int MIN_MOVEMENTS = 2;
	private static final int MAX_SHAKE_DURATION = 500;
	private static int MIN_SHAKE_ACCELERATION = 5;

	private static final int X = 0;
	private static final int Y = 1;
	private static final int Z = 2;

	private float[] mGravity = { 0f, 0f, 0f };
	private float[] mLinearAcceleration = { 0f, 0f, 0f };

	public interface OnShakeListener {
		/**
		 * You have to implement this interface in order to receive the proper
		 * callbacks from the detector. onShake() will be called when there is a
		 * shake.
		 */
		void onShake();
	}

	private OnShakeListener mShakeListener;
	long startTime = 0;
	int moveCount = 0;


	public ShakeDetector(OnShakeListener shakeListener, Context mContext) {
		mShakeListener = shakeListener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		setCurrentAcceleration(event);

		float maxLinearAcceleration = getMaxCurrentLinearAcceleration();
		// Overwrites the initial 5 on every reading, so the threshold in effect is 6.
		MIN_SHAKE_ACCELERATION = 6;
		if (maxLinearAcceleration > MIN_SHAKE_ACCELERATION) {
			long now = System.currentTimeMillis();

			// The first strong reading opens the 500 ms window; e.g. readings at 0, 120 and 250 ms
			// give moveCount 3, which exceeds 2 and fires onShake.
			if (startTime == 0) {
				startTime = now;
			}
			long elapsedTime = now - startTime;
			if (elapsedTime > MAX_SHAKE_DURATION) {
				// A reading past the window only resets the state; it is not counted as the first
				// reading of a new window.
				resetShakeDetection();
			} else {
				moveCount++;

				if (moveCount > MIN_MOVEMENTS) {
					mShakeListener.onShake();
					resetShakeDetection();
				}
			}
		}
	}

	private void setCurrentAcceleration(SensorEvent event) {

		// Low-pass filter isolates gravity; the remainder is linear acceleration
		final float alpha = 0.8f;
		// Gravity starts at zero, so early readings look like motion: a first z of 9.8 gives
		// gravity 1.96 and linear acceleration 7.84, which is above the threshold.
		mGravity[X] = alpha * mGravity[X] + (1 - alpha) * event.values[X];
		mGravity[Y] = alpha * mGravity[Y] + (1 - alpha) * event.values[Y];
		mGravity[Z] = alpha * mGravity[Z] + (1 - alpha) * event.values[Z];

		mLinearAcceleration[X] = event.values[X] - mGravity[X];
		mLinearAcceleration[Y] = event.values[Y] - mGravity[Y];
		mLinearAcceleration[Z] = event.values[Z] - mGravity[Z];

	}

	/**
	 * This is a signed maximum, so strong motion that appears only as negative values does not
	 * count.
	 */
	private float getMaxCurrentLinearAcceleration() {
		float maxLinearAcceleration = mLinearAcceleration[X];
		if (mLinearAcceleration[Y] > maxLinearAcceleration) {
			maxLinearAcceleration = mLinearAcceleration[Y];
		}

		if (mLinearAcceleration[Z] > maxLinearAcceleration) {
			maxLinearAcceleration = mLinearAcceleration[Z];
		}

		return maxLinearAcceleration;
	}

	private void resetShakeDetection() {
		startTime = 0;
		moveCount = 0;
	}
}
