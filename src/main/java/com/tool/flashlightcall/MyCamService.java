package com.tool.flashlightcall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

/**
 * Blinks the flash continuously until isThreadRun is cleared, and can optionally react to a shake.
 */
public class MyCamService extends Service {
	/**
	 * Held by each service instance, so a stopped instance's thread ends even when a new instance
	 * starts at once, and never touches the new instance's camera.
	 */
	private boolean isThreadRun = true;
	private Camera cam = null;
	private Context superContext = null;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeDetector mShakeDetector;
	
 
	
	private class MyFlashClass extends Thread {
		private Context mC = null;
		int flashCount = 0;

		public MyFlashClass(Context c) {
			mC = c;
			flashCount = 0;
		}

		public void run() {
			Parameters params = null;
			int sleepTime = CF.readDataInt(this.mC, SysConstraint.KEY_BLINK_SPEED, 10);// default = 10
			// Converts speed to a half-period: speed 10 gives (11-10)*50 = 50 ms on and 50 ms off,
			// and speed 1 gives 500 ms. Speeds above 10 give zero or less.
			sleepTime = (11 - sleepTime) * 50;

			while (isThreadRun) {
				// open the camera on the first pass or when it was lost
				if (flashCount == 0 || cam == null) {
					try {
						cam = Camera.open();
						params = cam.getParameters();
					} catch (Exception ex) {
						// the camera is busy: wait before the next try, so the loop does not spin
						SystemClock.sleep(sleepTime);
					}
				}
				try {
					params.setFlashMode(Parameters.FLASH_MODE_TORCH);
					cam.setParameters(params);
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
				} finally {
					// The off step sits in finally, so it runs even when the on step or its sleep
					// throws.
					try {
						params.setFlashMode(Parameters.FLASH_MODE_OFF);
						cam.setParameters(params);
						Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				}
				
				// flashCount advances only when startPreview succeeds, so until then every pass
				// reopens the camera.
				if (flashCount == 0) {//only do 1 time
					try {
						cam.startPreview();
						flashCount++;
					} catch (Exception ex) {

					}
				}
			}

			if (isThreadRun == false) {
				flashLightOff(mC);
			}
		}
	}

	public MyCamService() {

	}

	/**
	 * Stops the preview only on devices that report a flash, and releases the camera on every
	 * device. Any exception, including one from a null camera, is swallowed.
	 */
	public void flashLightOff(Context c) {
		try {
			if (c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				cam.stopPreview();
			}
			cam.release();
		} catch (Exception e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Reset before the thread starts. Every start command launches another thread.
		isThreadRun = true;
		new MyFlashClass(this).start();
		try{
			superContext = this;
			// The shake listener is registered only when this setting equals 1.
			int isUseShakeToStop = CF.readDataInt(superContext, SysConstraint.KEY_SHAKE_TO_STOP_FLASH, 0);
			if(isUseShakeToStop == 1){
				mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		        OnShakeScreen listener = new OnShakeScreen();
		        mShakeDetector = new ShakeDetector(listener, this);
		        mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
			}
		}catch(Exception ex){
			
		}
		
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		isThreadRun = false;
		flashLightOff(this);
		try{
			mSensorManager.unregisterListener(mShakeDetector);
		}catch(Exception ex){
			
		}
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		isThreadRun = false;
		flashLightOff(this);
		try{
			mSensorManager.unregisterListener(mShakeDetector);
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	class OnShakeScreen implements ShakeDetector.OnShakeListener {
		    @Override
		    public void onShake() {
		        Log.d("SAC", "SHAKEN");
		        isThreadRun = false;
		        flashLightOff(superContext);
		    }
		}
}
