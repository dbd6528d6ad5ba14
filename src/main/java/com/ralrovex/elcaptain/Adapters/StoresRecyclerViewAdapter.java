/*
 * Shows stores as cards in a list and opens a store's menus when one is tapped. onCreateViewHolder
 * inflates a store item layout into a StoresViewHolder. onBindViewHolder copies the store at that
 * position into the holder and loads its banner image by store id. A tap on the card replaces the
 * main fragment container with a MenusFragment that receives the store's id, free flag and
 * coordinates.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Fragments.MenusFragment;
import com.ralrovex.elcaptain.Models.Store;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Services.ImagesUrl;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoresRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list reference is kept and read on every bind, click and count, so later
     * changes to that list show up here.
     */
    List<Store> stores;
    /**
     * Must be an AppCompatActivity, because the click handler casts it to reach the support
     * fragment manager; Picasso also loads with it.
     */
    protected Context context ;

    public StoresRecyclerViewAdapter(Context context, List<Store> stores) {
        this.stores = stores;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_store_item, parent, false);
        StoresViewHolder vh = new StoresViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only StoresViewHolder, whatever the
        // viewType.
        StoresViewHolder cardHolder = (StoresViewHolder) holder;
        cardHolder.txtStoreName.setText(stores.get(position).Name);
        cardHolder.txtStoreDescription.setText(stores.get(position).Description);
        cardHolder.storeId = stores.get(position).Id;
        cardHolder.longitude = stores.get(position).Longitude;
        cardHolder.latitude = stores.get(position).Latitude;

        // Both branches set the visibility because recycled holders keep the previous store's
        // state. INVISIBLE keeps the label's space in the layout, where GONE would not.
        if(!stores.get(position).isFree)
            cardHolder.txtIsFree.setVisibility(View.INVISIBLE);
        else
            cardHolder.txtIsFree.setVisibility(View.VISIBLE);
        // For example, id 12 gives the stores base URL followed by "12.jpg". Both caches are
        // bypassed, so every bind fetches from the network, and a failed load shows the bundled
        // banner drawable.
        String imagePath = ImagesUrl.STORES_URL + stores.get(position).Id + ".jpg";
        Picasso.with(context)
                .load(imagePath)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.layout_store_banner)
                .into(cardHolder.displayedImage);

        cardHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MenusFragment menusFragment = new MenusFragment();
                Bundle bundle = new Bundle();
                // The keys "storeId", "isFree", "long" and "lat" are the names MenusFragment has
                // to read from its arguments.
                bundle.putInt("storeId",stores.get(position).Id);
                bundle.putBoolean("isFree",stores.get(position).isFree);
                bundle.putDouble("long",stores.get(position).Longitude);
                bundle.putDouble("lat",stores.get(position).Latitude);
                Log.d("herexx",""+stores.get(position).Longitude);
                menusFragment.setArguments(bundle);
                ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_main,menusFragment)
                        .commit();

            }
        });

    }

    @Override
    public int getItemCount() {
        return stores.size();
    }


}
