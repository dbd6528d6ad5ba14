/*
 * Shows one delivery order on a map and moves it through the courier's steps, starting from an
 * order id taken from the launching intent. onCreate wires the views and asks for the order
 * details. The details response and the map-ready callback each try to place two markers, fit the
 * camera and start a background chain that downloads a Google Directions JSON response and draws
 * the route. The details response also fills the text views, and order.State sets the status and
 * the action button's label. That label then decides whether a tap marks arrival, finishes the
 * order with a confirmation code, or rates the client. The order, mMap and dialog fields are
 * shared between asynchronous callbacks.
 */
package com.ralrovex.elcaptain.Fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.ralrovex.elcaptain.CameraActivity;
import com.ralrovex.elcaptain.DirectionParser;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOrderFollow extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Set only in onMapReady and null before that, so every drawing step that touches it sits
     * inside a try/catch.
     */
    private GoogleMap mMap;

    ApiSelect apiSelect = new ApiSelect();
    ApiCreate apiCreate = new ApiCreate();
    /**
     * Filled by the OrderDetailGet response and null until then; the click handlers below read
     * order.Id and order.Client from it.
     */
    Order order;
    Button btnCancel, btnAccept;
    ProgressBar progress;
    RatingBar rating;
    TextView txtRep,txtStatus, txtStoreName,txtStoreName2, txtDistance,txtDetails,txtPhone,txtPhone2, txtPrice,txtAddress,txtAddress2,txtNearest;
    /**
     * Shared by the finish and rating dialogs; clientOrderRate dismisses whichever dialog was last
     * stored here.
     */
    Dialog dialog;
    Typeface font;
    MemoryStorage memoryStorage;
    Timer subscriptionTimer;
    RelativeLayout parent;
    /**
     * Read from the intent extra "orderId", falling back to 0 when the key is absent.
     */
    int OrderId;

    /**
     * Binds every view before any callback can use it, applies the custom font to the whole layout
     * tree, then starts the async map load and the order-detail request in parallel, so either may
     * finish first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_order_follow);

        memoryStorage = new MemoryStorage(this);
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        parent = findViewById(R.id.rlParent);
        btnCancel = findViewById(R.id.btnCancel);
        btnAccept = findViewById(R.id.btnAccept);
        progress = findViewById(R.id.progressStatus);
        txtRep = findViewById(R.id.txtRepName);
        txtStatus = findViewById(R.id.txtStatus);
        txtStoreName = findViewById(R.id.txtStoreName);
        txtStoreName2 = findViewById(R.id.txtStoreName2);
        txtDistance = findViewById(R.id.txtDistance);
        txtDetails = findViewById(R.id.txtDetails);
        txtPhone = findViewById(R.id.txtPhone);
        txtPhone2 = findViewById(R.id.txtPhone2);
        txtPrice = findViewById(R.id.txtPrice);
        txtAddress = findViewById(R.id.txtAddress);
        txtAddress2 = findViewById(R.id.txtAddress2);
        txtNearest = findViewById(R.id.txtNearest);
        rating = findViewById(R.id.rating);
        // getMapAsync calls back onMapReady later, on the main thread; until then mMap stays null.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        OverrideFonts(parent);
        OrderId = getIntent().getExtras().getInt("orderId", 0);
        Log.d("here", "" + OrderId);


        subscriptionTimer = new Timer();
        // Starts the network request whose response fills the order field and most of the screen.
        OrderDetailGet(OrderId);
        // Opens CameraActivity for this order, passing the id under the lowercase key "orderid".
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DeliveryOrderFollow.this, CameraActivity.class);
                i.putExtra("orderid", OrderId);
                startActivity(i);
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label decides the action: state 1 and the initial layout flow set a label
                // containing "وصلت", state 4 and a successful OrderReached set one containing
                // "إنهاء", and any other label, such as the one set after OrderFinish, opens the
                // rating dialog.
                if (btnAccept.getText().toString().contains("وصلت")) {
                    OrderReached(order.Id);
                } else if (btnAccept.getText().toString().contains("إنهاء")) {
                    // Finish dialog: the typed code must match a value computed from the order id
                    // before OrderFinish is called; a wrong code leaves the dialog open without
                    // any message.
                    dialog = new Dialog(DeliveryOrderFollow.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_finish);
                    final TextView text = dialog.findViewById(R.id.input);
                    Button button = dialog.findViewById(R.id.btnConfirm);
                    text.setTypeface(font);
                    button.setTypeface(font);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // confirmation code expected for finishing this order
                            final int code = ((order.Id * 15) + 7) * 17 + 5;
                            Log.d("here2", text.getText().toString());
                            // Compares as text, so the input must be exactly the decimal digits;
                            // for order.Id 3 the code is ((3*15)+7)*17+5 = 52*17+5 = 889.
                            if (text.getText().toString().equals("" + code)) {
                                OrderFinish(order.Id);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    // Rating dialog: the rating bar value and the free-text comment are sent
                    // together when the confirm button is pressed.
                    dialog = new Dialog(DeliveryOrderFollow.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.dialog_rate);
                    final RatingBar ratingbar = dialog.findViewById(R.id.ratingbar);
                    Button button = dialog.findViewById(R.id.btnConfirm);
                    final EditText txtRate = dialog.findViewById(R.id.txtRate);
                    button.setTypeface(font);
                    txtRate.setTypeface(font);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the intent's OrderId rather than order.Id, and the (int) cast
                            // drops the fraction, so 3.5 stars is sent as 3.
                            clientOrderRate(OrderId, (int) ratingbar.getRating(), txtRate.getText().toString());
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        subscriptionTimer.cancel();
        super.onDestroy();
    }

    /**
     * Sends the client rating and closes the shared dialog only on success; on failure the dialog
     * stays open so the user can try again.
     */
    private void clientOrderRate(int orderId, int stars, String text) {
        apiCreate.orderClientRate(this, orderId, stars, text, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the order, then does three things in order: map drawing guarded by a catch, then the
     * text fields, then the status and button state from order.State. A null response leaves the
     * screen unchanged.
     */
    private void OrderDetailGet(int orderId) {
        apiSelect.OrderDetailGet(orderId, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                order = (Order) response;
                if (order != null) {
                    // Any exception here, for example while mMap is still null, is swallowed, so
                    // the text fields below are still filled; onMapReady makes its own attempt
                    // using the store and client coordinates.
                    try {
                        LatLng origin = new LatLng(order.FromLatitude, order.FromLongitude);
                        MarkerOptions originMarker = new MarkerOptions();
                        originMarker.position(origin);
                        mMap.addMarker(originMarker);
                        LatLng destination = new LatLng(order.ToLatitude, order.ToLongitude);
                        MarkerOptions destinationMarker = new MarkerOptions();
                        destinationMarker.position(destination);
                        mMap.addMarker(destinationMarker);
                        List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
                        markers.add(originMarker);
                        markers.add(destinationMarker);
                        showAllMarkers(markers);
                        String reqUrl = buildRequestUrl(origin, destination);
                        new TaskDirectionRequest().execute(reqUrl);
                        // Location objects are built only to use distanceTo, which returns the
                        // straight-line distance in meters; it is not the route length.
                        Location originLocation = new Location("");
                        Location destinationLocation = new Location("");
                        originLocation.setLatitude(origin.latitude);
                        originLocation.setLongitude(origin.longitude);
                        destinationLocation.setLatitude(destination.latitude);
                        destinationLocation.setLongitude(destination.longitude);
                        float distance = destinationLocation.distanceTo(originLocation);
                        txtDistance.setText(distance + " متر");
                        // Tapping the map opens turn-by-turn directions that go to the destination
                        // through the origin as a waypoint.
                        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                Uri gmmIntentUri = Uri.parse(
                                        "https://www.google.com/maps/dir/?api=1&destination=" + destination.latitude + "," + destination.longitude + "&waypoints=" + origin.latitude + "," + origin.longitude + "&travelmode=driving");
                                Log.d("map", "https://www.google.com/maps/dir/?api=1&destination=" + destination.latitude + "," + destination.longitude + "&waypoints=" + origin.latitude + "," + origin.longitude + "&travelmode=driving");
                                Log.d("here", gmmIntentUri.toString());
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                try {
                                    startActivity(mapIntent);
                                } catch (ActivityNotFoundException ex) {
                                    // If the Google Maps app is not installed, the same URI is
                                    // sent to any app that can view it, and the toast shows only
                                    // when no app can handle it.
                                    try {
                                        Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                        startActivity(unrestrictedIntent);
                                    } catch (ActivityNotFoundException innerEx) {
                                        Toast.makeText(DeliveryOrderFollow.this, "Please install a maps application", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                    txtRep.setText(" إلى : " + order.Client.Name);
                    String Additional = "", Address = "", Store = "";
                    if (order.AdditionalNotes != null) {
                        Additional = order.AdditionalNotes;
                    }
                    if (order.Address != null) {
                        Address = order.Address;
                    }
                    // When order.Store is null, reading its Name throws; the catch then shows the
                    // other person's name, phone and address instead, and Store stays "".
                    try {
                        txtStoreName.setText(" من : " + order.Store.Name);
                        Store = order.Store.Name;
                    } catch (Exception ex) {
                        // Appending '#' when it is missing keeps indexOf from returning -1; for
                        // example "12" becomes "12#", so the building part is "12" and the floor
                        // part is empty.
                        if (!order.Address2.contains("#")) order.Address2 += "#";
                        // Address2 is read as "building#floor"; for "12#3" the separator is 2,
                        // substring(0,2) is "12" and substring(3) is "3".
                        int separator = order.Address2.indexOf("#");
                        txtStoreName.setText(" من : " + order.OtherPerson + " / " + order.Phone + "\n" + order.Address + " / " + order.NearestMonument + "\nعمارة رقم : " + order.Address2.substring(0, separator) + "       دور رقم : " + order.Address2.substring(separator + 1, order.Address2.length()));

                    }
                    txtDetails.setText("تفاصيل الأوردر : " + order.Details);
                    if (Address.length() > 1 && (Store.length() > 1 || Additional.contains("1"))) {
                        txtAddress.setText("العنوان : " + order.Client.Address1);
                        txtNearest.setText(" أقرب علامة مميزة :" + order.Client.NearestMonument);
                        try {
                            // Unlike the store branch, no '#' is added here; if it is missing,
                            // indexOf returns -1, substring throws, the catch takes it, and
                            // txtAddress2 keeps its layout text.
                            int separator = order.Client.Address2.indexOf("#");
                            txtAddress2.setText("عمارة رقم : " + order.Client.Address2.substring(0, separator) + "        دور رقم : " + order.Client.Address2.substring(separator + 1, order.Client.Address2.length()));
                        } catch (Exception ex) {

                        }
                    } else {
                        Log.d("here", "herex");
                        txtAddress.setText("العنوان : " + order.Client.Address1);
                        txtNearest.setText(" أقرب علامة مميزة :" + order.Client.NearestMonument);
                        try {
                            int separator = order.Client.Address2.indexOf("#");
                            txtAddress2.setText("عمارة رقم : " + order.Client.Address2.substring(0, separator) + "        دور رقم : " + order.Client.Address2.substring(separator + 1, order.Client.Address2.length()));
                        } catch (Exception ex) {

                        }

                    }
                    txtPhone.setText(" تليفون العميل : " + order.Client.Phone1);
                    txtPhone2.setText(" تليفون العميل 2: " + order.Client.Phone2);
                    // A null Store throws on isFree, so the catch shows the plain price instead of
                    // the free-delivery label.
                    try {
                        if (order.Store.isFree) {
                            txtPrice.setText("توصيل مجاني");
                        } else {
                            txtPrice.setText("سعر الأوردر : " + order.Price + " جنيه");
                        }
                    } catch (Exception ex) {
                        txtPrice.setText("سعر الأوردر : " + order.Price + " جنيه");
                    }
                    // When the notes contain "1", the " من : " and " إلى : " prefixes are swapped
                    // between the store and client lines. The store line then moves into
                    // txtStoreName2, and the original view is hidden.
                    if (Additional.contains("1")) {
                        Log.d("herezz", txtStoreName.getText().toString());
                        txtStoreName.setText(txtStoreName.getText().toString().replace(" من : ", " إلى : "));
                        txtRep.setText(txtRep.getText().toString().replace(" إلى : ", " من : "));
                        txtStoreName2.setText(txtStoreName.getText().toString());
                        txtStoreName.setText("");
                        txtStoreName.setVisibility(View.INVISIBLE);
                        txtStoreName2.setVisibility(View.VISIBLE);
                    }
                    ClientRatingGet(order.ClientId);
                    // Both phone views open the dialer prefilled with the number, using a tel: URI
                    // built with Uri.fromParts.
                    txtPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone = "" + order.Client.Phone1;
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                            startActivity(intent);
                        }
                    });
                    txtPhone2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String phone = "" + order.Client.Phone2;
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                            startActivity(intent);
                        }
                    });
                    // State 0 shows the progress spinner; states 1 and 4 set the button labels
                    // that the accept handler checks, and any other state shows the completed
                    // status with the rating label.
                    if (order.State == 0) {
                        progress.setVisibility(View.VISIBLE);
                        btnAccept.setVisibility(View.VISIBLE);
                        txtStatus.setText("جاري البحث عن مندوب");
                        txtStatus.setTextColor(Color.RED);
                    } else if (order.State == 1) {
                        // State 1: the label "لقد وصلت" contains "وصلت", so the next tap calls
                        // OrderReached.
                        progress.setVisibility(View.INVISIBLE);
                        btnAccept.setVisibility(View.VISIBLE);
                        btnAccept.setText("لقد وصلت");
                        txtStatus.setText("جاري التوصيل");
                        txtStatus.setTextColor(Color.BLUE);
                    }else if(order.State == 4){
                        progress.setVisibility(View.INVISIBLE);
                        txtStatus.setText("لقد وصلت");
                        btnAccept.setText("إنهاء الاوردر");
                        txtStatus.setTextColor(Color.GREEN);
                    }
                    else {
                        // Every state other than 0, 1 and 4 ends here; its label contains neither
                        // keyword, so a tap opens the rating dialog.
                        progress.setVisibility(View.INVISIBLE);
                        btnAccept.setVisibility(View.VISIBLE);
                        btnAccept.setText("تقييم الأوردر");
                        txtStatus.setText("تم الانتهاء");
                        txtStatus.setTextColor(Color.BLACK);
                    }
                }
            }
        });

    }


    private void OrderAccept(int orderId) {
        if (btnCancel.getVisibility() != View.INVISIBLE) {
            apiCreate.OrderAccept(this, orderId, new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                    finish();
                }
            });
        }
    }

    private void OrderRefuse(int orderId) {
        apiCreate.OrderRefuse(this, orderId, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                finish();
            }
        });
    }

    /**
     * On success, moves the screen into the state-4 look, so the next tap on the accept button
     * opens the finish dialog.
     */
    private void OrderReached(int orderId) {
        apiCreate.OrderReached(this, orderId, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                progress.setVisibility(View.INVISIBLE);
                txtStatus.setText("لقد وصلت");
                btnAccept.setText("إنهاء الاوردر");
                txtStatus.setTextColor(Color.GREEN);
            }
        });
    }

    /**
     * On success, changes only the button label; it no longer matches either keyword, so the next
     * tap opens the rating dialog.
     */
    private void OrderFinish(final int orderId) {
        apiCreate.OrderFinish(this, orderId, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                btnAccept.setText("تقييم الأوردر");
            }
        });
    }

    /**
     * Walks the view tree depth-first and sets the font on every TextView it finds, recursing into
     * nested ViewGroups.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            final View child = v.getChildAt(i);
            // EditText, ToggleButton and Button all extend TextView, so this first branch already
            // sets their font.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(font);
            } else if (child instanceof ToggleButton) {
                ((ToggleButton) child).setTypeface(font);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                OverrideFonts((ViewGroup) child);
            }
        }
    }

    /**
     * Stores the map, then tries to draw the store-to-client route. If the order has not arrived
     * yet, order is null, the exception is swallowed, and the details callback draws from the
     * order's from and to coordinates instead.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        try {
            LatLng origin = new LatLng(order.Store.Latitude, order.Store.Longitude);
            MarkerOptions originMarker = new MarkerOptions();
            originMarker.position(origin);
            mMap.addMarker(originMarker);
            LatLng destination = new LatLng(order.Client.Latitude, order.Client.Longitude);
            MarkerOptions destinationMarker = new MarkerOptions();
            destinationMarker.position(destination);
            mMap.addMarker(destinationMarker);
            List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
            markers.add(originMarker);
            markers.add(destinationMarker);
            showAllMarkers(markers);
            String reqUrl = buildRequestUrl(origin, destination);
            new TaskDirectionRequest().execute(reqUrl);
            Location originLocation = new Location("");
            Location destinationLocation = new Location("");
            originLocation.setLatitude(origin.latitude);
            originLocation.setLongitude(origin.longitude);
            destinationLocation.setLatitude(destination.latitude);
            destinationLocation.setLongitude(destination.longitude);
            float distance = destinationLocation.distanceTo(originLocation);
            txtDistance.setText(distance + " متر");

        } catch (Exception ex) {

        }
    }

    /**
     * Fetches the client's rating and shows it as the number of stars on the rating bar.
     */
    private void ClientRatingGet(int userId) {
        apiSelect.ClientRatingGet(this, userId, new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                rating.setRating(response);
            }
        });
    }

    /**
     * Builds the smallest lat/lng box that holds every marker, then animates the camera to fit it,
     * using the screen size as the map size.
     */
    public void showAllMarkers(List<MarkerOptions> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (MarkerOptions currentMarker : markers) {
            builder.include(currentMarker.getPosition());
        }

        LatLngBounds bounds = builder.build();

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Keeps 30% of the screen width free around the markers; on a 1080-pixel-wide screen the
        // padding is 324 pixels on each side.
        int padding = (int) (width * 0.3);

        // This overload takes explicit width and height, so the screen size stands in for the map
        // view's size; the map does not need to be laid out yet.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

        mMap.animateCamera(cu);
    }

    /**
     * Builds a Directions API GET URL; for example, origin (30.0, 31.2) becomes
     * "origin=30.0,31.2", and the parameters are joined with '&'.
     */
    private String buildRequestUrl(LatLng origin, LatLng destination) {
        String strOrigin = "origin=" + origin.latitude + "," + origin.longitude;

        String strDestination = "destination=" + destination.latitude + "," + destination.longitude;

        String sensor = "sensor=false";

        String mode = "mode=driving";

        String param = strOrigin + "&" + strDestination + "&" + sensor + "&" + mode;

        // The API key comes from a string resource; the logged copy below leaves the key out.
        String url = "https://maps.googleapis.com/maps/api/directions/json?" + param +
                "&key=" + getResources().getString(R.string.google_maps_key);
        Log.d("TAG", "https://maps.googleapis.com/maps/api/directions/json?" + param);
        return url;
    }

    /**
     * Makes a blocking HTTP GET and returns the whole body as one string; it must run off the main
     * thread, which is why TaskDirectionRequest calls it. Any failure is only printed and returns
     * "".
     */
    private String requestDirection(String reqUrl) {
        String responseString = "";
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(reqUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.connect();
            inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            // readLine removes line breaks and they are not added back; this is harmless for JSON,
            // because whitespace between tokens is optional.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            responseString = stringBuffer.toString();
            bufferedReader.close();
            inputStreamReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        httpURLConnection.disconnect();
        return responseString;
    }

    /**
     * First stage of the route chain: downloads the directions JSON in the background and then
     * passes it to the parsing task on the main thread.
     */
    public class TaskDirectionRequest extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String responseString = "";
            try {
                responseString = requestDirection(strings[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Parsing is started from onPostExecute, so it always runs after the download has
            // finished.
            new TaskParseDirection().execute(s);
        }
    }

    /**
     * Second stage: turns the JSON into routes, each a list of points with "lat" and "lng" string
     * entries, using DirectionParser, then draws the result on the map.
     */
    public class TaskParseDirection extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... strings) {
            JSONObject jsonObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                // An empty or invalid body, such as the "" returned after a network failure,
                // throws JSONException here, and the routes stay null.
                jsonObject = new JSONObject(strings[0]);
                DirectionParser directionParser = new DirectionParser();
                routes = directionParser.parse(jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> lists) {
            super.onPostExecute(lists);
            // A null result means the parse failed, so nothing is drawn.
            if (lists == null) {
                return;
            }
            PolylineOptions polylineOptions = null;
            // A new PolylineOptions is created for each path and overwrites the previous one, so
            // only the last path in the list is drawn.
            for (List<HashMap<String, String>> path : lists) {
                final List<LatLng> points = new ArrayList<LatLng>();
                polylineOptions = new PolylineOptions();
                for (HashMap<String, String> point : path) {
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                // The line is 15 pixels wide, blue and geodesic, so each segment follows the
                // earth's curvature.
                polylineOptions.addAll(points);
                polylineOptions.width(15);
                polylineOptions.color(Color.BLUE);
                polylineOptions.geodesic(true);
            }
            // Null only when the routes list is empty; in that case no polyline is added.
            if (polylineOptions != null) {
                mMap.addPolyline(polylineOptions);
            }
        }
    }
}
