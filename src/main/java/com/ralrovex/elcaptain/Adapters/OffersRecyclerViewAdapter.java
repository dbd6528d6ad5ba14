/*
 * Adapter for offer rows backed by a list of Menu objects. Each row inflates layout_offers_item
 * and is wrapped in a StoresViewHolder. onBindViewHolder leaves every row exactly as it was
 * created, and the row count equals the size of the menu list.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.R;

import java.util.List;

public class OffersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Menu> menus;
    protected Context context;

    public OffersRecyclerViewAdapter(Context context, List<Menu> menus) {
        this.menus = menus;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_offers_item, parent, false);
        StoresViewHolder viewHolder = new StoresViewHolder(view);
        return viewHolder;
    }

    /**
     * No Menu field reaches the views; the list is used only by getItemCount.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

}
