/*
 * Adapts an OnMapClickListener to the j$a callback type, so each map click the map reports reaches
 * the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.j$a;
import com.google.android.gms.maps.model.LatLng;

class GoogleMap$8 extends j$a {
    final GoogleMap map;
    final GoogleMap$OnMapClickListener listener;

    GoogleMap$8(GoogleMap map, GoogleMap$OnMapClickListener onMapClickListener) {
        this.map = map;
        this.listener = onMapClickListener;
    }

    public void onMapClick(LatLng point) {
        // The point is handed on as received, with no conversion or copy.
        this.listener.onMapClick(point);
    }
}
