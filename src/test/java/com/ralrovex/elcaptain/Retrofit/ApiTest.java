package com.ralrovex.elcaptain.Retrofit;

import static org.junit.Assert.assertEquals;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.Models.DeliveryMan;
import com.ralrovex.elcaptain.Models.Order;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

/** The calls of ApiSelect and ApiCreate that no screen makes, against the backend stand-in. */
public class ApiTest extends BackendTest {
    private final ApiSelect select = new ApiSelect();
    private final ApiCreate create = new ApiCreate();

    @Test
    public void deliveryMenGetLocationListsTheOnlineOnesNearestFirst() {
        create.DeliveryManUpdateStatus(null, 2, 1, r -> { });
        waitFor(() -> backend.deliveryMen().get(1).isOnline);
        // The deactivated one stays out even when online.
        Object[] men = {null};
        select.deliveryMenGetLocation(31.0331, 30.4701, r -> men[0] = r);
        waitFor(() -> men[0] != null);
        assertEquals(1, ((List<DeliveryMan>) men[0]).size());
        assertEquals("captain", ((List<DeliveryMan>) men[0]).get(0).Username);
    }

    @Test
    public void ordersByDateAcceptRefuseAndLocation() {
        int id = placeOrder(1, 31.03, 30.47);
        String today = LocalDate.now().toString(), tomorrow = LocalDate.now().plusDays(1).toString();
        Object[] found = {null, null};
        select.OrdersGetByDateForDeliveryMan(null, 1, today, today, r -> found[0] = r);
        select.OrdersGetByDateForDeliveryMan(null, 1, tomorrow, tomorrow, r -> found[1] = r);
        waitFor(() -> found[0] != null && found[1] != null);
        assertEquals(id, ((List<Order>) found[0]).get(0).Id);
        assertEquals(0, ((List<Order>) found[1]).size());

        create.OrderRefuse(null, id, r -> { });
        waitFor(() -> backend.orders().get(0).DeliveryManId == 0);
        assertEquals(0, backend.orders().get(0).State);
        create.OrderAccept(null, id, r -> { });
        waitFor(() -> backend.orders().get(0).State == 1);

        create.ClientManUpdateLocation(RuntimeEnvironment.getApplication(), 1, 31.02, 30.46, r -> { });
        waitFor(() -> backend.clients().get(0).Latitude == 31.02);
    }

    @Test
    public void noOnlineDeliveryManRefusesTheOrder() {
        create.DeliveryManUpdateStatus(null, 1, 0, r -> { });
        waitFor(() -> !backend.deliveryMen().get(0).isOnline);
        Order order = new Order();
        order.ClientId = 1;
        order.State = 1;
        create.orderCreate(RuntimeEnvironment.getApplication(), order, r -> { });
        waitFor(() -> "لا يوجد مندوبين آلان".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(0, backend.orders().size());
    }
}
