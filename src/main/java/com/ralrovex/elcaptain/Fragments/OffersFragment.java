/*
 * Lists the menu entries returned for store id 0 in a RecyclerView. onViewCreated finds the list
 * view and starts the request. The callback builds a new layout manager and
 * OffersRecyclerViewAdapter for the result and keeps the server's order.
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

import com.ralrovex.elcaptain.Adapters.OffersRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;

import java.util.List;

public class OffersFragment extends Fragment {

    private RecyclerView offersRecyclerView;
    private ApiSelect apiSelect = new ApiSelect();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        offersRecyclerView = view.findViewById(R.id.offers_recycler_view);
        // Passes 0 as the store id to the same menus request that a single store's screen uses.
        offersGet(0);
    }

    private void offersGet(int storeId) {
        apiSelect.menusGet(getContext(), storeId, new RequestListenerList() {
            @Override
            public void onSuccess(final List response) {
                populateOffersRecyclerView(response);
            }
        });
    }

    private void populateOffersRecyclerView(List<Menu> menusList) {
        LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        offersRecyclerView.setLayoutManager(layoutManagerWrapper);
        // Unlike the menus screen, this adapter gets only the activity and the list, with no
        // fragment reference or mode flag.
        OffersRecyclerViewAdapter offersRecyclerViewAdapter = new OffersRecyclerViewAdapter(getActivity(), menusList);
        offersRecyclerView.setAdapter(offersRecyclerViewAdapter);
        // Keeps up to 100 off-screen item views before recycling them.
        offersRecyclerView.setItemViewCacheSize(100);
        offersRecyclerViewAdapter.notifyItemInserted(menusList.size());
    }

}
