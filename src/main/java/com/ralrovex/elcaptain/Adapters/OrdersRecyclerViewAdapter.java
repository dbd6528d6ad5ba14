/*
 * Binds a client's Order list to layout_order_item rows. Each row shows the store or other-person
 * name, the order number, the deliveryman name, the date, a state label and either a price or a
 * free-delivery note. Missing store data is caught by try/catch blocks that fall back to
 * OtherPerson for the title and to the plain price. Tapping a row swaps ClientOrderFollow into the
 * hosting activity's fragment_main container, with the order id as the "orderId" argument.
 */
package com.ralrovex.elcaptain.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Fragments.ClientOrderFollow;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;

import java.util.List;

public class OrdersRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Order> orders;
    protected Context context;

    public OrdersRecyclerViewAdapter(Context context, List<Order> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_order_item, parent, false);
        OrdersViewHolder viewHolder = new OrdersViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Any exception here, such as a null Store, sends control to the catch, which shows
        // OtherPerson as the title. The order-number line is repeated there because a throw on the
        // first line skips it.
        try {
            ((OrdersViewHolder) holder).txtOrderStoreTitle.setText(orders.get(position).Store.Name);
            ((OrdersViewHolder) holder).txtOrderStoreType.setText("رقم الطلب : " + orders.get(position).Id);
        }catch (Exception e){((OrdersViewHolder) holder).txtOrderStoreTitle.setText(orders.get(position).OtherPerson);
            ((OrdersViewHolder) holder).txtOrderStoreType.setText("رقم الطلب : " + orders.get(position).Id);}
        ((OrdersViewHolder) holder).txtOrderDeliverymanName.setText(orders.get(position).DeliveryMan.Name);
        ((OrdersViewHolder) holder).txtOrderDate.setText(orders.get(position).Date.substring(0, 10));
        // Date keeps its first 10 characters, the yyyy-MM-dd part of an ISO-style timestamp. The
        // state checks are separate ifs rather than else-ifs. Only 0, 1, 3 and 4 set text and
        // color, so any other value leaves the label as the recycled view last had it.
        if (orders.get(position).State == 0) {
            ((OrdersViewHolder) holder).txtOrderState.setText("جاري البحث عن مندوب");
            ((OrdersViewHolder) holder).txtOrderState.setTextColor(Color.RED);
        } if (orders.get(position).State == 1) {
            ((OrdersViewHolder) holder).txtOrderState.setText("جاري التوصيل");
            ((OrdersViewHolder) holder).txtOrderState.setTextColor(Color.BLUE);
        }if (orders.get(position).State == 3) {
            ((OrdersViewHolder) holder).txtOrderState.setText("تم الانتهاء");
            ((OrdersViewHolder) holder).txtOrderState.setTextColor(Color.BLACK);
        }if (orders.get(position).State == 4) {
            ((OrdersViewHolder) holder).txtOrderState.setText("لقد وصلت");
            ((OrdersViewHolder) holder).txtOrderState.setTextColor(Color.GREEN);
        }

        ((OrdersViewHolder) holder).txtOrderPrice.setText(orders.get(position).Price + " جنيه");


        //delivery prices
        try {
            // This overwrites the price written just above. A store flagged isFree shows a
            // free-delivery note and any other store shows the price with its currency suffix. A
            // null Store lands in the catch, which shows the price.
            if (orders.get(position).Store.isFree) {
                ((OrdersViewHolder) holder).txtOrderPrice.setText( "توصيل مجاني");
            } else {
                ((OrdersViewHolder) holder).txtOrderPrice.setText(orders.get(position).Price + " جنيه");
            }
        }catch (Exception e){((OrdersViewHolder) holder).txtOrderPrice.setText(orders.get(position).Price + " جنيه");}

        ((OrdersViewHolder) holder).rlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order is read at tap time, using the position captured at bind, so it is
                // whatever the list holds at that index when tapped.
                final int orderId = orders.get(position).Id;

                // context must be an AppCompatActivity, or the cast throws ClassCastException.
                // replace is committed without addToBackStack, so back does not return to the list
                // through this transaction.
                ClientOrderFollow clientOrderFollow = new ClientOrderFollow();
                Bundle bundle = new Bundle();
                bundle.putInt("orderId", orderId);
                clientOrderFollow.setArguments(bundle);
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, clientOrderFollow).commit();

            }
        });



    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

}
