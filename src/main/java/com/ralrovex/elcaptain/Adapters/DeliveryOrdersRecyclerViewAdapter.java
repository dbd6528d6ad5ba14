/*
 * Binds a list of Order objects to delivery order rows. onCreateViewHolder inflates
 * layout_delivery_order_item into a DeliveryOrderViewHolder, and onBindViewHolder writes the
 * client name, a trimmed timestamp, the order number and a colored state label. The details button
 * starts DeliveryOrderFollow with the row's order id as the "orderId" extra. The list and context
 * are the ones passed to the constructor, and getItemCount reports the list's current size.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Fragments.DeliveryOrderFollow;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;

import java.util.List;

public class DeliveryOrdersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Order> orders;
    protected Context context;

    public DeliveryOrdersRecyclerViewAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_delivery_order_item, parent, false);
        DeliveryOrderViewHolder viewHolder = new DeliveryOrderViewHolder(view);
        return viewHolder;
    }

    /**
     * Concatenating "" turns Name into text, so a null Name shows as the word null. Date keeps its
     * first 16 characters with "T" replaced by a space, so a value shaped yyyy-MM-ddTHH:mm:ss
     * shows as yyyy-MM-dd HH:mm. A Date shorter than 16 characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeliveryOrderViewHolder) holder).txtClientName.setText(orders.get(position).Client.Name + "");
        ((DeliveryOrderViewHolder) holder).txtOrderDate.setText(orders.get(position).Date.substring(0, 16).replace("T", " "));
        ((DeliveryOrderViewHolder) holder).txtID.setText("أوردر رقم : " + orders.get(position).Id);

        // State 0 shows a red label, 1 a blue one and 4 a green one. Every other value, 3
        // included, falls to the last, black label.
        if (orders.get(position).State == 0) {
            ((DeliveryOrderViewHolder) holder).txtState.setTextColor(Color.RED);
            ((DeliveryOrderViewHolder) holder).txtState.setText("جاري البحث عن مندوب");
        } else if (orders.get(position).State == 1) {
            ((DeliveryOrderViewHolder) holder).txtState.setTextColor(Color.BLUE);
            ((DeliveryOrderViewHolder) holder).txtState.setText("جاري التوصيل");
        } else if (orders.get(position).State == 4) {
            ((DeliveryOrderViewHolder) holder).txtState.setTextColor(Color.GREEN);
            ((DeliveryOrderViewHolder) holder).txtState.setText("لقد وصلت");
        } else {
            ((DeliveryOrderViewHolder) holder).txtState.setTextColor(Color.BLACK);
            ((DeliveryOrderViewHolder) holder).txtState.setText("تم الانتهاء");
        }

        // The id is copied into a final local at bind time, so the listener opens the order this
        // row showed when it was bound.
        final int orderId = orders.get(position).Id;
        ((DeliveryOrderViewHolder) holder).btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's constructor context, not the clicked view's, starts the new screen
                // through an explicit Intent.
                Intent intent = new Intent(context, DeliveryOrderFollow.class);
                intent.putExtra("orderId", orderId);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

}
