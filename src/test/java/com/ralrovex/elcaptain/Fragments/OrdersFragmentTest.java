/*
 * Drives OrdersFragment, the customer's order list, over three orders. It checks status and price
 * texts for a reached free-delivery order and a paid order in delivery. It checks that onRefresh
 * picks up an order placed later, and that tapping a row opens ClientOrderFollow for that order.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;

import org.junit.Test;

public class OrdersFragmentTest extends BackendTest {

    @Test
    public void listsTheCustomersOrdersRefreshesAndOpensOne() {
        int paid = placeOrder(1, 31.03, 30.47);
        int free = placeOrder(2, 31.03, 30.47);
        // A null context is enough for this call, and it moves the free order to state 4.
        new ApiCreate().OrderReached(null, free, response -> { });
        waitFor(() -> backend.orders().get(1).State == 4);
        OrdersFragment fragment = new OrdersFragment();
        HomeActivity home = homeShowing(fragment);
        View list = fragment.getView();
        assertEquals(2, rowCount(list, R.id.orders_recycler_view));
        // The list runs newest first, so the free order, placed second, is row 0.
        View newest = row(list, R.id.orders_recycler_view, 0), older = row(list, R.id.orders_recycler_view, 1);
        assertEquals("بيتزا دمنهور", text(newest, R.id.textView_order_store_title));
        assertEquals("لقد وصلت", text(newest, R.id.textView_Status));
        assertEquals("توصيل مجاني", text(newest, R.id.textView_Price));
        assertEquals("جاري التوصيل", text(older, R.id.textView_Status));
        // A priced order shows its backend price followed by the currency word.
        assertEquals(backend.orders().get(0).Price + " جنيه", text(older, R.id.textView_Price));
        assertEquals("محمود المندوب", text(older, R.id.textView_order_deliveryman_name));

        placeOrder(null, 31.03, 30.47);
        fragment.onRefresh();
        // The order placed without a store is now newest, which pushes the paid order down to row
        // 2.
        waitFor(() -> rowCount(list, R.id.orders_recycler_view) == 3);

        row(list, R.id.orders_recycler_view, 2).performClick();
        waitFor(() -> shown(home) instanceof ClientOrderFollow);
        // The follow screen receives the order id as its "orderId" argument.
        assertEquals(paid, shown(home).getArguments().getInt("orderId"));
    }
}
