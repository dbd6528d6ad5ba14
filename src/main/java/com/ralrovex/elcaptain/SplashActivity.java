/*
 * Shows a full-screen splash layout, then after a one-second pause on a background thread opens
 * the next screen based on values stored in MemoryStorage. A stored user id above zero means a
 * signed-in user: type 0 goes to HomeActivity and any other type to DeliveryManHome. Otherwise
 * LoginActivity opens. onPause finishes this activity, so once the next screen covers it, back
 * does not return to the splash.
 */
package com.ralrovex.elcaptain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ralrovex.elcaptain.Services.MemoryStorage;

public class SplashActivity extends Activity {

    MemoryStorage memoryStorage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it after content is added
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        memoryStorage = new MemoryStorage(this);

        Thread myThread = new Thread() {
            @Override
            public void run() {
                // The routing sits in finally, so an interrupted sleep still leads to a screen
                // rather than leaving the splash up.
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    Log.d("herexx", memoryStorage.getType() + "");
                    // A user id of zero or less counts as signed out and sends the user to
                    // LoginActivity, whatever the stored type.
                    if (memoryStorage.getUserId() > 0) {
                        if (memoryStorage.getType() == 0) {
                            Intent myIntent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(myIntent);
                        } else {
                            Intent myIntent = new Intent(SplashActivity.this, DeliveryManHome.class);
                            startActivity(myIntent);
                        }

                    } else {
                        Intent myIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(myIntent);
                    }
                }
            }
        };
        myThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
