/*
 * Wraps each read endpoint of the Retrofit service in a method that starts the request
 * asynchronously and hands the parsed body to a caller-supplied listener. Every method follows one
 * shape: it takes its own method name as a log tag, builds the Call from the shared api proxy,
 * enqueues it, and in onResponse forwards response.body() only when the HTTP status is successful.
 * Non-success statuses and transport failures are only logged, so the listener is never called on
 * those paths. Three methods also show a loading indicator before enqueueing and dismiss it in
 * both callback paths.
 */
package com.ralrovex.elcaptain.Retrofit;

import android.content.Context;
import android.util.Log;

import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.DeliveryMan;
import com.ralrovex.elcaptain.Models.Menu;
import com.ralrovex.elcaptain.Models.Notification;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Models.Store;
import com.ralrovex.elcaptain.Services.CreateLoading;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Methods return immediately and results arrive later through the listener, so callers must not
 * expect data to be available right after a call returns.
 */
public class ApiSelect {
    /**
     * Retrofit-generated proxy for the endpoint interface; each method here calls exactly one of
     * its methods.
     */
    private JsonPlaceHolder api;

    public ApiSelect() {
        // Taken from the instance returned by InitializeRetrofit.getInstance() when this object is
        // built, so each ApiSelect keeps whatever proxy that instance held at construction time.
        this.api = InitializeRetrofit.getInstance().getJsonPlaceHolder();
    }

