/*
 * A Robolectric shadow of android.hardware.Camera that keeps ShadowCamera's behaviour. It also
 * records each flash mode that is set, with a millisecond timestamp, and the last opened camera.
 * This state is static and outlives a single test, so reset() clears it; torches() counts how
 * often the torch mode was set.
 */
package com.tool.flashlightcall;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's camera, also recording each flash mode that is set and when: the torch as seen.
 */
@Implements(Camera.class)
public class RecordingCamera extends ShadowCamera {
	/**
	 * modes and times each gain one entry per setParameters call, so index i in both lists
	 * describes the same call. Synchronized wrappers keep adds from other threads from corrupting
	 * the lists.
	 */
	static final List<String> modes = Collections.synchronizedList(new ArrayList<String>());
	static final List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
	static volatile Camera last;

	static void reset() {
		modes.clear();
		times.clear();
		last = null;
	}

	@Implementation
	protected static Camera open() {
		last = ShadowCamera.open();
		return last;
	}

	@Implementation
	protected void setParameters(Camera.Parameters params) {
		// nanoTime divided by 1000000 gives milliseconds on a monotonic clock. That suits gaps
		// between flashes but is not wall time.
		times.add(System.nanoTime() / 1000000);
		modes.add(params.getFlashMode());
		super.setParameters(params);
	}

	/**
	 * Counts the calls that set torch mode: for example, three blinks that each set torch give 3.
	 */
	static int torches() {
		return Collections.frequency(modes, Camera.Parameters.FLASH_MODE_TORCH);
	}
}
