/*
 * Wraps each server call as an asynchronous Retrofit request: every public method builds a Call
 * from one JsonPlaceHolder proxy, enqueues it and reports back through the caller's
 * RequestListener. The listener's onSuccess receives the HTTP status code only when the reply is
 * 2xx; non-2xx replies and network failures are only logged, so a caller waiting on the listener
 * hears nothing in those cases. Each method tags its log lines with its own name. Only
 * clientRegister drives the shared loading indicator, and only orderCreate shows a toast on a
 * failed reply.
 */
package com.ralrovex.elcaptain.Retrofit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Services.CreateLoading;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCreate {
   /**
    * Fetched once when an ApiCreate is constructed; every method below sends its request through
    * this one proxy.
    */
   private JsonPlaceHolder api = InitializeRetrofit.getInstance().getJsonPlaceHolder();

    public void orderCreate(Context context, Order order, final RequestListener callback) {
        // new Throwable().getStackTrace()[0] is the frame of the method that created the
        // Throwable, so methodName is "orderCreate" here; it is final so that the anonymous
        // callback can use it as its log tag.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();


        // Building the Call sends nothing; the request only goes out at enqueue, which returns at
        // once and reports the result later through the callback.
        Call<Void> call = api.orderCreate(order);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // isSuccessful is true for codes 200 through 299, so a 204 with no body still
                // counts as success.
                if (response.isSuccessful()) {
                    // The listener gets only the status code, for example 201; these Void calls
                    // carry no body to hand over.
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                    // For a new order, a non-2xx reply is shown to the user as a short Arabic
                    // toast saying no delivery people are available now; the listener is not
                    // called.
                    Toast.makeText(context, "لا يوجد مندوبين آلان", Toast.LENGTH_SHORT).show();
                }

            }

            // onFailure covers requests that never got an HTTP reply, such as no connection, a
            // timeout or cancellation.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                // String.valueOf turns a null message into the text "null", because Log.e throws
                // when it is given a null message.
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Same flow as orderCreate but through the orderSpecialCreate endpoint, and a failed reply is
     * only logged, with no toast.
     */
    public void orderSpecialCreate(Context context,Order order, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.orderSpecialCreate(order);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Sends the given Client object through clientUpdate; the listener fires only on a 2xx reply.
     */
    public void clientUpdate(Context context,Client client, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.clientUpdate(client);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Sends only the id and the two coordinates, not a DeliveryMan object, so a position update
     * needs none of the rest of the record.
     */
    public void DeliveryManUpdateLocation(Context context, int Id, double latitude, double longitude, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.DeliveryManUpdateLocation(Id, latitude, longitude);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Sends the order id, Rate and Message to orderClientRate; Rate gets no range check here, so
     * any int reaches the server.
     */
    public void orderClientRate(Context context, int Id, int Rate, String Message, final RequestListener callback) {
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.orderClientRate(Id, Rate, Message);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Counterpart of orderClientRate for the OrderDeliveryRate endpoint, with the same arguments
     * and the same success-only callback.
     */
    public void OrderDeliveryRate(Context context, int Id, int Rate, String Message, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.OrderDeliveryRate(Id, Rate, Message);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Sends only the order id; as everywhere here, the listener hears nothing unless the reply is
     * 2xx.
     */
    public void OrderReached(Context context, int Id, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.OrderReached(Id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Like OrderReached, this sends only the order id, through the OrderFinish endpoint.
     */
    public void OrderFinish(Context context, int Id, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.OrderFinish(Id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Sends the photographed invoice of an order as one JPEG part.
     */
    public void OrderInvoiceUpload(Context context, int Id, byte[] jpeg, final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        // The form part is named "image" and its file name comes from the order id, so order 42
        // uploads as "42.jpg"; the bytes go out as image/jpeg exactly as given, with no size or
        // format check here.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", Id + ".jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg));
        // The order id travels beside the image part, so the endpoint receives both the order and
        // its picture in one request.
        Call<Void> call = api.OrderInvoiceUpload(Id, image);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * state is sent as a raw int; this method gives it no meaning and no range check.
     */
    public void DeliveryManUpdateStatus(Context context, int Id, int state ,final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.DeliveryManUpdateStatus(Id, state);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Same shape as DeliveryManUpdateLocation: an id with latitude and longitude, sent through
     * ClientManUpdateLocation.
     */
    public void ClientManUpdateLocation(Context context, int Id, double latitude, double longitude ,final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.ClientManUpdateLocation(Id, latitude, longitude);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Sends only the order id; OrderAccept and OrderRefuse have the same shape, and the caller
     * chooses which one to use.
     */
    public void OrderAccept(Context context, int Id ,final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.OrderAccept(Id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Mirror of OrderAccept for the OrderRefuse endpoint, also sending only the order id.
     */
    public void OrderRefuse(Context context, int Id ,final RequestListener callback){
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.OrderRefuse(Id);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.e(methodName, "=======success=======");
                    callback.onSuccess(response.code());
                    return;
                } else {
                    Log.e(methodName, "=========failed======");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * The only request here wrapped by the shared loading indicator, which stays up from before
     * the request is queued until either callback finishes.
     */
    public void clientRegister(Context context, Client client, final RequestListener callback) {

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Call<Void> call = api.clientRegister(client);

        // Shown before enqueue, so it is already visible by the time any callback can run and
        // dismiss it.
        CreateLoading.Show(context, "جاري التحميل");
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // For a Call<Void>, response.body() is null, so this log line ends in "null".
                    Log.e(methodName, "=======success=======" + response.body());

                    callback.onSuccess(response.code());
                } else {
                    Log.e(methodName, "=========failed======");
                }
                // Dismissed after the success and failure branches, so the indicator closes on any
                // HTTP reply, 2xx or not, and only after the listener has run.
                CreateLoading.Dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(methodName, "========exception========");
                Log.e(methodName, String.valueOf(t.getMessage()));
                // Also dismissed here; without this line a network failure would leave the
                // indicator on screen.
                CreateLoading.Dismiss();
            }
        });
    }

}
