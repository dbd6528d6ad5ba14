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

/**
 * Picks the user type before login. The choice is saved in MemoryStorage and also passed to
 * LoginActivity as the "userType" extra.
 */
public class UserTypeActivity extends AppCompatActivity {

    private Button btnArabic, btnEnglish;
    private String language;
    Typeface font;
    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_user_type);

        memoryStorage = new MemoryStorage(this);

        btnArabic = findViewById(R.id.btnArabic);
        btnEnglish = findViewById(R.id.btnEnglish);

        // Only btnEnglish gets the accent background; btnArabic keeps the layout's own background.
        btnEnglish.setBackgroundColor(getResources().getColor(R.color.colorAccent));

        // createFromAsset throws if the font is missing under assets, so this path must match the
        // bundled file.
        font = Typeface.createFromAsset(this.getAssets(), "fonts/droid.ttf");
        btnArabic.setTypeface(font);
        btnEnglish.setTypeface(font);

        btnArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 is what SplashActivity later routes to HomeActivity; the stored value and
                // the extra must stay equal.
                memoryStorage.setType(0);
                Intent intent = new Intent(UserTypeActivity.this, LoginActivity.class);
                intent.putExtra("userType", 0);
                startActivity(intent);
            }
        });
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is routed by SplashActivity to DeliveryManHome on later starts.
                memoryStorage.setType(1);
                Intent intent = new Intent(UserTypeActivity.this, LoginActivity.class);
                intent.putExtra("userType", 1);
                startActivity(intent);
            }
        });
    }

}
