/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects at runtime, each method mapped
 * to one relative path under select/ or create/. The select/ methods are GETs whose typed results
 * ApiSelect reads. The create/ methods are POSTs returning Call<Void>, so only the status code
 * matters to their callers. @Query arguments are URL-encoded into the query string even on POSTs,
 * and @Body arguments are serialized into the request body by the Retrofit converter.
 */
package com.ralrovex.elcaptain.Retrofit;

import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.DeliveryMan;
import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Models.Store;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each URL comes from the annotation string, not the method name, so renaming a method leaves its
 * endpoint unchanged, but editing the path string changes it.
 */
public interface JsonPlaceHolder {
    //Client
    @GET("select/clientLogin")
    Call<Client> clientLogin(@Query("username") String username, @Query("password") String password);

    @POST("create/clientRegister")
    Call<Void> clientRegister(@Body Client client);

    @POST("create/clientUpdate")
    Call<Void> clientUpdate(@Body Client client);

    /**
     * Coordinates travel only as query parameters, so this POST is sent with an empty request
     * body.
     */
    @POST("create/ClientManUpdateLocation")
    Call<Void> ClientManUpdateLocation(@Query("id") int id, @Query("latitude") double latitude, @Query("longitude") double longitude);

    //DeliveryMen
    @GET("select/deliveryManLogin")
    Call<DeliveryMan> deliveryManLogin(@Query("username") String username, @Query("password") String password);

    @POST("create/DeliveryManUpdateStatus")
    Call<Void> DeliveryManUpdateStatus(@Query("id") int id, @Query("status") int status);

    @POST("create/DeliveryManUpdateLocation")
    Call<Void> DeliveryManUpdateLocation(@Query("id") int id, @Query("latitude") double latitude, @Query("longitude") double longitude);

    @GET("select/deliveryMenGetLocation")
    Call<List<DeliveryMan>> deliveryMenGetLocation(@Query("latitude") double latitude, @Query("longitude") double longitude);

    //Orders
    @POST("create/orderCreate")
    Call<Void> orderCreate(@Body Order order);

    /**
     * note may be null, in which case Retrofit leaves the note parameter out of the URL.
     */
    @POST("create/orderClientRate")
    Call<Void> orderClientRate(@Query("orderId") int orderId, @Query("clientRate") int clientRate, @Query("note") String note);

    @POST("create/OrderFinish")
    Call<Void> OrderFinish(@Query("orderId") int orderId);

    @POST("create/OrderRefuse")
    Call<Void> OrderRefuse(@Query("orderId") int orderId);

    @POST("create/OrderReached")
    Call<Void> OrderReached(@Query("orderId") int orderId);

    @POST("create/orderSpecialCreate")
    Call<Void> orderSpecialCreate(@Body Order order);

    @POST("create/OrderAccept")
    Call<Void> OrderAccept(@Query("orderId") int orderId);

    @Multipart
    @POST("create/OrderInvoiceUpload")
    Call<Void> OrderInvoiceUpload(@Query("orderId") int orderId, @Part MultipartBody.Part image);

    @POST("create/OrderDeliveryRate")
    Call<Void> OrderDeliveryRate(@Query("orderId") int orderId, @Query("deliveryManRate") int deliveryManRate, @Query("note") String note);

    //Stores
    @GET("select/storesGetByCategory")
    Call<List<Store>> storesGetByCategory(@Query("category") int category);

    @GET("select/storesSearchByName")
    Call<List<Store>> storesSearchByName(@Query("name") String name);

    //Others

    @GET("select/ordersGet")
    Call<List<Order>> ordersGet(@Query("clientId") int clientId);

    /**
     * from and to are plain strings appended without any date formatting.
     */
    @GET("select/OrdersGetByDateForDeliveryMan")
    Call<List<Order>> OrdersGetByDateForDeliveryMan(@Query("deliveryManId") int deliveryManId,
                                                    @Query("from") String from, @Query("to") String to);

    @GET("select/OrdersGetNew")
    Call<List<Order>> OrdersGetNew(@Query("deliveryManId") int deliveryManId);

    @GET("select/menusGet")
    Call<List<Menu>> menusGet(@Query("storeId") int storeId);

    @GET("select/MenusGetIsOffered")
    Call<List<Menu>> MenusGetIsOffered();

    @GET("select/OrderDetailGet")
    Call<Order> OrderDetailGet(@Query("orderId") int orderId);

    @GET("select/notifGet")
    Call<List<Notification>> notifGet(@Query("notifType") int notifType);
    //Other
    @GET("select/DeliveryManRatingGet")
    Call<Integer> DeliveryManRatingGet(@Query("deliveryManId") int deliveryManId);

    @GET("select/ClientRatingGet")
    Call<Integer> ClientRatingGet(@Query("clientId") int clientId);

    @GET("select/DeliveryManGetStatus")
    Call<Integer> DeliveryManGetStatus(@Query("deliveryManId") int deliveryManId);
}