    /**
     * Logs in a client by enqueueing the GET with username and password as query parameters and,
     * on a 2xx response, passing the deserialized Client to callback. The loading indicator stays
     * visible until one of the two callback paths runs.
     */
    public void clientLogin(Context context, String username, String password, final RequestListener callback){
        // Element 0 of a new Throwable's stack trace is the frame that created it, so this yields
        // the enclosing method's name, e.g. "clientLogin", which is used as the log tag. It is
        // captured here because inside the anonymous Callback the current method would be
        // onResponse or onFailure.
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<Client> call = api.clientLogin(username, password);
        // Shown before enqueue so the indicator covers the whole request; context is needed only
        // for this call.
        CreateLoading.Show(context, "جاري التحميل");
        // enqueue runs the call on a background thread and returns at once; exactly one of
        // onResponse or onFailure runs later.
        call.enqueue(new Callback<Client>() {
            @Override
            public void onResponse(Call<Client> call, Response<Client> response) {
                // isSuccessful is true for HTTP 200 to 299; any other status falls into the else
                // branch, and the callback is skipped.
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    // body() can be null even on success, for example with a 204 response, so
                    // listeners must handle null.
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }
                // Dismissed after both branches so that a non-2xx reply still clears the
                // indicator.
                CreateLoading.Dismiss();
            }
            @Override
            public void onFailure(Call<Client> call, Throwable t) {
                Log.e(name,"========exception========");
                // Network errors, timeouts and conversion failures end here; String.valueOf turns
                // a null message into the text "null", so a non-null string is always logged.
                Log.e(name,String.valueOf(t.getMessage()));
                // Needed on this path as well; without it a network error would leave the
                // indicator showing.
                CreateLoading.Dismiss();
            }
        });
    }
    /**
     * Same flow as clientLogin but for a DeliveryMan, and it takes no Context and shows no loading
     * indicator.
     */
    public void deliveryManLogin(String username, String password, final RequestListener callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<DeliveryMan> call = api.deliveryManLogin(username, password);
        call.enqueue(new Callback<DeliveryMan>() {
            @Override
            public void onResponse(Call<DeliveryMan> call, Response<DeliveryMan> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }
            }
            @Override
            public void onFailure(Call<DeliveryMan> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Sends the coordinates as query parameters and passes the returned list of DeliveryMan
     * records to callback. Because callback is a single-value RequestListener, the listener's type
     * parameter must accept a List.
     */
    public void deliveryMenGetLocation(double latitude, double longitude, final RequestListener callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<DeliveryMan>> call = api.deliveryMenGetLocation(latitude, longitude);
        call.enqueue(new Callback<List<DeliveryMan>>() {
            @Override
            public void onResponse(Call<List<DeliveryMan>> call, Response<List<DeliveryMan>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<DeliveryMan>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Fetches the stores for one category id and delivers the list through RequestListenerList,
     * with the loading indicator covering the request as in clientLogin.
     */
    public void storesGetByCategory(Context context, int category, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        // The integer category is sent unchanged; a category with no stores is still a 2xx reply
        // and delivers whatever list the server returns, possibly an empty one.
        Call<List<Store>> call = api.storesGetByCategory(category);
        CreateLoading.Show(context, "جاري التحميل");
        call.enqueue(new Callback<List<Store>>() {
            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }
                CreateLoading.Dismiss();

            }
            @Override
            public void onFailure(Call<List<Store>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();
            }
        });
    }
    /**
     * The tag variable is called name2 because the parameter already uses name, and the parameter,
     * not the tag, is what goes into the query.
     */
    public void storesSearchByName(Context context, String name, final RequestListenerList callback){
        final String name2 = new Throwable().getStackTrace()[0].getMethodName();
        // Retrofit leaves a null query parameter out of the URL entirely, while an empty string is
        // still sent as an empty value.
        Call<List<Store>> call = api.storesSearchByName(name);
        CreateLoading.Show(context, "جاري التحميل");
        call.enqueue(new Callback<List<Store>>() {
            @Override
            public void onResponse(Call<List<Store>> call, Response<List<Store>> response) {
                if (response.isSuccessful()){
                    Log.e(name2,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name2,"=========failed======");
                }
                CreateLoading.Dismiss();

            }
            @Override
            public void onFailure(Call<List<Store>> call, Throwable t) {
                Log.e(name2,"========exception========");
                Log.e(name2,String.valueOf(t.getMessage()));
                CreateLoading.Dismiss();

            }
        });
    }


    /**
     * Loads the order list for one client id with no loading indicator and delivers it through
     * RequestListenerList.
     */
    public void ordersGet(Context context, int clientId, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<Order>> call = api.ordersGet(clientId);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }
    /**
     * from and to are passed unchanged as query strings, so their format is whatever the server
     * expects; this method neither parses nor checks them.
     */
    public void OrdersGetByDateForDeliveryMan(Context context, int deliveryManId, String from, String to, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<Order>> call = api.OrdersGetByDateForDeliveryMan(deliveryManId, from, to);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Requests the new orders for a delivery man id and forwards the list on a 2xx reply.
     */
    public void OrdersGetNew(Context context, int deliveryManId, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<Order>> call = api.OrdersGetNew(deliveryManId);
        call.enqueue(new Callback<List<Order>>() {
            @Override
            public void onResponse(Call<List<Order>> call, Response<List<Order>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Order>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Loads the menu items of one store id, following the same success-only callback rule as the
     * other list methods.
     */
    public void menusGet(Context context, int storeId, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<Menu>> call = api.menusGet(storeId);
        call.enqueue(new Callback<List<Menu>>() {
            @Override
            public void onResponse(Call<List<Menu>> call, Response<List<Menu>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Menu>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }
    /**
     * Takes no filter argument because the endpoint has no query parameters, so every call
     * requests the same resource.
     */
    public void MenusGetIsOffered(Context context, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<List<Menu>> call = api.MenusGetIsOffered();
        call.enqueue(new Callback<List<Menu>>() {
            @Override
            public void onResponse(Call<List<Menu>> call, Response<List<Menu>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Menu>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Fetches a single Order by id through a RequestListener, so the listener receives one object
     * rather than a list.
     */
    public void OrderDetailGet(int orderId, final RequestListener callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Call<Order> call = api.OrderDetailGet(orderId);
        call.enqueue(new Callback<Order>() {
            @Override
            public void onResponse(Call<Order> call, Response<Order> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<Order> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Loads notifications for the given type code, which is passed unchanged as the notifType
     * query parameter.
     */
    public void notifGet(Context context, int notifType, final RequestListenerList callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Log.e(name,"=======success=======");
        Call<List<Notification>> call = api.notifGet(notifType);
        call.enqueue(new Callback<List<Notification>>() {
            @Override
            public void onResponse(Call<List<Notification>> call, Response<List<Notification>> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<List<Notification>> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    //Other
    public void DeliveryManGetStatus(Context context,int deliveryManId, final RequestListener<Integer> callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Log.e(name,"=======success=======");
        Call<Integer> call = api.DeliveryManGetStatus(deliveryManId);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    // The body is a boxed Integer that can be null, so unboxing it into an int
                    // inside the listener without a check would throw a NullPointerException.
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Same shape as DeliveryManGetStatus, but returns the rating for a delivery man id as an
     * Integer.
     */
    public void DeliveryManRatingGet(Context context,int deliveryManId, final RequestListener<Integer> callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Log.e(name,"=======success=======");
        Call<Integer> call = api.DeliveryManRatingGet(deliveryManId);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }

    /**
     * Client counterpart of DeliveryManRatingGet, keyed by clientId.
     */
    public void ClientRatingGet(Context context,int clientId, final RequestListener<Integer> callback){
        final String name = new Throwable().getStackTrace()[0].getMethodName();
        Log.e(name,"=======success=======");
        Call<Integer> call = api.ClientRatingGet(clientId);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()){
                    Log.e(name,"=======success=======");
                    callback.onSuccess(response.body());
                } else {
                    Log.e(name,"=========failed======");
                }

            }
            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                Log.e(name,"========exception========");
                Log.e(name,String.valueOf(t.getMessage()));

            }
        });
    }
}
