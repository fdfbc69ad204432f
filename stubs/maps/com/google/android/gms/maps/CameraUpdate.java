/* Stand-in for the Google Maps SDK's CameraUpdate: where the camera goes (the stand-in has no zoom). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
