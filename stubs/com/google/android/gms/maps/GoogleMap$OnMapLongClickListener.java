/*
 * Stand-in for the Google Maps SDK's GoogleMap.OnMapLongClickListener (not served by Maven Central).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface GoogleMap$OnMapLongClickListener {
	void onMapLongClick(LatLng point);
}
