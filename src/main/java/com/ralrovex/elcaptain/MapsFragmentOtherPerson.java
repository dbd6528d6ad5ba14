/*
 * Lets a client pick a destination on a Google map and submits an order that goes from a pickup
 * point to that destination. onCreateView copies the client, store, pickup point and details from
 * the fragment arguments, and onMapReady and its listeners set ToLatitude/ToLongitude from the
 * device location or a tapped point. The button builds an Order from both sets of values and
 * OrderCreate sends it. On success ordersGet reloads the user's orders and swaps in
 * ClientOrderFollow for the chosen order id. The button's zero check keeps an order from being
 * sent before the map has set a destination.
 */
package com.ralrovex.elcaptain;

import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.Fragments.ClientOrderFollow;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collections;
import java.util.List;

public class MapsFragmentOtherPerson extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    /**
     * These are the destination coordinates. They stay 0 until a location fix or a map tap sets
     * them, and the order button waits for them.
     */
    double ToLongitude=0,ToLatitude=0;
    Typeface font;
    Button btnGetLocation;
    MemoryStorage memoryStorage;
    private ApiSelect apiSelect=new ApiSelect();
    private ApiCreate apiCreate=new ApiCreate();

    int ClientId,StoreId;
    /**
     * These are boxed Doubles filled from getDouble, so they hold 0 rather than null when the
     * argument key is absent.
     */
    Double FromLat,FromLong;
    String Details;

    /**
     * getArguments() must not be null here. Missing int and double keys fall back to 0, and a
     * missing Details becomes null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ClientId=getArguments().getInt("ClientId",0);
        StoreId=getArguments().getInt("StoreId",0);
        FromLong=getArguments().getDouble("FromLongitude",0);
        FromLat=getArguments().getDouble("FromLatitude",0);
        Details=getArguments().getString("Details");
        return inflater.inflate(R.layout.activity_maps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnGetLocation= view.findViewById(R.id.btnGetLocation);
        memoryStorage=new MemoryStorage(this.getActivity());
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later; until a destination is set the button only asks for one.
        mapFragment.getMapAsync(this);
        font= Typeface.createFromAsset(getActivity().getAssets(),"fonts/droid.ttf");
        btnGetLocation.setTypeface(font);
        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stands for "no destination yet", so a tap that lands exactly on latitude 0
                // is treated the same way.
                if (ToLatitude == 0) {
                    Toast.makeText(getActivity(), "من فضلك حدد موقعك من الخريطة", Toast.LENGTH_SHORT).show();
                    return;
                }
                Order order =new Order();
                order.ClientId=ClientId;
                order.Details=Details;
                order.StoreId=StoreId;
                order.FromLatitude=FromLat;
                order.FromLongitude=FromLong;
                order.ToLongitude=ToLongitude;
                order.ToLatitude=ToLatitude;
                // Every order created from this screen is sent with State 1.
                order.State=1;
                Log.d("fromlat",FromLat+"");
                OrderCreate(order);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    private void OrderCreate(Order order) {
        apiCreate.orderCreate(this.getActivity(), order, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The create response is not read. The new order's id is found instead by
                // reloading the orders for the user id stored in MemoryStorage, not ClientId.
                ordersGet(memoryStorage.getUserId());
            }
        });
    }
    private void ordersGet(int id) {
        apiSelect.ordersGet(this.getActivity(), id, new RequestListenerList(){
            @Override
            public void onSuccess(List response) {
                // The reply can arrive after the fragment has left its activity, and returning
                // here avoids using a null activity.
                if (getActivity() == null) return;
                // Reversing and then taking the last element picks the first order as the server
                // returned it: [A, B, C] becomes [C, B, A], and A's Id is used. The list must hold
                // at least one order.
                Collections.reverse(response);
                int id=((Order) response.get(response.size()-1)).Id;
                ClientOrderFollow clientOrderFollow=new ClientOrderFollow();
                Bundle bundle =new Bundle();
                bundle.putInt("orderId",id);
                clientOrderFollow.setArguments(bundle);
                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state, but that transaction is then not restored.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, clientOrderFollow).commitAllowingStateLoss();

            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Mark the current location as the destination, if it is known.
        try {
            // If there is no location fix, getMyLocation fails or yields null. The catch then
            // leaves the destination at 0, so the user must tap the map instead.
            LatLng myLocation = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(myLocation);
            ToLatitude= mMap.getMyLocation().getLatitude();
            ToLongitude= mMap.getMyLocation().getLongitude();

            mMap.addMarker(markerOptions);
        }catch (Exception ex){

        }


        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                // Clearing first keeps exactly one marker, the one matching
                // ToLatitude/ToLongitude.
                mMap.clear();
                mMap.addMarker(new MarkerOptions().position(point));
                ToLatitude=point.latitude;
                ToLongitude=point.longitude;
            }
        });

        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                try {

                    LatLng myLocation = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                    mMap.clear();
                    ToLatitude=mMap.getMyLocation().getLatitude();
                    ToLongitude= mMap.getMyLocation().getLongitude();
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(myLocation);
                    mMap.addMarker(markerOptions);
                }catch (Exception ex){

                }
                // Returning false lets the map still carry out its default action of moving the
                // camera to the device location.
                return false;
            }
        });

        // The my-location layer and its button are turned on only with fine location permission.
        // Without it, only map taps can set the destination.
        if (ContextCompat.checkSelfPermission(this.getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);

        }
    }
}
