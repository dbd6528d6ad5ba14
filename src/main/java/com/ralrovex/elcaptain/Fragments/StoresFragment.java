/*
 * Shows a vertical list of stores, loaded either by category or by a name search depending on the
 * arguments the fragment was created with. onCreateView reads those arguments into category and
 * searchQuery. onViewCreated then chooses the request, and each successful response builds a new
 * layout manager and adapter for the recycler view.
 */
package com.ralrovex.elcaptain.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Adapters.StoresRecyclerViewAdapter;
import com.ralrovex.elcaptain.Models.SessionInfo;
import com.ralrovex.elcaptain.Models.Store;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListenerList;
import com.ralrovex.elcaptain.Services.LinearLayoutManagerWrapper;

import java.util.List;

public class StoresFragment extends Fragment {
    private RecyclerView storesRecyclerView;
    /**
     * The initial 0 is always replaced in onCreateView, where a missing "category" key gives -1.
     */
    private int category = 0;
    private String searchQuery = "";
    private ApiSelect apiSelect = new ApiSelect();

    public StoresFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view exists and expects arguments to have been set, since getArguments()
        // is used without a null check.
        getPassedArguments();
        return inflater.inflate(R.layout.fragment_stores, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storesRecyclerView = view.findViewById(R.id.stores_recycler_view);
        // Any category of 0 or above loads by category, and only -1, meaning no category was
        // passed, falls back to the name search.
        if (category > -1) {
            storesGetByCategory(category);
            // Records the shown category in the static SessionInfo.currentcategory, and this
            // happens only for category listings.
            SessionInfo.currentcategory = category;
        } else {
            storesGetByName(searchQuery);
        }

    }

    private void getPassedArguments() {
        category = getArguments().getInt("category", -1);
        searchQuery = getArguments().getString("searchQuery", "");
    }

    private void storesGetByName(String name) {
        apiSelect.storesSearchByName(getContext(), name, new RequestListenerList() {
            @Override
            public void onSuccess(List array) {
                populateStoreRecyclerView(array);
            }
        });
    }

    private void storesGetByCategory(int id) {
        apiSelect.storesGetByCategory(getContext(), id, new RequestListenerList() {
            @Override
            public void onSuccess(List array) {
                populateStoreRecyclerView(array);
            }
        });
    }

    /**
     * Each call replaces the layout manager and adapter, so a later response fully replaces the
     * list rather than appending to it.
     */
    private void populateStoreRecyclerView(List<Store> stores) {
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity(), RecyclerView.VERTICAL, false);
        storesRecyclerView.setLayoutManager(layoutManager);

        StoresRecyclerViewAdapter adapter = new StoresRecyclerViewAdapter(getActivity(), stores);
        storesRecyclerView.setAdapter(adapter);
        storesRecyclerView.setItemViewCacheSize(100);
        // Signals an insert at position stores.size() on the adapter that was just attached, so a
        // list of 4 stores notifies position 4.
        adapter.notifyItemInserted(stores.size());
    }

}
