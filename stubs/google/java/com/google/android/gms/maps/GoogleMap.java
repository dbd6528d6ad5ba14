// Stand-in for Google's Maps SDK (drawn by Google Play services, which no machine here has): see stubs/README.md.
// It keeps the camera, markers and polylines, and turns a tap at a pixel into the LatLng under it.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private LatLngBounds targetBounds;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();

    GoogleMap(Context context) {
        this.context = context;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double fx = x(b.northeast) - x(b.southwest), fy = y(b.southwest) - y(b.northeast);
            double fit = Math.min((update.width - 2.0 * update.padding) / (256 * fx), (update.height - 2.0 * update.padding) / (256 * fy));
            setCamera(unproject((x(b.southwest) + x(b.northeast)) / 2, (y(b.southwest) + y(b.northeast)) / 2),
                    fit > 0 ? (float) (Math.log(fit) / Math.log(2)) : MIN_ZOOM);
        } else {
            setCamera(update.target, update.zoom);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** The markers on the map, as tests look at them (the surface draws none). */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    /** The device's last known location, once the my-location layer is on; else null. */
    public Location getMyLocation() {
        if (!myLocationEnabled) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
        setCamera(target, zoom);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** A tap at pixel (px, py) of a width x height surface centred on the camera target. */
    void tap(float px, float py, int width, int height) {
        if (mapClickListener == null) return;
        double scale = 256 * Math.pow(2, zoom);
        mapClickListener.onMapClick(unproject(x(target) + (px - width / 2.0) / scale, y(target) + (py - height / 2.0) / scale));
    }

    void myLocationButton() {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) return;
        Location here = getMyLocation();
        if (here != null) setCamera(new LatLng(here.getLatitude(), here.getLongitude()), zoom);
    }

    private void setCamera(LatLng newTarget, float newZoom) {
        if (targetBounds != null) {
            newTarget = new LatLng(
                    Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, newTarget.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, newTarget.longitude)));
        }
        target = newTarget;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
    }

    // Web Mercator: x and y as fractions of the world's width, from the date line and the north edge.
    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng unproject(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
