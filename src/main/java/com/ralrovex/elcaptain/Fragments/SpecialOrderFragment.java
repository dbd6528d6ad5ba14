/*
 * Lets a signed-in client place a special order by picking a point on a map held to a square
 * around Damanhour and filling in contact details. On view creation it styles the form, starts the
 * map and wires a Places search box that moves the camera, while a login request loads the
 * client's saved coordinates into myLat/myLong. Map taps and the my-location button store the
 * picked point in OtherLat/OtherLong. Confirm checks these shared fields and the text inputs,
 * builds an Order whose direction follows the radio choice and sends it. On success it fetches the
 * client's orders and opens the follow screen for one of them.
 */
package com.ralrovex.elcaptain.Fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrovex.elcaptain.CustomMapView;
import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpecialOrderFragment extends Fragment implements OnMapReadyCallback{
    Typeface font;
    EditText etName, etAddress, etDetails, etPhone, etNearest, etApartmentNo, etFloorNo;
    RadioButton rbGet,rbDeliver,rbReserve;
    Button btnConfirm,btnOtherLocation;
    RelativeLayout llparent;
    ScrollView myScroll;
    MemoryStorage memoryStorage;
    /**
     * A zero coordinate means "not set yet": the confirm check treats OtherLat, OtherLong or myLat
     * still at 0 as missing data.
     */
    double OtherLat=0,OtherLong=0,myLat=0,myLong=0;
    ApiSelect apiSelect=new ApiSelect();
    private ApiCreate apiCreate=new ApiCreate();
    /**
     * Stays null until onMapReady runs, and the search listener and map listeners all go through
     * it.
     */
    private GoogleMap mMap;


    public SpecialOrderFragment() {}
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_special_order,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before OverrideFontsRTL, because it loads font and finds llparent, which that
        // call uses.
        initComponents(view);
        OverrideFontsRTL(llparent);

        // Initialize the SDK
        // Places may only be initialized once per process, so later visits to this screen reuse
        // it.
        if (!Places.isInitialized())
            Places.initialize(getActivity(), getString(R.string.google_maps_key));
        Places.createClient(getActivity());
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // The inner search input of the autocomplete fragment is restyled directly, using the font
        // that initComponents loaded just before.
        EditText child = autocompleteFragment.getView().findViewById(R.id.places_autocomplete_search_input);
        child.setHint("ابحث عن شارع/منطقة/عنوان");
        child.setGravity(Gravity.RIGHT);
        child.setTypeface(font);
        // Only ID, name and coordinates are requested, and the camera move below needs only the
        // coordinates.
        autocompleteFragment.setPlaceFields(placeFields);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                Log.i("HERE", "Place: " + place.getName() + ", " + place.getId());
                CameraUpdate center =
                        CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 700);
                // Moves the camera only and does not change OtherLat/OtherLong, so the user must
                // still tap the map to choose the order point.
                mMap.moveCamera(center);
            }


            @Override
            public void onError(@NonNull Status status) {
                Log.i("HERE", "An error occurred: " + status);
            }
        });

    }

    /**
     * Fetches the stored client record to get its saved latitude and longitude, which become the
     * client's own end of any order.
     */
    private void ClientLogin(String username, String password)
    {
        apiSelect.clientLogin(getActivity(), username, password, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                Client client=(Client)response;
                // With a null client myLat stays 0, so the confirm button keeps rejecting the
                // form.
                if(client!=null) {
                    myLat = client.Latitude;
                    myLong = client.Longitude;
                }
                Log.d("here","here");
            }
        });
    }

    private void initComponents(View view)
    {
        myScroll=view.findViewById(R.id.scrollView);
        CustomMapView customMapView= (CustomMapView) getChildFragmentManager().findFragmentById(R.id.map);
        // When the map reports a touch, the scroll view is told not to take over the gesture, so
        // dragging the map pans it instead of scrolling the form.
        customMapView.setListener(new CustomMapView.OnTouchListener() {
            @Override
            public void onTouch() {
                myScroll.requestDisallowInterceptTouchEvent(true);
            }

        });
        // onMapReady is called later and asynchronously, so OtherLat/OtherLong stay 0 until then
        // or until the user picks a point.
        customMapView.getMapAsync(this);
        font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/droid.ttf");
        llparent=view.findViewById(R.id.parent);
        etName=view.findViewById(R.id.editText_special_userName);
        etPhone=view.findViewById(R.id.editText_special_phone);
        etAddress=view.findViewById(R.id.editText_special_address);
        etDetails=view.findViewById(R.id.editText_special_details);
        etNearest=view.findViewById(R.id.editText_nearest);
        etApartmentNo=view.findViewById(R.id.editText_apartment_no);
        etFloorNo=view.findViewById(R.id.editText_floor_no);
        rbGet=view.findViewById(R.id.rbMale);
        rbDeliver=view.findViewById(R.id.rbFemale);
        rbReserve=view.findViewById(R.id.rbReserve);
        btnConfirm=view.findViewById(R.id.button_add_student);
        memoryStorage=new MemoryStorage(getActivity());
        // Started here so the client's coordinates can arrive while the user fills in the form,
        // because confirm needs myLat to be non-zero.
        ClientLogin(memoryStorage.getUserName(),memoryStorage.getPassword());

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Requires a name and address of at least 3 characters and a phone of exactly 11
            // characters. OtherLat and OtherLong must both be non-zero, which means a point has
            // been picked, and myLat too, which means the client's location has arrived.
            if(etName.getText().toString().length()>2&&etPhone.getText().toString().length()==11
            &&etAddress.getText().toString().length()>2&&OtherLat!=0&&OtherLong!=0&&myLat!=0)
            {
                Order order =new Order();
                order.ClientId= memoryStorage.getUserId();
                order.Details=etDetails.getText().toString();
                // "Get" runs from the picked point to the client's location and is tagged "0" in
                // AdditionalNotes.
                if(rbGet.isChecked()) {
                    order.FromLatitude = OtherLat;
                    order.FromLongitude = OtherLong;
                    order.ToLongitude = myLong;
                    order.ToLatitude = myLat;
                    order.AdditionalNotes="0";
                }
                else if(rbDeliver.isChecked())
                {
                    // "Deliver" reverses that, from the client's location to the picked point,
                    // tagged "1".
                    order.FromLatitude =myLat;
                    order.FromLongitude = myLong;
                    order.ToLongitude = OtherLong;
                    order.ToLatitude = OtherLat;
                    order.AdditionalNotes="1";
                }
                else
                {
                    // With neither of those checked, including the reserve option, the order takes
                    // the same direction and tag as "get".
                    order.FromLatitude = OtherLat;
                    order.FromLongitude = OtherLong;
                    order.ToLongitude = myLong;
                    order.ToLatitude = myLat;
                    order.AdditionalNotes="0";
                }
                order.Phone=etPhone.getText().toString();
                order.Address=etAddress.getText().toString();
                order.NearestMonument=etNearest.getText().toString();
                // Apartment and floor are joined with '#', so apartment 12 on floor 3 gives
                // "12#3", and two empty fields give "#".
                order.Address2=etApartmentNo.getText().toString()+"#"+etFloorNo.getText().toString();
                order.OtherPerson=etName.getText().toString();
                order.State=1;
                OrderCreate(order);
            }
            else
            {
                Toast.makeText(getActivity(), "من فضلك ادخل جميع البيانات بشكل صحيح", Toast.LENGTH_SHORT).show();
            }

        }
        });
    }

    /**
     * Sends the order, and only after the server reports success does it reload the client's
     * orders to find the one to follow.
     */
    private void OrderCreate(Order order)
    {
        apiCreate.orderCreate(getActivity(), order, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                ordersGet(memoryStorage.getUserId());
            }
        });
    }

    private void ordersGet(int userId)
    {
        apiSelect.ordersGet(getContext(), userId, new RequestListenerList() {
            @Override
            public void onSuccess(List array) {
                // The response can arrive after the fragment has been detached, and without an
                // activity the screen switch below cannot run.
                if (getActivity() == null) return;
                Collections.reverse(array);
                // After reversing, the last element is the one the server listed first: [A, B, C]
                // becomes [C, B, A] and A's Id is used. The list must hold at least one order.
                int inOrderId=((Order) array.get(array.size()-1)).Id;
                ClientOrderFollow fragment = new ClientOrderFollow();
                Bundle args = new Bundle();
                args.putInt("orderId", inOrderId);
                fragment.setArguments(args);
                FragmentManager fragmentManager = ((AppCompatActivity) getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_main, fragment);
                // Allowing state loss lets the replace go through even after the activity has
                // saved its state, at the cost of the change being dropped on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Walks the view tree, applying the form font and setting right-to-left layout on text input
     * layouts. A TextInputLayout is matched before the generic ViewGroup case, so its own children
     * are not visited.
     */
    void OverrideFontsRTL(ViewGroup v){
        for(int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if(child instanceof TextInputEditText){
                ((TextInputEditText) child).setTypeface(font);
            }else if(child instanceof RadioButton){
                ((RadioButton) child).setTypeface(font);
            }else if(child instanceof MaterialButton){
                ((MaterialButton) child).setTypeface(font);
            }else if(child instanceof TextInputLayout){
                ((TextInputLayout) child).setTypeface(font);
                ((TextInputLayout) child).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                ((TextInputLayout) child).setTextDirection(View.TEXT_DIRECTION_RTL);
                ((TextInputLayout) child).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }else if(child instanceof ViewGroup){
                // Only container types not matched above are descended into.
                OverrideFontsRTL((ViewGroup) child);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Define the Damanhour rectangle
        double radiusInMeters = 2500.0;
        // Offsetting the centre by √2 × 2500 ≈ 3535.5 m at bearings 45° and 225° gives the corners
        // of a square with 2500 m half-sides, that is about 5 km across.
        double inset = Math.sqrt(2) * radiusInMeters;
        LatLng damanhour = new LatLng(31.033518, 30.470741);
        LatLng northeast = SphericalUtil.computeOffset(damanhour, inset, 45);
        LatLng southwest = SphericalUtil.computeOffset(damanhour, inset, 225);

        // Define the bounds for Damanhour with the Northeast and Southwest points of the rectangle
        LatLngBounds DAMANHOUR = new LatLngBounds(southwest, northeast);
        //to set the current location
        try
        {
            // Any exception here, such as when no location fix exists yet, is ignored and no
            // marker is placed.
            LatLng myLocation = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(myLocation);
            // A known current location becomes the default picked point until the user taps
            // elsewhere.
            OtherLat= mMap.getMyLocation().getLatitude();
            OtherLong= mMap.getMyLocation().getLongitude();
            mMap.addMarker(markerOptions);
        }
        catch (Exception e){}

        //to set the place of the marker
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Taps outside the square are rejected with a message, and the earlier marker and
                // picked point stay as they were.
                if(DAMANHOUR.contains(point)) {
                    // Clearing first keeps a single marker on the map, matching the single point
                    // held in OtherLat/OtherLong.
                    mMap.clear();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(point);
                    mMap.addMarker(markerOptions);
                    OtherLat = point.latitude;
                    OtherLong = point.longitude;
                }
                else {
                    Toast.makeText(getActivity(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                }
            }
        });

// Define the restriction on the camera to only focus on Damanhour
        mMap.setLatLngBoundsForCameraTarget(DAMANHOUR);

// Move the camera to the center of the Damanhour rectangle
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(damanhour, 17);
        mMap.moveCamera(cu);
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    // The map is cleared before the bounds check, so a location outside the square
                    // leaves no marker on screen while OtherLat/OtherLong keep their earlier
                    // values.
                    mMap.clear();
                    LatLng myLocation = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                    if(DAMANHOUR.contains(myLocation)) {
                        OtherLat = mMap.getMyLocation().getLatitude();
                        OtherLong = mMap.getMyLocation().getLongitude();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(myLocation);
                        mMap.addMarker(markerOptions);
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){}
                // Returning false lets the map still run its default behaviour of moving the
                // camera to the user's location.
                return false;
            }
        });
        // The location layer and its button appear only if fine location permission is already
        // granted, and this code does not request it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
    }


}
