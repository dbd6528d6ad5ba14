/*
 * Shows a map whose camera is held inside a fixed square box and lets the user pick a point there,
 * by tapping or with the my-location button, then hands that point back to the launching activity.
 * onCreate wires the return button and the Places search box and requests the map. onMapReady
 * builds the box, limits the camera target to it, and installs the handlers that update
 * myLat/myLong. Pressing the button returns those coordinates and finishes.
 */
package com.ralrovex.elcaptain;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.List;

//map activity that returns the picked point as its result
public class MapsActivity2 extends FragmentActivity implements OnMapReadyCallback {

    Typeface font;
    private GoogleMap mMap;
    Button btnGetLocation;
    /**
     * These hold the last accepted point and stay 0 if the button is pressed before any point is
     * accepted.
     */
    double myLong = 0, myLat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps2);
        btnGetLocation = findViewById(R.id.btnGetLocation);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap is only set once onMapReady runs, so the search callback below depends on the map
        // having loaded.
        mapFragment.getMapAsync(this);


        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        btnGetLocation.setTypeface(font);

        btnGetLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("Lat", myLat);
                intent.putExtra("Long", myLong);
                // The coordinates travel in the "Lat" and "Long" double extras, and the result
                // code sent with them is RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                finish();

            }
        });


        //-----------------------Places---------------------------------
        if (!Places.isInitialized()) {

            // Initialised once per process, and later launches reuse the existing Places setup.
            Places.initialize(this, getString(R.string.google_maps_key));
        }

// Create a new Places client instance.
        Places.createClient(this);


        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
// Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Reaches into the widget's own search field to set a right-aligned hint and the app font.
        EditText et = autocompleteFragment.getView().findViewById(com.google.android.libraries.places.R.id.places_autocomplete_search_input);

        et.setHint("ابحث عن شارع/منطقة/عنوان");
        et.setGravity(Gravity.RIGHT);
        et.setTypeface(font);

        autocompleteFragment.setPlaceFields(placeFields);


        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {

            @Override
            public void onPlaceSelected(Place place) {
                Log.i("HERE", "Place: " + place.getName() + ", " + place.getId());
                // The search only moves the camera. myLat/myLong change only through map taps or
                // the my-location button.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 700f);
                mMap.moveCamera(cameraUpdate);

            }

            @Override
            public void onError(Status status) {
                Log.i("HERE", "An error occurred: " + status);
            }
        });



    }
    //-------------------------------------------------
    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {

        mMap = googleMap;


        LatLng center = new LatLng(31.033518, 30.470741);
        LatLng northSideCenter;
        LatLng southSideCenter;
        // This is the same square as the ordering screen: corners about 3536 m away at 45° and
        // 225° give a box reaching 2500 m each way from the center.
        northSideCenter = SphericalUtil.computeOffset(center, 2500 * Math.sqrt(2.0), 45);
        southSideCenter = SphericalUtil.computeOffset(center, 2500 * Math.sqrt(2.0), 225);

        // the allowed area around the center
        final LatLngBounds DAMANHOUR = new LatLngBounds(southSideCenter, northSideCenter);

        // Keeps the camera's center inside the box, so panning cannot leave it. Taps near the
        // screen edge can still fall outside the box and are rejected below.
        mMap.setLatLngBoundsForCameraTarget(DAMANHOUR);


        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 17f);
        mMap.moveCamera(cameraUpdate);


        // A missing location fix throws here and is ignored, leaving myLat/myLong at 0. This first
        // fix is not tested against the box.
        try {
            //My Location
            LatLng myLatLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            MarkerOptions m = new MarkerOptions();
            m.position(myLatLng);
            myLat = googleMap.getMyLocation().getLatitude();
            myLong = googleMap.getMyLocation().getLongitude();
            mMap.addMarker(m);


        } catch (Exception ex) {

        }


        //------------


        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                if (DAMANHOUR.contains(point)) {
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions().position(point));
                    myLat = point.latitude;
                    myLong = point.longitude;
                } else {
                    Toast.makeText(getBaseContext(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    // The map is cleared before the bounds check. A fix outside the box therefore
                    // removes the current marker while myLat/myLong keep the last accepted point.
                    mMap.clear();

                    LatLng point = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());

                    if (DAMANHOUR.contains(point)) {


                        myLat = googleMap.getMyLocation().getLatitude();
                        myLong = googleMap.getMyLocation().getLongitude();


                        //My Location
                        MarkerOptions m = new MarkerOptions();
                        m.position(point);
                        mMap.addMarker(m);

                    } else {
                        Toast.makeText(getBaseContext(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                }

                // Returning false lets the default camera move to the user's location follow this
                // handler.
                return false;
            }
        });


        // Without fine-location permission, the location layer stays off and only taps set the
        // point. No permission is requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {


            mMap.setMyLocationEnabled(true);
        }


    }


}
