/*
 * Holds an offer card's image, store title and description, and gives both text views the
 * droid.ttf font from app assets. The card registers this holder as its click listener, but
 * onClick is empty. The ids card_offer_image and textView_card_offer_store_title are the same ones
 * MenuViewHolder looks up, so either holder can wrap a layout that contains them.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;

public class OffersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView displayedImage;
    public TextView txtOfferStoreTitle, txtOfferDescription;
    Typeface font;
    Context context;

    public OffersViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        displayedImage = itemView.findViewById(R.id.card_offer_image);
        txtOfferStoreTitle = itemView.findViewById(R.id.textView_card_offer_store_title);
        txtOfferDescription = itemView.findViewById(R.id.textView_card_offer_description);

        font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/droid.ttf");
        context = itemView.getContext();

        txtOfferDescription.setTypeface(font);
        txtOfferStoreTitle.setTypeface(font);

    }

    @Override
    public void onClick(View view) {
    }

}
