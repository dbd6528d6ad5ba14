/*
 * Holds the views of one delivery order row and gives every text view and the details button the
 * droid.ttf font from the app's assets. DeliveryOrdersRecyclerViewAdapter fills these public
 * fields on bind and sets the details button's listener. The row itself is registered with this
 * holder as its click listener, but onClick has an empty body, so a tap on the row does nothing.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.R;

public class DeliveryOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView txtClientName, txtID, txtState, txtOrderDate;
    public Button btnDetails;
    Typeface font;
    Context context;

    public DeliveryOrderViewHolder(final View itemView) {
        super(itemView);
        txtClientName = itemView.findViewById(R.id.txtClientName);
        // txtID is bound to the deliveryman-name view id, yet the adapter writes the order number
        // into it.
        txtID = itemView.findViewById(R.id.textView_order_deliveryman_name);
        txtState = itemView.findViewById(R.id.txtView_order_state);
        txtOrderDate = itemView.findViewById(R.id.txtDateTime);
        btnDetails = itemView.findViewById(R.id.btnDetails);
        itemView.setOnClickListener(this);
        font = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/droid.ttf");
        context = itemView.getContext();
        txtClientName.setTypeface(font);
        txtID.setTypeface(font);
        txtState.setTypeface(font);
        txtOrderDate.setTypeface(font);
        btnDetails.setTypeface(font);
    }

    @Override
    public void onClick(View view) {
    }

}
