/*
 * Shows one delivery order to the client and keeps it current. The order id comes from the
 * fragment arguments, and OrderDetailGet fetches the order through ApiSelect. Its callback fills
 * the text views, stores the route coordinates and picks colours and buttons by order state. A
 * Timer started in onViewCreated repeats that fetch every five seconds until onDestroyView cancels
 * it, and each refresh also asks for the delivery man's rating to fill the on-screen stars. When
 * the order is finished, a rating dialog sends the client's stars and text through ApiCreate;
 * other buttons open the route in a maps app and the invoice image in a dialog.
 */
package com.ralrovex.elcaptain.Fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Models.SessionInfo;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.ImagesUrl;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Timer;
import java.util.TimerTask;

public class ClientOrderFollow extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    TextView txtRep;
    TextView txtStatus;
    TextView txtPrice;
    TextView txtDetails;
    TextView txtStoreName;
    TextView txtRepPhone;
    TextView txtCode;
    Button btnShowTrack;
    Button btnInvoice;
    Button btnRate;
    ProgressBar progress;

    int OrderId;
    Typeface font;
    RelativeLayout parent;
    /**
     * Route endpoints copied from the latest order response and read by the track button. They
     * stay 0.0 until the first response arrives.
     */
    double fromlat,fromlong,tolat,tolong;
    /**
     * Holds the last rating dialog opened; deliveryOrderRate dismisses whichever dialog this holds
     * when its request succeeds.
     */
    Dialog rateDialog;

    /**
     * The screen's bar for the delivery man's rating, separate from the bar inside the rating
     * dialog.
     */
    RatingBar rating;

    ApiSelect apiSelect = new ApiSelect();
    ApiCreate apiCreate = new ApiCreate();

    public ClientOrderFollow() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings into the arguments bundle under the param keys; onCreate reads them
     * back.
     */
    public static ClientOrderFollow newInstance(String param1, String param2) {
        ClientOrderFollow fragment = new ClientOrderFollow();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores a marker string for the current screen in the shared static SessionInfo.
        SessionInfo.currentFragment="orderdetail";
        memoryStorage=new MemoryStorage(getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        parent=view.findViewById(R.id.rlParent);
        progress=view.findViewById(R.id.progressStatus);
        txtRep=view.findViewById(R.id.txtRepName);
        txtStatus=view.findViewById(R.id.txtStatus);
        txtStoreName=view.findViewById(R.id.txtStoreName);
        txtDetails=view.findViewById(R.id.txtDetails);
        txtRepPhone=view.findViewById(R.id.txtPhone);
        txtPrice=view.findViewById(R.id.txtPrice);
        txtCode=view.findViewById(R.id.txtOrderCode);
        btnRate=view.findViewById(R.id.btnAccept);
        btnInvoice=view.findViewById(R.id.btnInvoice);
        btnShowTrack=view.findViewById(R.id.btnShowTrack);
        rating=view.findViewById(R.id.rating);
        // Must run after font is created, because it applies that typeface to the text views under
        // rlParent.
        OverrideFonts(parent);
        // Reads the order id from the "orderId" argument, falling back to 0 when the key is
        // absent; the first fetch follows at once.
        OrderId = getArguments().getInt("orderId",0);
        Log.d("here",""+OrderId);
        OrderDetailGet(OrderId);

        btnShowTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("map","http://maps.google.com/maps?saddr="+fromlat+","+fromlong+"&daddr="+tolat+","+tolong);
                // Builds a directions URI from the coordinates of the last response, e.g.
                // saddr=1.5,2.5&daddr=3.5,4.5.
                Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr="+fromlat+","+fromlong+"&daddr="+tolat+","+tolong);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Targets the Google Maps app first. If it is missing, the catch retries with an
                // intent any viewer can handle, and a toast appears if there is none.
                mapIntent.setPackage("com.google.android.apps.maps");
                try
                {
                    startActivity(mapIntent);
                }
                catch (ActivityNotFoundException ex)
                {
                    try
                    {
                        Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        startActivity(unrestrictedIntent);
                    }
                    catch (ActivityNotFoundException innerEx)
                    {
                        Toast.makeText(getActivity(), "Please install a maps application", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_invoice);

                ImageView ivInvoice = dialog.findViewById(R.id.ivInvoice);
                // The invoice image is named after the order id, so order 12 loads INVOICES_URL
                // followed by 12.jpg.
                String url = ImagesUrl.INVOICES_URL+OrderId+".jpg";
                Log.d("here",url);
                // Bypasses Picasso's network and memory caches, so each time the dialog opens the
                // image is fetched again. If loading fails, the sample logo is shown.
                Picasso.with(getActivity())
                        .load(url)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.sample_logo).into(ivInvoice);

                dialog.show();
            }
        });

        // A new Timer is created each time onViewCreated runs, and cancelled in onDestroyView.
        subscriptionTimer = new Timer();

        // Refresh the order details every 5 seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With delay 0 and period 5000 ms, the first timed fetch runs immediately,
                // alongside the direct call above, then again every five seconds on the Timer's
                // thread.
                subscriptionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Swallowing exceptions matters here: an exception escaping a TimerTask
                        // ends the Timer's thread, which would stop all later refreshes.
                        try {
                            OrderDetailGet(OrderId);
                        } catch (Exception e) {
                        }
                    }
                },0, 5000);
            }
        }).start();

    }

    Timer subscriptionTimer;

    @Override
    public void onDestroyView() {
        // Stops further scheduled fetches so no callback keeps running for a view that has been
        // torn down.
        subscriptionTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Requests the order by id. The listener acts only on a non-null response, so a null result
     * leaves the screen as it was.
     */
    private void OrderDetailGet(int OrderId){
        apiSelect.OrderDetailGet(OrderId , new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                Order orderResponse = (Order) response;
                if(orderResponse!=null){
                    // Derives the display code from the id as ((Id*15+7)*17)+5; for Id 2 that is
                    // 37*17+5 = 634.
                    int code = ((((orderResponse.Id * 15) + 7) * 17) + 5);
                    fromlat = orderResponse.FromLatitude;
                    fromlong = orderResponse.FromLongitude;
                    tolat = orderResponse.ToLatitude;
                    tolong = orderResponse.ToLongitude;
                    txtCode.setText("كود إنهاء الأوردر : " + code);
                    txtRep.setText(orderResponse.DeliveryMan.Name);
                    String status;
                    // State 0 shows the spinner with red text, 1 blue and 4 green. Any other
                    // value, including 2 and 3, takes the last branch and reveals the rate button.
                    if(orderResponse.State==0){
                        progress.setVisibility(View.VISIBLE);
                        txtStatus.setTextColor(Color.RED);
                        btnRate.setVisibility(View.INVISIBLE);
                        status="جاري البحث عن مندوب";
                    }
                    else if(orderResponse.State==1){
                        progress.setVisibility(View.INVISIBLE);
                        txtStatus.setTextColor(Color.BLUE);
                        btnRate.setVisibility(View.INVISIBLE);
                        status="جاري التوصيل";
                    }
                    else if(orderResponse.State==4){
                        progress.setVisibility(View.INVISIBLE);
                        txtStatus.setTextColor(Color.GREEN);
                        btnRate.setVisibility(View.INVISIBLE);
                        status="لقد وصلت";
                    }
                    else{
                        progress.setVisibility(View.INVISIBLE);
                        txtStatus.setTextColor(Color.BLACK);

                        btnRate.setVisibility(View.VISIBLE);
                        // The listener is registered again on every refresh while the order is
                        // finished. Each tap builds a new dialog and stores it in rateDialog.
                        btnRate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rateDialog = new Dialog(getActivity());
                                rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                rateDialog.setCancelable(true);
                                rateDialog.setContentView(R.layout.dialog_rate);

                                // Read from the dialog's own bar, not from the screen's rating
                                // field.
                                RatingBar rating = rateDialog.findViewById(R.id.ratingbar);
                                Button btnConfirm = rateDialog.findViewById(R.id.btnConfirm);
                                EditText txtRate = rateDialog.findViewById(R.id.txtRate);
                                btnConfirm.setTypeface(font);
                                txtRate.setTypeface(font);
                                btnConfirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The star value is cast to int, so a rating of 3.5 is
                                        // sent as 3.
                                        deliveryOrderRate(OrderId,(int) rating.getRating(),txtRate.getText().toString());
                                    }
                                });

                                rateDialog.show();

                            }
                        });

                        status="تم الانتهاء";
                    }
                    txtStatus.setText(status);

                    // Replaces the bare name set earlier with a labelled version.
                    txtRep.setText("اسم المندوب : "+orderResponse.DeliveryMan.Name);

                    // If reading the store name throws, for example when Store is null, the other
                    // person's name is shown instead.
                    try{
                        txtStoreName.setText(" من : " + orderResponse.Store.Name);
                    } catch(Exception e){
                        txtStoreName.setText(" من : " + orderResponse.OtherPerson);
                    }

                    txtDetails.setText("تفاصيل الأوردر : "+orderResponse.Details);
                    txtRepPhone.setText(" تليفون المندوب : "+orderResponse.DeliveryMan.Phone1);
                    // A free store shows the free-delivery label. Otherwise, or if Store cannot be
                    // read, the order price is shown.
                    try{
                        if(orderResponse.Store.isFree){
                            txtPrice.setText("توصيل مجاني");
                        } else {
                            txtPrice.setText(" سعر الأوردر : "+orderResponse.Price+ " جنيه");
                        }
                    } catch (Exception e) {
                        txtPrice.setText(" سعر الأوردر : "+orderResponse.Price+ " جنيه");
                    }

                    // Fetches the delivery man's rating again on every order refresh.
                    DeliverManRatingGet(orderResponse.DeliveryManId);

                    // Copied into a final local so the dial listener keeps the phone number from
                    // this response; each refresh replaces the listener.
                    final String phone =orderResponse.DeliveryMan.Phone1;
                    txtRepPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in, without
                            // placing the call.
                            Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                            startActivity(i);
                        }
                    });
                }
            }
        });
    }

    MemoryStorage memoryStorage;
    /**
     * Fetches the rating for the given delivery man id; the callback runs only on success.
     */
    private void DeliverManRatingGet(int DeliveryManId){
        apiSelect.DeliveryManRatingGet(getActivity(), DeliveryManId,new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer rate) {
                // The returned value fills the stars of the screen's bar.
                rating.setRating(rate);
            }
        });
    }

    private void deliveryOrderRate(int orderId,int rate,String text){
        // Only the success callback closes the dialog held in rateDialog; nothing here closes it
        // otherwise.
        apiCreate.OrderDeliveryRate(getActivity(), orderId, rate, text, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                rateDialog.dismiss();
            }
        });
    }
    /**
     * Walks the view tree depth first. Every TextView child, which includes edit texts and
     * buttons, gets the font, and nested groups are descended into.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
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
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, the param fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_client_order_follow, container, false);
    }
}
