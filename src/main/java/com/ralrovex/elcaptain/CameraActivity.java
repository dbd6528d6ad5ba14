/*
 * Photographs an invoice for the order whose id arrives in the "orderid" extra, using the system
 * camera app. The bitmap returned in the result's "data" extra is compressed to JPEG and passed to
 * ApiCreate.OrderInvoiceUpload, and the activity finishes once the upload reports success.
 * onCreate launches the capture, and onActivityResult receives the reply. A cancel or a missing
 * result ends the activity without uploading, and so does a device with no camera app.
 */
package com.ralrovex.elcaptain;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.RequestListener;

import java.io.ByteArrayOutputStream;

/**
 * Photographs an order's invoice with the device's camera and uploads it as JPEG, so the customer
 * sees it under ImagesUrl.INVOICES_URL. Started with the extra "orderid".
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_IMAGE_CAPTURE = 1995;
    ApiCreate apiCreate = new ApiCreate();
    int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which would still be sent as the order id.
        orderId = getIntent().getIntExtra("orderid", 0);
        // Skipped when the activity is recreated, for example after rotation, so a second camera
        // launch is not stacked on the pending one.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "لا توجد كاميرا", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left alone.
        if (requestCode != REQUEST_IMAGE_CAPTURE) return;
        // Cancel, null data or no extras end here, so nothing reaches the backend.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 on the 0–100 JPEG scale.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The activity stays open until onSuccess runs; the response itself is not read.
        apiCreate.OrderInvoiceUpload(this, orderId, jpeg.toByteArray(), new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                finish();
            }
        });
    }
}
