/*
 * Holds the views of one store card. The constructor finds the name, description, free label,
 * image and card views by id and gives the three text views a font loaded from assets.
 * StoresRecyclerViewAdapter fills these fields on bind, including the store id and coordinates
 * held in package-private fields.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;
import com.google.android.material.card.MaterialCardView;

public class StoresViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txtStoreName;
    public ImageView displayedImage;
    public TextView txtStoreDescription;
    MaterialCardView card;
    Typeface font;
    Context context;
    /**
     * These stay 0 until the adapter binds a store; a recycled holder keeps the last bound store's
     * values until it is bound again.
     */
    int storeId = 0;
    public TextView txtIsFree;
    double longitude=0;
    double latitude=0;


    public StoresViewHolder(View itemView) {

        super(itemView);

        txtStoreName = itemView.findViewById(R.id.textView_card_store_title);
        displayedImage = itemView.findViewById(R.id.card_store_image);
        txtStoreDescription = itemView.findViewById(R.id.textView_card_store_info);
        txtIsFree = itemView.findViewById(R.id.txtisfree);
        card = itemView.findViewById(R.id.card_store_item);
          font = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/droid.ttf");
          context =itemView.getContext();
        txtStoreName.setTypeface(font);
        txtStoreDescription.setTypeface(font);
        txtIsFree.setTypeface(font);
    }

    @Override
    public void onClick(View v) {


    }
}
