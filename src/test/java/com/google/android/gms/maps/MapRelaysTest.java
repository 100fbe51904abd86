/*
 * Checks that GoogleMap$8 passes a tapped point, and GoogleMap$9 a long-pressed point, to the
 * listener each was built with. Both relays share one list-adding listener, so the list's order
 * shows that each relay fired exactly once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The map relays hand the point to their listener. */
public class MapRelaysTest {

	@Test
	public void tapAndLongPressReachTheirListeners() {
		List<LatLng> points = new ArrayList<LatLng>();
		LatLng tapped = new LatLng(21.03, 105.85);
		LatLng pressed = new LatLng(-33.9, 151.2);
		new GoogleMap$8(new GoogleMap(), points::add).onMapClick(tapped);
		new GoogleMap$9(new GoogleMap(), points::add).onMapLongClick(pressed);
		assertEquals(2, points.size());
		// assertSame proves the listener receives the very LatLng objects that were passed in.
		assertSame(tapped, points.get(0));
		assertSame(pressed, points.get(1));
	}
}
