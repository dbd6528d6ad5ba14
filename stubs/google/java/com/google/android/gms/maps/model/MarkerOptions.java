// Stand-in for Google's Maps SDK (drawn by Google Play services, which no machine here has): see stubs/README.md.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
