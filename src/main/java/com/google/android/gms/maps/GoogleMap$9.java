/*
 * Adapts an OnMapLongClickListener to the l$a callback type, so each long press the map reports
 * reaches the listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.l$a;
import com.google.android.gms.maps.model.LatLng;

class GoogleMap$9 extends l$a {
    final GoogleMap map;
    final GoogleMap$OnMapLongClickListener listener;

    GoogleMap$9(GoogleMap map, GoogleMap$OnMapLongClickListener onMapLongClickListener) {
        this.map = map;
        this.listener = onMapLongClickListener;
    }

    public void onMapLongClick(LatLng point) {
        // The point is handed on as received, with no conversion or copy.
        this.listener.onMapLongClick(point);
    }
}
