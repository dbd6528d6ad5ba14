/*
 * Shows either one store's menus or the list of offers in a RecyclerView, and lets the client type
 * order details and place an order. onCreateView reads the mode, store id and store coordinates
 * from the arguments. onViewCreated then sets up the widgets, starts a login that fills in the
 * client's saved coordinates, and loads menus or offers into the shared menus list. The order
 * button asks where to deliver. The registered address creates the order at once, and once the
 * server confirms, fetches the client's orders and opens the follow-up screen for one of them.
 * Another place hands the details to MapsActivity instead.
 */
package com.ralrovex.elcaptain.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Adapters.MenuRecyclerViewAdapter;
import com.ralrovex.elcaptain.MapsActivity;
import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Models.SessionInfo;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenusFragment extends Fragment {
    /**
     * Holds the last list returned by the menus or offers request, and stays null until that
     * response arrives; the offers branch of the order button reads its entries by index.
     */
    List<Menu> menus;
    private RecyclerView menusRecyclerView;
    int storeID = 0;
    MaterialButton btnOrder;
    EditText etOrder;
    Typeface font;
    /**
     * Store coordinates from the lat and long arguments, used as the order's source point only
     * when ordering from one store's menus.
     */
    double Latitude = 0;
    double Longitude = 0;
    /**
     * Delivery coordinates of the client's registered address, set by the clientLogin callback. A
     * ClientLatitude of 0 is read as not yet known, so the registered-address button will not
     * create an order until it changes.
     */
    double ClientLatitude = 0;
    double ClientLongitude = 0;
    private ApiSelect apiSelect = new ApiSelect();
    private ApiCreate apiCreate = new ApiCreate();
    MemoryStorage memoryStorage;
    boolean isoffered = false;
    boolean isfree = false;
    /**
     * Holds indexes into menus for the offers the user has ticked. The fragment passes itself to
     * the adapter, and ordering from offers needs exactly one entry here.
     */
    public List<Integer> selectedNums = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // With no arguments, getArguments returns null and the call throws; the catch then
            // leaves every field at its default of 0 or false.
            storeID = getArguments().getInt("storeId", 0);
            Latitude = getArguments().getDouble("lat", 0);
            Longitude = getArguments().getDouble("long", 0);
            isfree = getArguments().getBoolean("isFree", false);
        } catch (Exception ex) {

        }
        try {
            // A missing isoffers key reads as false, so the fragment shows a store's menus unless
            // the caller asks for offers.
            isoffered = getArguments().getBoolean("isoffers");
        } catch (Exception ex) {

        }
        return inflater.inflate(R.layout.fragment_menus, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponents(view);
        menusRecyclerView = view.findViewById(R.id.stores_recycler_view);

        // The request only starts here and the list fills in later from its callback; the chosen
        // mode is also recorded in the static SessionInfo.
        if (isoffered) {
            OffersGet();
            SessionInfo.currentFragment = "offers";
        } else {

            MenusGet(storeID);
            SessionInfo.currentFragment = "menus";
        }
    }

    private void initComponents(View view) {
        // Needs an attached activity to reach its assets; the same font is applied to both the
        // order field and the button.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        etOrder = view.findViewById(R.id.txtOrder);
        btnOrder = view.findViewById(R.id.btnOrder);
        etOrder.setTypeface(font);
        btnOrder.setTypeface(font);
        memoryStorage = new MemoryStorage(getActivity());
        // Fills ClientLatitude/ClientLongitude asynchronously; until a non-null client arrives they
        // stay 0.
        clientLogin(memoryStorage.getUserName(), memoryStorage.getPassword());
        try {
            // Asks for fine and coarse location with request code 1; any exception is swallowed so
            // that setup goes on.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        } catch (Exception ex) {
        }
        LocationActivate();
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty details stop here with a toast, before any dialog is built.
                if (etOrder.getText().toString().length() > 0) {
                    if (isoffered) {
                        // Ordering from offers needs exactly one ticked offer; zero ticks, or two
                        // or more, show a toast instead of the dialog.
                        if (selectedNums.size() == 1) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("تنبيه");
                            builder.setMessage("أين تريد توصيل الطلب");
                            builder.setPositiveButton("على عنواني المسجل", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Until clientLogin has stored a non-zero latitude, the
                                    // registered address counts as unknown and only a toast is
                                    // shown.
                                    if (ClientLatitude != 0) {
                                        Order order = new Order();
                                        // Store id and source coordinates come from the selected
                                        // offer's menu entry and its Store, not from the fragment
                                        // arguments. For example, selectedNums = [2] uses
                                        // menus.get(2) for all three values.
                                        order.StoreId = menus.get(selectedNums.get(0)).StoreId;
                                        order.FromLatitude = menus.get(selectedNums.get(0)).Store.Latitude;
                                        order.FromLongitude = menus.get(selectedNums.get(0)).Store.Longitude;
                                        order.ClientId = memoryStorage.getUserId();
                                        order.Details = etOrder.getText().toString();
                                        order.ToLongitude = ClientLongitude;
                                        order.ToLatitude = ClientLatitude;
                                        order.State = 1;
                                        OrderCreate(order);
                                        dialog.dismiss();
                                    } else {
                                        Toast.makeText(getActivity(), "من فضلك حدد موقعك من الخريطة", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // Defers order creation: the same client id, details, store and source
                            // point go to MapsActivity as arguments, and MapsActivity replaces
                            // this fragment in fragment_main.
                            builder.setNegativeButton("مكان آخر", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    MapsActivity newFragment = new MapsActivity();
                                    Bundle args = new Bundle();
                                    args.putInt("ClientId", memoryStorage.getUserId());
                                    args.putString("Details", etOrder.getText().toString());
                                    args.putInt("StoreId", menus.get(selectedNums.get(0)).StoreId);
                                    args.putDouble("FromLatitude", menus.get(selectedNums.get(0)).Store.Latitude);
                                    args.putDouble("FromLongitude", menus.get(selectedNums.get(0)).Store.Longitude);
                                    newFragment.setArguments(args);
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, newFragment).commit();
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            Toast.makeText(getActivity(), "من فضلك اختر عرض واحد للطلب", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Store-menu path with the same two choices, except that the store id and
                        // source coordinates come from the arguments read in onCreateView.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("تنبيه");
                        builder.setMessage("أين تريد توصيل الطلب");
                        builder.setPositiveButton("على عنواني المسجل", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (ClientLatitude != 0) {
                                    Order order = new Order();
                                    order.StoreId = storeID;
                                    order.FromLatitude = Latitude;
                                    order.FromLongitude = Longitude;
                                    order.ClientId = memoryStorage.getUserId();
                                    order.Details = etOrder.getText().toString();
                                    order.ToLongitude = ClientLongitude;
                                    order.ToLatitude = ClientLatitude;
                                    order.State = 1;
                                    OrderCreate(order);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(getActivity(), "من فضلك حدد موقعك من الخريطة", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        builder.setNegativeButton("مكان آخر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                MapsActivity newFragment = new MapsActivity();

                                Bundle args = new Bundle();
                                args.putInt("ClientId", memoryStorage.getUserId());
                                args.putString("Details", etOrder.getText().toString());
                                args.putInt("StoreId", storeID);
                                args.putDouble("FromLatitude", Latitude);
                                args.putDouble("FromLongitude", Longitude);
                                newFragment.setArguments(args);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, newFragment).commit();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    Toast.makeText(getActivity(), "من فضلك ادخل تفاصيل الاوردر", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Logs in with the stored user name and password only to read the client's saved coordinates;
     * a null client leaves them at 0.
     */
    private void clientLogin(String username, String password) {
        apiSelect.clientLogin(getActivity(), username, password, new RequestListener() {
            @Override
            public void onSuccess(final Object response) {
                Client client = (Client) response;
                if (client != null) {
                    ClientLatitude = client.Latitude;
                    ClientLongitude = client.Longitude;
                }

            }
        });
    }

    /**
     * Shows a settings prompt when either the GPS provider or the network provider is off, so both
     * must be enabled to skip it. The dialog can't be closed by touching outside it, and OK opens
     * the system location settings with request code 1992.
     */
    public void LocationActivate() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Location Services Not Active");
            builder.setMessage("Please enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Show location settings when the user acknowledges the alert dialog
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1992);
                }
            });
            Dialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

    }

    /**
     * The created order is not read from the response. On success the client's order list is
     * fetched, so that ordersGet can pick an order id and navigate.
     */
    private void OrderCreate(Order order) {

        apiCreate.orderCreate(getActivity(), order, new RequestListener() {
            @Override
            public void onSuccess(final Object response) {
                ordersGet(memoryStorage.getUserId());
            }
        });
    }

    private void ordersGet(int userId) {

        apiSelect.ordersGet(getContext(), userId, new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                // The response can arrive after the fragment has left its activity; returning here
                // keeps the code from using a null activity.
                if (getActivity() == null) return;
                Collections.reverse(response);
                // After the reverse, the last element is the first one the server sent. For
                // example, [A, B, C] becomes [C, B, A], and A's Id is used. The response must hold
                // at least one order.
                int OrderId = ((Order) response.get(response.size() - 1)).Id;
                // Opens ClientOrderFollow for that order id. commitAllowingStateLoss lets the
                // replace go through even after the activity has saved its state, where a plain
                // commit would throw.
                Fragment newFragment = new ClientOrderFollow();
                Bundle args = new Bundle();
                args.putInt("orderId", OrderId);
                newFragment.setArguments(args);

                ((AppCompatActivity) getActivity()).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.fragment_main, newFragment).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Both loaders replace menus with the response, so indexes in selectedNums refer to the
     * latest list.
     */
    private void MenusGet(int storeId) {
        // Sends the storeID field, which onCreateView filled from the storeId argument.
        apiSelect.menusGet(getContext(), storeID, new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                menus = response;
                populateMenusRecyclerView(menus);
            }
        });
    }

    private void OffersGet() {
        // Loads offers without passing a store id; when ordering, the button later reads StoreId
        // and Store from the chosen entry.
        apiSelect.MenusGetIsOffered(getContext(), new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                menus = response;
                populateMenusRecyclerView(menus);
            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter for each response. menusRecyclerView is assigned
     * in onViewCreated before any load starts.
     */
    private void populateMenusRecyclerView(List<Menu> menusList) {
        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        menusRecyclerView.setLayoutManager(layoutManagerWrapper);
        // isoffered tells the adapter which of the two modes it is showing.
        MenuRecyclerViewAdapter menuRecyclerViewAdapter = new MenuRecyclerViewAdapter(getActivity(), menusList, isoffered, MenusFragment.this);
        menusRecyclerView.setAdapter(menuRecyclerViewAdapter);
        // Keeps up to 100 off-screen item views before recycling them.
        menusRecyclerView.setItemViewCacheSize(100);
        menuRecyclerViewAdapter.notifyItemInserted(menusList.size());
    }
}
