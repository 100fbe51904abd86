package com.tool.flashlightcall;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.IBinder;

/**
 * Blinks the torch through the legacy Camera API a configured number of times, then cancels
 * notification 6789 and stops itself.
 */
public class SmsCamService extends Service {

	/**
	 * Held by each service instance, so the thread of an instance that was stopped for a newer SMS
	 * ends at its next blink and never touches the new instance's camera.
	 */
	private Camera cam = null;
	private boolean isThreadRun = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void stopService() {
		try {
			this.stopSelf();
		} catch (Exception e) {
		}
	}

	/**
	 * Release errors are swallowed. This matters because run() and onDestroy both call this on the
	 * same camera. The preview is stopped only where a flash is reported; the camera is released
	 * on every device.
	 */
	public void flashLightOff(Context con) {

		try {
			if (con.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH)) {
				cam.stopPreview();
			}
			cam.release();
		} catch (Exception e) {
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new MyFlashClass(this).start();
		// Asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	private class MyFlashClass extends Thread {
		private Context mC = null;

		public MyFlashClass(Context con) {
			mC = con;
			i = 0;
		}

		int i = 0;

		public void run() {
			Camera.Parameters p = null;
			int repeatTime = CF.readDataInt(mC,
					SysConstraint.KEY_BLINK_SPEED_SMS, 10);
			// Maps speed 1..10 to a half-period in ms. Speed 10 gives 50 ms on and 50 off, and
			// speed 1 gives 500 ms.
			repeatTime = (11 - repeatTime) * 50;
			int numberofTime = CF.readDataInt(mC,
					SysConstraint.KEY_SMS_BLINK_TIME, 3);
			// Runs numberofTime blinks, the default of 3 gives 3, or fewer when the service stops.
			while (i < numberofTime && isThreadRun) {
				if (i == 0 || cam == null) {
					try {
						cam = Camera.open();
						p = cam.getParameters();
					} catch (Exception ex) {
					}
				}
				try {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					cam.setParameters(p);
					Thread.sleep(repeatTime);
				} catch (Exception ex) {
				} finally {
					try {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						cam.setParameters(p);
						Thread.sleep(repeatTime);
					} catch (Exception ex) {

					}
				}
				if (i == 0) {
					try {
						cam.startPreview();
					} catch (Exception ex) {
					}
				}
				i++;
			}
			// Stop notification
			NotificationManager notif = (NotificationManager) mC
					.getSystemService(Service.NOTIFICATION_SERVICE);
			notif.cancel(6789);

			flashLightOff(mC);
			stopService();
		}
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
}
