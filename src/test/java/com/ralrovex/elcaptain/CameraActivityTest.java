/*
 * Checks CameraActivity against the test backend. A photo returned for a placed order must appear
 * in the customer's invoice dialog, and a cancelled capture must store nothing. Each test places
 * an order, builds the activity with its id and answers the camera intent the activity started.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CameraActivityTest extends BackendTest {

    /**
     * setup() runs onCreate with no saved state, so the capture intent has already been started
     * when this returns.
     */
    private CameraActivity camera(int orderId) {
        return Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("orderid", orderId)).setup().get();
    }

    @Test
    public void photographedInvoiceReachesTheCustomersInvoiceDialog() {
        int id = placeOrder(1, 31.03, 30.47);
        CameraActivity camera = camera(id);
        Intent capture = nextStarted(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Its 120-pixel width is what the final wait looks for, to tell the uploaded photo from
        // any other drawable.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // The bitmap goes in the "data" extra, where onActivityResult reads it.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The activity finishes only after a successful upload, so this waits for the backend to
        // hold the image.
        waitFor(camera::isFinishing);

        // homeShowing(null) opens the home screen with no fragment placed, and follow then shows
        // this order's follow screen.
        View follow = follow(homeShowing(null), id);
        follow.findViewById(R.id.btnInvoice).performClick();
        ImageView invoice = latestDialog().findViewById(R.id.ivInvoice);
        // The dialog's image arrives asynchronously, so the test polls until the 120-pixel bitmap
        // is drawn.
        waitFor(() -> invoice.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) invoice.getDrawable()).getBitmap().getWidth() == 120);
    }

    @Test
    public void cancelledCameraSendsNothing() throws Exception {
        int id = placeOrder(1, 31.03, 30.47);
        CameraActivity camera = camera(id);
        // With a cancel and null data, onActivityResult finishes at once, so isFinishing holds
        // without waiting.
        shadowOf(camera).receiveResult(nextStarted(camera), Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        // The backend keeps invoices under imginvoices/<order id>.jpg; null means no upload was
        // made.
        assertEquals(null, backend.image("imginvoices/" + id + ".jpg"));
    }
}
