/*
 * Stand-in for the Google Maps SDK's internal map-click relay base (not served by Maven Central):
 * the map hands a tapped point to onMapClick.
 */
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.LatLng;

public abstract class j$a {
	public abstract void onMapClick(LatLng point);
}
