/*
 * Lets a client pick a delivery point on a map inside a fixed square box and submit an order for
 * it. onCreateView reads the client, store, pickup coordinates and details from the fragment
 * arguments. onViewCreated wires the address form and the Places search box, then requests the map
 * asynchronously. onMapReady installs the marker handlers, which write ToLatitude and ToLongitude.
 * The order button combines those fields with the form and calls OrderCreate; on success,
 * ordersGet fetches the user's orders and replaces this fragment with ClientOrderFollow for the
 * chosen order id.
 */
package com.ralrovex.elcaptain;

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
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralrovex.elcaptain.Fragments.ClientOrderFollow;
import com.ralrovex.elcaptain.Models.Order;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.maps.android.SphericalUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// شاشة اختيار موقع التوصيل على الخريطة وإرسال الطلب
public class MapsActivity extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;  // الكائن الذى يحوى على صور الخريطة

    /**
     * These stay 0 until a point is accepted, and the send button treats ToLatitude == 0 as no
     * destination chosen.
     */
    double ToLongitude = 0, ToLatitude = 0;   // تقابل الى أين نريد الذهاب
    int ClientId,  // رقم العميل صاحب الطلب
            StoreId; // رقم المتجر
                    /**
                     * Both are filled from the arguments, and a missing key gives 0 through
                     * getDouble's default.
                     */
                    Double FromLong, FromLat;  // تقابل من أين نريد الذهاب

    private ApiSelect apiSelect = new ApiSelect();  // الكلاس الذي ينتمى له الوظيفة التي تبحث عن الداتا في السيرفر وتقوم بإعادتها
    private ApiCreate apiCreate = new ApiCreate();// الكلاس الذي ينتمى له الوظيفة التي تذهب للسيرفر وتحاول أن تدخل الداتا فيه

    Typeface font;      // لتحديد الخط او النص

    MemoryStorage memoryStorage; // من أجل إستعادة الداتا التي دخالها المستخدم و تم تخزينها محليا
    TextInputLayout inAddress, inNearest, inApartmentNo, inFloorNo; // حاويات حقول العنوان في الواجهة
    EditText etAddress, etNearest, etApartmentNo, etFloorNo;// حقول في الواجهة يدخل فيها العميل بيانات العنوان
    Button btnGetLocation;// زر إرسال الطلب بعد تحديد الموقع
    String Details;  // تفاصيل الطلب
    ScrollView myScroll; // وظيفة سكرول ف.ل تلف الواجهة لفوق او لتحت


    /**
     * getArguments() must be non-null, so the caller has to set a Bundle or this throws. Missing
     * int and double keys fall back to 0, and Details may be null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // الداتا التي سيتم التعامل معها
        ClientId = getArguments().getInt("ClientId", 0);
        StoreId = getArguments().getInt("StoreId", 0);// the Id of Store
        FromLong = getArguments().getDouble("FromLongitude", 0);
        FromLat = getArguments().getDouble("FromLatitude", 0);
        Details = getArguments().getString("Details");// the orders details
        return inflater.inflate(R.layout.activity_maps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // ----------------------
        myScroll=view.findViewById(R.id.scrollView);

        // ---------كائن الخريطة الموجود في الواجهة
        CustomMapView mapFragment

                = (CustomMapView) getChildFragmentManager().findFragmentById(R.id.map);

        // منع السكرول من أخذ اللمس أثناء تحريك الخريطة
        mapFragment.setListener(new CustomMapView.OnTouchListener() {
            @Override
            public void onTouch() {
                // Asks the enclosing ScrollView and its ancestors not to intercept the current
                // gesture, so a drag on the map pans it instead of scrolling the form.
                myScroll.requestDisallowInterceptTouchEvent(true);

            }
        });

        // ------الفيوز التي تؤخذ منها الداتا ثم ترفع للسيرفر
        btnGetLocation = view.findViewById(R.id.btnGetLocation); // زر إرسال الطلب
        etAddress = view.findViewById(R.id.editText_special_address);   // pull the address
        etNearest = view.findViewById(R.id.editText_nearest);  // pull the nearast monument
        etApartmentNo = view.findViewById(R.id.editText_apartment_no);  // pull the apartment number
        etFloorNo = view.findViewById(R.id.editText_floor_no);  // pull the floor number
        inAddress = view.findViewById(R.id.inputLayout_special_address);
        inNearest = view.findViewById(R.id.inputLayout_nearest);
        inApartmentNo = view.findViewById(R.id.inputLayout_apartment_no);
        inFloorNo = view.findViewById(R.id.inputLayout_floor_no);
        // Supplies the name attached to each order and the user id used to fetch orders after
        // creation.
        memoryStorage = new MemoryStorage(getActivity());
        // ------ عند جاهزية الخريطة سيتم إستدعاء وظيفة أون ماب ريدى لإكمال العمل
        mapFragment.getMapAsync(this);  //  to start the map

        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        btnGetLocation.setTypeface(font);
        etAddress.setTypeface(font);
        etNearest.setTypeface(font);
        etApartmentNo.setTypeface(font);
        etFloorNo.setTypeface(font);
        inAddress.setTypeface(font);
        inNearest.setTypeface(font);
        inApartmentNo.setTypeface(font);
        inFloorNo.setTypeface(font);

        // ------زر الطلب: يتحقق من الموقع والعنوان ثم يرفع الطلب الى السيرفر
        btnGetLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs an accepted point and at least 6 characters in both the address and the
                // nearest landmark. For example, an address of "Main St" (7) passes while "Cairo"
                // (5) shows the toast. Apartment and floor are optional.
                if (ToLatitude == 0 || etAddress.getText().length() <= 5 || etNearest.getText().toString().length() <= 5)
                    Toast.makeText(getActivity(), "من فضلك ادخل موقعك وعنوانك واقرب علامة على الأقل", Toast.LENGTH_SHORT).show();
                else {
                    Order order = new Order();
                    order.ClientId = ClientId;
                    order.Details = Details;
                    order.StoreId = StoreId;
                    order.FromLatitude = FromLat;
                    order.FromLongitude = FromLong;
                    order.ToLongitude = ToLongitude;
                    order.ToLatitude = ToLatitude;
                    order.OtherPerson = memoryStorage.getName();
                    order.Address = etAddress.getText().toString();
                    order.NearestMonument = etNearest.getText().toString();
                    // Joins apartment and floor with '#'. "12" and "3" give "12#3", and two empty
                    // fields give just "#".
                    order.Address2 = etApartmentNo.getText().toString() + "#" + etFloorNo.getText().toString();

                    // New orders are created with state 1.
                    order.State = 1;
                    Log.d("fromlat", FromLat + "");
                    OrderCreate(order);
                }
            }
        });

        //---------

        if (!Places.isInitialized()) {

            // The guard means the Places SDK is initialised once per process, and later views
            // reuse that setup.
            Places.initialize(getActivity(), getString(R.string.google_maps_key));
        }

//--------- Create a new Places client instance.
        Places.createClient(getActivity());

        //------------
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // ------ Initialize the AutocompleteSupportFragment.
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        // Reaches into the autocomplete widget's own search field to set a right-aligned hint and
        // the app font.
        EditText et = autocompleteFragment.getView().findViewById(com.google.android.libraries.places.R.id.places_autocomplete_search_input);

        et.setHint("ابحث عن شارع/منطقة/عنوان");
        et.setGravity(Gravity.RIGHT);
        et.setTypeface(font);

        // Only ID, NAME and LAT_LNG are requested. LAT_LNG is the field onPlaceSelected needs to
        // move the camera.
        autocompleteFragment.setPlaceFields(placeFields);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {

            @Override
            public void onPlaceSelected(Place place) {
                Log.i("HERE", "Place: " + place.getName() + ", " + place.getId());
                // Only moves the camera to the place at zoom 17. It adds no marker and leaves
                // ToLatitude/ToLongitude unchanged, so the user still has to tap the map.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 17f);
                mMap.moveCamera(cameraUpdate);
            }

            @Override
            public void onError(Status status) {
                Log.i("HERE", "An error occurred: " + status);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    // ---------تعمل على تسجيل الطلب في السيرفر
    private void OrderCreate(final Order order) {

        // Posts the order and handles only the success callback. On success, the user's orders are
        // fetched to learn the new order's id.
        apiCreate.orderCreate(getActivity(), order, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Queries orders by the stored user id, not by the ClientId argument.
                ordersGet(memoryStorage.getUserId());
            }
        });
    }

    // ---------تعمل على الأخذ من الرد رقم الطلب والذهاب الى صفحة متابعة الطلب
    private void ordersGet(int id) {
        apiSelect.ordersGet(getActivity(), id, new RequestListenerList() {
            @Override
            public void onSuccess(List response) {
                // The reply can arrive after the fragment is detached, and without this check
                // getActivity() below would be null.
                if (getActivity() == null) return;
                // After reversing, the last element is the one that came first in the server's
                // list, so for [A, B, C] the id of A is used. An empty list makes get(-1) throw.
                Collections.reverse(response);
                int orderId = ((Order) response.get(response.size() - 1)).Id;
                Fragment clientOrderFollow = new ClientOrderFollow();
                Bundle args = new Bundle();
                args.putInt("orderId", orderId);
                clientOrderFollow.setArguments(args);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // commitAllowingStateLoss lets the replacement go through even if the activity
                // saved its state while the request was in flight.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_main, clientOrderFollow)
                        .commitAllowingStateLoss();
            }
        });

    }


    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        LatLng center = new LatLng(31.033518, 30.470741);
        LatLng northSideCenter;
        LatLng southSideCenter;
        // Offsets of 2500·√2 ≈ 3536 m at headings 45° and 225° land on the north-east and
        // south-west corners of a square. That square reaches 2500 m north, south, east and west
        // of the center, about 5 km on a side.
        northSideCenter = SphericalUtil.computeOffset(center, 2500 * Math.sqrt(2.0), 45);
        southSideCenter = SphericalUtil.computeOffset(center, 2500 * Math.sqrt(2.0), 225);

        // the allowed area around the center
        final LatLngBounds DAMANHOUR = new LatLngBounds(southSideCenter, northSideCenter);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 17f);
        mMap.moveCamera(cameraUpdate);

        // When no fix is available, getMyLocation() returns null and the resulting exception is
        // swallowed, leaving ToLatitude at 0. This initial fix is not checked against the box.
        try {
            //My Location
            LatLng myLatLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            MarkerOptions m = new MarkerOptions();
            m.position(myLatLng);
            ToLatitude = googleMap.getMyLocation().getLatitude();
            ToLongitude = googleMap.getMyLocation().getLongitude();
            mMap.addMarker(m);

        } catch (Exception ex) {

        }

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                // Taps outside the box show a toast and keep the previous marker and coordinates.
                // Taps inside clear the map first, so at most one marker remains.
                if (DAMANHOUR.contains(point)) {
                    mMap.clear();
                    mMap.addMarker(new MarkerOptions().position(point));
                    ToLatitude = point.latitude;
                    ToLongitude = point.longitude;
                } else {
                    Toast.makeText(getActivity(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {
                    // Without a fix, or outside the box, the last accepted marker and coordinates
                    // are kept.
                    LatLng point = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());

                    if (DAMANHOUR.contains(point)) {
                        mMap.clear();

                        ToLatitude = googleMap.getMyLocation().getLatitude();
                        ToLongitude = googleMap.getMyLocation().getLongitude();


                        //My Location
                        MarkerOptions m = new MarkerOptions();
                        m.position(point);
                        mMap.addMarker(m);

                    } else {
                        Toast.makeText(getActivity(), "برجاء تحديد نقطة داخل دمنهور", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                }

                // Returning false lets the map carry out its default camera move to the user's
                // location after this handler.
                return false;
            }
        });


        // Without fine-location permission, the my-location layer and its button stay off, so only
        // map taps can set the destination. No permission is requested here.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {


            mMap.setMyLocationEnabled(true);
        }
    }

}
