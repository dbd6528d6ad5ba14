/*
 * Holds one menu row's banner image, its title and the llParent layout, whose background
 * MenuRecyclerViewAdapter recolors to show selection. Only the title gets the droid.ttf font from
 * assets. llParent has package access, so the adapter in the same package can reach it.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {

    public ImageView displayedImage;
    public TextView txtMenuTitle;
    LinearLayout llParent;
    Typeface font;
    Context context;

    public MenuViewHolder(final View itemView) {
        super(itemView);
        displayedImage = itemView.findViewById(R.id.card_offer_image);
        txtMenuTitle = itemView.findViewById(R.id.textView_card_offer_store_title);
        llParent = itemView.findViewById(R.id.llParent);
        font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/droid.ttf");
        context = itemView.getContext();
        txtMenuTitle.setTypeface(font);
    }

}
