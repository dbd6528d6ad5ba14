/*
 * Holds the views of one order row in a RecyclerView list. The constructor finds the store title,
 * store type, deliveryman name, date, price and status text views and the parent layout by id. It
 * then gives all six text views the same font, loaded from the app's assets. The holder sets no
 * text itself: whatever binds order data writes into these public fields.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;

public class OrdersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txtOrderStoreTitle;
    public TextView txtOrderStoreType;
    public TextView txtOrderDeliverymanName;
    public TextView txtOrderDate;
    public TextView txtOrderPrice;
    public TextView txtOrderState;
    public RelativeLayout rlParent ;
    /**
     * Each holder loads its own font instance, so every inflated row reads the asset again; all
     * six text views share this one instance.
     */
    Typeface font;
    Context context;


    public OrdersViewHolder(View itemView) {
        super(itemView);

        txtOrderStoreTitle = itemView.findViewById(R.id.textView_order_store_title);
        txtOrderStoreType = itemView.findViewById(R.id.textView_order_store_type);
        txtOrderDeliverymanName = itemView.findViewById(R.id.textView_order_deliveryman_name);
        txtOrderDate = itemView.findViewById(R.id.textView_order_date);
        txtOrderPrice = itemView.findViewById(R.id.textView_Price);
        txtOrderState = itemView.findViewById(R.id.textView_Status);
        rlParent = itemView.findViewById(R.id.rlParent);
        // The asset path must name a file under the app's assets folder; createFromAsset throws if
        // the font is not found, which would make row creation fail.
        font = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/droid.ttf");
        context =itemView.getContext();
        txtOrderStoreTitle.setTypeface(font);
        txtOrderStoreType.setTypeface(font);
        txtOrderDeliverymanName.setTypeface(font);
        txtOrderDate.setTypeface(font);
        txtOrderPrice.setTypeface(font);
        txtOrderState.setTypeface(font);
    }

    @Override
    public void onClick(View v) {

    }
}
