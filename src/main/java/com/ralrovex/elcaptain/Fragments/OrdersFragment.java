/*
 * Lists the signed-in user's orders and reloads them on pull-to-refresh. MemoryStorage is created
 * in onCreateView, so the user id is ready when onViewCreated wires the SwipeRefreshLayout to this
 * fragment and starts the first load. Each response rebuilds the layout manager and adapter and
 * clears the refresh spinner.
 */
package com.ralrovex.elcaptain.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrovex.elcaptain.Adapters.OrdersRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import java.util.List;

public class OrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView ordersRecyclerView;
    private ApiSelect apiSelect = new ApiSelect();
    MemoryStorage memoryStorage;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before onViewCreated, which reads the user id from it.
        memoryStorage = new MemoryStorage(getContext());
        return inflater.inflate(R.layout.fragment_orders, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ordersRecyclerView = view.findViewById(R.id.orders_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // This fragment is the listener, so a pull gesture calls onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ordersGet(memoryStorage.getUserId());
    }

    private void ordersGet(int userId) {

        apiSelect.ordersGet(getContext(), userId, new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                populateOrdersRecyclerView(response);
                // Stops the spinner once the list has been rebuilt from the response.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void populateOrdersRecyclerView(List<Order> orderList) {
        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        ordersRecyclerView.setLayoutManager(layoutManagerWrapper);
        OrdersRecyclerViewAdapter ordersRecyclerViewAdapter = new OrdersRecyclerViewAdapter(getActivity(), orderList);
        ordersRecyclerView.setAdapter(ordersRecyclerViewAdapter);
        // Keeps up to 100 off-screen item views before recycling them.
        ordersRecyclerView.setItemViewCacheSize(100);
        ordersRecyclerViewAdapter.notifyItemInserted(orderList.size());
    }

    @Override
    public void onRefresh() {
        // Starts a new load and clears the spinner right away, so the indicator doesn't wait for
        // the response; the callback clears it again when the data arrives.
        ordersGet(memoryStorage.getUserId());
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
