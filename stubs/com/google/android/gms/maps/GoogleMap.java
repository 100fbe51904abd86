/*
 * Stand-in for the Google Maps SDK's GoogleMap (not served by Maven Central): the map that the
 * GoogleMap$8 and GoogleMap$9 relays belong to; no map is drawn.
 */
package com.google.android.gms.maps;

/**
 * Has no members, unlike the Maps SDK's GoogleMap, which offers methods such as addMarker.
 */
public class GoogleMap {
}
