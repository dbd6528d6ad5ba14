// Stand-in for Google's Maps SDK (drawn by Google Play services, which no machine here has): see stubs/README.md.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
