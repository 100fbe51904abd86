/*
 * Runs the flash services and ShakeDetector directly, with the camera shadowed by RecordingCamera.
 * The assertions read its recorded flash modes and their times, the last camera opened, and the
 * torch count. The services blink on their own threads, so the tests wait with await and sleep.
 * They then check the blink count, that the camera was released, and that no change comes after
 * the end. The call flash runs until it is destroyed or shaken; the SMS and notification flashes
 * blink a saved count and stop themselves.
 */
package com.tool.flashlightcall;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.tool.flashlightcall.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flash services, and the shake rule. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingCamera.class)
public class FlashServicesTest {

	@Before
	public void deviceWithFlash() {
		// RecordingCamera's record is static, so it is cleared before each test.
		RecordingCamera.reset();
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	@Test
	public void callFlashBlinksAtThePhoneSpeedUntilStopped() throws Exception {
		CF.writeData(app(), SysConstraint.KEY_BLINK_SPEED, 6);
		// Blinking runs on a background thread, so the test waits for at least two torch-ons.
		ServiceController<MyCamService> service = Robolectric.buildService(MyCamService.class).create().startCommand(0, 1);
		await(() -> RecordingCamera.torches() >= 2);
		// Destroying the service must release the camera and end the blink thread.
		service.destroy();
		assertTrue(shadowOf(RecordingCamera.last).isReleased());
		// After one second, the number of recorded mode changes must stay the same for another 600
		// ms, and the last change must be off.
		Thread.sleep(1000);
		int changes = RecordingCamera.modes.size();
		Thread.sleep(600);
		assertEquals(changes, RecordingCamera.modes.size());
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, RecordingCamera.modes.get(changes - 1));
		// speed 6: (11 - 6) * 50 = 250 ms on, then off
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, RecordingCamera.modes.get(0));
		// The gap from the first torch to the next change is at least the 250 ms on-time.
		assertTrue(RecordingCamera.times.get(1) - RecordingCamera.times.get(0) >= 250);
	}

	@Test
	public void aShakeTurnsTheCallFlashOff() throws Exception {
		CF.writeData(app(), SysConstraint.KEY_SHAKE_TO_STOP_FLASH, 1);
		ServiceController<MyCamService> service = Robolectric.buildService(MyCamService.class).create();
		// The accelerometer is added before startCommand, so the service has a sensor to listen to
		// once it starts.
		SensorManager sensors = (SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		service.startCommand(0, 1);
		await(() -> RecordingCamera.torches() >= 1);
		// Three strong samples, one per axis, are one shake under the rule tested at the end of
		// this class.
		for (float[] values : new float[][] { { 30, 0, 0 }, { 0, 30, 0 }, { 0, 0, 30 } }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
		}
		assertTrue(shadowOf(RecordingCamera.last).isReleased());
		// and the blink thread ends, changing the flash no more
		Thread.sleep(200);
		// No mode change in the next 300 ms shows that the blink thread has ended.
		int changes = RecordingCamera.modes.size();
		Thread.sleep(300);
		assertEquals(changes, RecordingCamera.modes.size());
		service.destroy();
	}

	@Test
	public void smsFlashBlinksTheSavedCountThenCleansUp() throws Exception {
		// Count 2: the service must blink twice, stop itself, release the camera and cancel
		// notification 6789, which is posted just before.
		CF.writeData(app(), SysConstraint.KEY_SMS_BLINK_TIME, 2);
		CF.showNotification(app(), "stop", "Flash Alert Light", "stop");
		ServiceController<SmsCamService> service = Robolectric.buildService(SmsCamService.class).create().startCommand(0, 1);
		await(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals(2, RecordingCamera.torches());
		assertTrue(shadowOf(RecordingCamera.last).isReleased());
		assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6789));
	}

	@Test
	public void aRestartForASecondSmsEndsTheFirstCycleAndLeavesTheNewOneItsCamera() throws Exception {
		CF.writeData(app(), SysConstraint.KEY_BLINK_SPEED_SMS, 1);
		ServiceController<SmsCamService> first = Robolectric.buildService(SmsCamService.class).create().startCommand(0, 1);
		// Waits for the first cycle's first torch before replacing it.
		await(() -> RecordingCamera.torches() == 1);
		Camera firstCamera = RecordingCamera.last;
		// SmsReceiver stops the running service and starts it again
		first.destroy();
		ServiceController<SmsCamService> second = Robolectric.buildService(SmsCamService.class).create().startCommand(0, 1);
		// The second service opens a camera of its own.
		await(() -> RecordingCamera.last != firstCamera);
		Camera secondCamera = RecordingCamera.last;
		await(() -> shadowOf(first.get()).isStoppedBySelf());
		// The first cycle ends afterwards, yet the second camera stays unreleased.
		assertFalse(shadowOf(secondCamera).isReleased());
		await(() -> shadowOf(second.get()).isStoppedBySelf());
		// One torch from the first cycle and three from the second, which had no blink count
		// saved.
		assertEquals(1 + 3, RecordingCamera.torches());
	}

	@Test
	public void smsFlashOnADeviceWithoutAFlashStillReleasesTheCamera() throws Exception {
		// With the flash feature off, the service must still stop itself and release the camera it
		// opened.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		CF.writeData(app(), SysConstraint.KEY_SMS_BLINK_TIME, 1);
		ServiceController<SmsCamService> service = Robolectric.buildService(SmsCamService.class).create().startCommand(0, 1);
		await(() -> shadowOf(service.get()).isStoppedBySelf());
		assertTrue(shadowOf(RecordingCamera.last).isReleased());
	}

	@Test
	public void notificationFlashBlinksThePackagesCount() throws Exception {
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + "com.chat", 4);
		// com.mail's count of 1 is written so that mixing up the packages would show as one blink
		// instead of four.
		CF.writeData(app(), SysConstraint.KEY_PREFIX_NOTIFICATION_BLINK_TIME + "com.mail", 1);
		Intent intent = new Intent(app(), NotificationFlashService.class).putExtra(NotificationFlashService.EXTRA_PACKAGE_NAME, "com.chat");
		ServiceController<NotificationFlashService> service = Robolectric.buildService(NotificationFlashService.class, intent).create().startCommand(0, 1);
		await(() -> shadowOf(service.get()).isStoppedBySelf());
		assertEquals(4, RecordingCamera.torches());
		assertTrue(shadowOf(RecordingCamera.last).isReleased());
	}

	@Test
	public void aStickyRestartWithoutAnIntentStopsTheNotificationFlash() {
		NotificationFlashService service = Robolectric.buildService(NotificationFlashService.class).create().get();
		// A null intent carries no package, and the service must then stop itself.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void aThirdStrongSampleWithin500msShakesAndALateOneRestartsTheCount() throws Exception {
		int[] shakes = { 0 };
		// Drives ShakeDetector directly through onSensorChanged. The listener counts shakes in a
		// one-element array.
		ShakeDetector detector = new ShakeDetector(() -> shakes[0]++, app());
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		float[][] strong = { { 30, 0, 0 }, { 0, 30, 0 }, { 0, 0, 30 } };
		for (float[] values : strong) {
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
		}
		// Three strong samples in quick succession give the first shake.
		assertEquals(1, shakes[0]);

		// One more strong sample, which starts a new count.
		detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(strong[0]).build());
		// Waiting past 500 ms makes the next sample late.
		Thread.sleep(520);
		for (float[] values : strong) {
			// The first of these samples is late and restarts the count. The assertions show that
			// no shake comes from these three, so the late sample itself is not counted.
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
			assertEquals(1, shakes[0]);
		}
		// The fourth strong sample since the pause, and the third after the late one, gives the
		// second shake.
		detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(strong[0]).build());
		assertEquals(2, shakes[0]);
	}
}
