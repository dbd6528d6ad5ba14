/*
 * Lets the user choose between client and delivery man before logging in. Each button stores the
 * choice in MemoryStorage (0 for client, 1 for delivery man) and starts LoginActivity with the
 * same value as the "userType" extra. Once a user id is stored, SplashActivity sends type 0 to
 * HomeActivity and any other type to DeliveryManHome. Both buttons get the droid.ttf font from
 * assets.
 */
package com.ralrovex.elcaptain;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrovex.elcaptain.Services.MemoryStorage;

public class UserTypeActivity extends AppCompatActivity {

    private Button btnClient, btnDeliveryMan;
    Typeface font;
    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen settings come before setContentView, which requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_type);

        memoryStorage = new MemoryStorage(this);

        // The client button is bound to the view id btnArabic and the delivery-man button to
        // btnEnglish.
        btnClient = findViewById(R.id.btnArabic);
        btnDeliveryMan = findViewById(R.id.btnEnglish);

        // Only btnDeliveryMan gets the accent background; btnClient keeps the layout's own
        // background.
        btnDeliveryMan.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        font = Typeface.createFromAsset(this.getAssets(), "fonts/droid.ttf");
        btnClient.setTypeface(font);
        btnDeliveryMan.setTypeface(font);

        btnClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is written at tap time, before any login happens, so it is set even if
                // the login screen is left.
                memoryStorage.setType(0);
                Intent intent = new Intent(UserTypeActivity.this, LoginActivity.class);
                intent.putExtra("userType", 0);
                startActivity(intent);
            }
        });
        btnDeliveryMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing 1 here means SplashActivity routes this user to DeliveryManHome on later
                // launches once a user id is stored.
                memoryStorage.setType(1);
                Intent intent = new Intent(UserTypeActivity.this, LoginActivity.class);
                intent.putExtra("userType", 1);
                startActivity(intent);
            }
        });
    }

}
