package com.ralrovex.elcaptain.Services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * The device's location from the GPS or network provider: the last known one at first, then the
 * next fix a provider sends. The service makes one every ten seconds, so each one stops listening
 * after that fix.
 */
public class LocationTrack implements LocationListener {
    private final LocationManager locationManager;
    private boolean canGetLocation = false;
    private Location location;

    public LocationTrack(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            canGetLocation = true;
            try {
                // Updates are delivered on the main looper: the service asks from a timer thread.
                locationManager.requestLocationUpdates(provider, 10 * 1000, 10, this, Looper.getMainLooper());
                if (location == null) location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                canGetLocation = false;
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
        locationManager.removeUpdates(this);
    }
}
