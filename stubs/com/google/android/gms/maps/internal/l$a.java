/*
 * Stand-in for the Google Maps SDK's internal map-long-click relay base (not served by Maven
 * Central): the map hands a long-pressed point to onMapLongClick.
 */
package com.google.android.gms.maps.internal;

import com.google.android.gms.maps.model.LatLng;

public abstract class l$a {
	public abstract void onMapLongClick(LatLng point);
}
