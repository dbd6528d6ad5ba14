/*
 * Home screen for a delivery man. onCreate wires the online switch and the notifications button,
 * starts NotifService and asks for his stored online status. onResume reloads his new orders into
 * the list each time the screen returns. Every user toggle of the switch is posted as 1 or 0. The
 * stored status is shown with the listener detached, so loading it sends nothing back. All
 * requests are keyed by the user id read from MemoryStorage.
 */
package com.ralrovex.elcaptain;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Adapters.DeliveryOrdersRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.ralrovex.elcaptain.Services.NotifService;

import java.util.List;

/**
 * The delivery man's home: his online switch, his orders, and his notifications.
 */
public class DeliveryManHome extends AppCompatActivity {
    ApiSelect apiSelect = new ApiSelect();
    ApiCreate apiCreate = new ApiCreate();
    /**
     * Created in onCreate; the switch listener and onResume both read it, so they rely on onCreate
     * having run first.
     */
    MemoryStorage memoryStorage;
    Switch switchOnline;
    RecyclerView ordersRecyclerView;
    Button btnNotifications;

    /**
     * Kept in a field so the exact same instance can be removed and reattached around the
     * programmatic setChecked below.
     */
    private final CompoundButton.OnCheckedChangeListener onlineListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked sends 1 and unchecked sends 0; the reply is not used, so the switch keeps
            // whatever the user set.
            apiCreate.DeliveryManUpdateStatus(DeliveryManHome.this, memoryStorage.getUserId(), isChecked ? 1 : 0, new RequestListener() {
                @Override
                public void onSuccess(Object response) {
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_man_home);
        memoryStorage = new MemoryStorage(this);
        switchOnline = findViewById(R.id.switchOnline);
        ordersRecyclerView = findViewById(R.id.orders_recycler_view);
        btnNotifications = findViewById(R.id.btnNotifications);
        switchOnline.setOnCheckedChangeListener(onlineListener);
        btnNotifications.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));
        //start service
        Intent notifServiceIntent = new Intent(this, NotifService.class);
        // From API 26 (O) on, a service started while the app may be in the background must go
        // through startForegroundService; earlier versions use startService. A failure here does
        // not stop the screen from opening.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(notifServiceIntent);
            } else {
                startService(notifServiceIntent);
            }
        } catch (Exception e) {

        }
        apiSelect.DeliveryManGetStatus(this, memoryStorage.getUserId(), new RequestListener<Integer>() {
            @Override
            public void onSuccess(Integer status) {
                // Showing the stored status sends nothing back.
                switchOnline.setOnCheckedChangeListener(null);
                // Only status 1 turns the switch on; null, 0 or any other value leaves it off.
                switchOnline.setChecked(status != null && status == 1);
                switchOnline.setOnCheckedChangeListener(onlineListener);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from an order's screen refreshes the list.
        apiSelect.OrdersGetNew(this, memoryStorage.getUserId(), new RequestListenerList() {
            @Override
            public void onSuccess(List orders) {
                populateOrdersRecyclerView(orders);
            }
        });
    }

    private void populateOrdersRecyclerView(List<Order> orders) {
        // A new layout manager and adapter are built on each load, replacing the previous ones.
        ordersRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        DeliveryOrdersRecyclerViewAdapter adapter = new DeliveryOrdersRecyclerViewAdapter(this, orders);
        ordersRecyclerView.setAdapter(adapter);
        // Keeps up to 100 off-screen row views cached, so scrolling back does not rebind them.
        ordersRecyclerView.setItemViewCacheSize(100);
        // The position equals the list size, one past the last row; the freshly set adapter
        // already reports every order.
        adapter.notifyItemInserted(orders.size());
    }
}
