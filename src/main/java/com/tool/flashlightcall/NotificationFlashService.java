package com.tool.flashlightcall;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.IBinder;

/**
 * Blinks the flash a stored number of times for one notifying app, then cancels the notification
 * and stops itself.
 */
public class NotificationFlashService extends Service {
	public static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";
	/**
	 * Held by each service instance, so the thread of an instance that was stopped for a newer
	 * notification ends at its next blink and never touches the new instance's camera.
	 */
	private Camera cam = null;
	private boolean isThreadRun = true;
	
	private String packageName = "";

	public NotificationFlashService() {

	}

	public void stopService() {
		try {
			stopSelf();
		} catch (Exception e) {

		}
	}
	
	
	private class MyFlashClass extends Thread {
		private Context mC = null;
		int flashCount = 0;

		public MyFlashClass(Context c) {
			mC = c;
			flashCount = 0;
		}

		public void run() {			
			Parameters params = null;
			// Reads the per-package speed and count under the same defaults as the settings
			// dialog; speed 10 gives 50 ms on and 50 ms off.
			int sleepTime = CF.readDataInt(mC, SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_SPEED + packageName, 10);// default = 10
			sleepTime = (11 - sleepTime) * 50;
			
			int blinkTime = CF.readDataInt(mC, SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + packageName, 3);
			// flashCount starts at 0 and the test is <, so the loop runs blinkTime times: the
			// default 3 gives 3 blinks, and 0 or a negative count gives none. It ends early when
			// the service stops.
			while (flashCount < blinkTime && isThreadRun) {
				// open the camera on the first pass or when it was lost
				if (flashCount == 0 || cam == null) {
					try {
						cam = Camera.open();
						params = cam.getParameters();
					} catch (Exception ex) {

					}
				}
				try {
					params.setFlashMode(Parameters.FLASH_MODE_TORCH);
					cam.setParameters(params);
					Thread.sleep(sleepTime);
				} catch (Exception ex) {
				} finally {
					try {
						params.setFlashMode(Parameters.FLASH_MODE_OFF);
						cam.setParameters(params);
						Thread.sleep(sleepTime);
					} catch (Exception e) {
					}
				}
				
				if (flashCount == 0) {//only do 1 time
					try {
						cam.startPreview();						
					} catch (Exception ex) {

					}
				}
				flashCount++;
			}	
			NotificationManager mNotificationManager = (NotificationManager) mC.getSystemService(Context.NOTIFICATION_SERVICE);
			// 6789 is the same notification id that PhoneCallReceiver cancels.
			mNotificationManager.cancel(6789);
			flashLightOff(mC);
			stopService();
		}
	}

	public void flashLightOff(Context c) {
		try {
			if (c.getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_FLASH)) {
				cam.stopPreview();
			}
			cam.release();
		} catch (Exception e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the process was killed brings no intent, so no app to flash for.
		if (intent == null) {
			stopService();
			return START_NOT_STICKY;
		}
		// The package name selects which per-app speed and count keys the thread reads.
		packageName = intent.getExtras().getString(EXTRA_PACKAGE_NAME);
		new MyFlashClass(this).start();	
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		flashLightOff(this);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		isThreadRun = false;
		flashLightOff(this);
		super.onDestroy();
	}

	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


}
