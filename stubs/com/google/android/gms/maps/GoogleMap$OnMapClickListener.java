/*
 * Stand-in for the Google Maps SDK's GoogleMap.OnMapClickListener (not served by Maven Central).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface GoogleMap$OnMapClickListener {
	void onMapClick(LatLng point);
}
