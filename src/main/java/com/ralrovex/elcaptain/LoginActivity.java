/*
 * Signs a user in with a user name and password, trying the client account first and the
 * delivery-man account second. A null client response starts the delivery-man request, so the two
 * calls are chained, never sent in parallel. On success the user's id, name, password and user
 * name go into MemoryStorage with type 0 for a client or 1 for a delivery man. The matching home
 * activity is then started and this one finishes, so back does not return to the login form; an
 * inactive account or unknown credentials only show a toast.
 */
package com.ralrovex.elcaptain;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.DeliveryMan;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity extends AppCompatActivity {
    TextInputEditText editTextPassword, editTextUsername;
    TextInputLayout inputLayoutUsername, inputLayoutPassword;
    Button buttonLogin;
    Typeface font, font2;
    ApiSelect apiSelect=new ApiSelect();
    TextView textViewRegister, textViewRegister2;
    /**
     * Created in initializeComponents before any click listener is set, so every login callback
     * can write to it.
     */
    MemoryStorage memoryStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeComponents();
        setEventListeners();
    }

    private void clientLogin(String userName, String password) {
        apiSelect.clientLogin(this, userName, password, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // A null client means no client matched, which is the case that moves on to the
                // delivery-man login.
                Client client=(Client) response;
                if(client!=null)
                {
                    if(client.isActive){
                        memoryStorage.setUserId(client.Id);
                        memoryStorage.setName(client.Name);
                        memoryStorage.setPassword(client.Password);
                        memoryStorage.setUserName(client.Username);
                        // Type 0 marks the stored session as a client's, and deliveryLogin writes
                        // 1.
                        memoryStorage.setType(0);
                        navigateToHomeActivity();
                    }
                    else
                        Toast.makeText(getBaseContext(),"تم إيقاف هذا الحساب",Toast.LENGTH_LONG).show();
                }else {
                    // Reads the two fields again when the response arrives, not the arguments
                    // passed to clientLogin, so any edit made while waiting is what gets sent.
                    deliveryLogin(editTextUsername.getText().toString(), editTextPassword.getText().toString());
                }
            }
        });
    }

    private void deliveryLogin(String userName, String password) {
        apiSelect.deliveryManLogin(userName,password,new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                DeliveryMan man=(DeliveryMan) response;
                // Only here does an unmatched login reach the invalid credentials toast, since
                // both account kinds have then been tried.
                if (man!=null){
                    if(man.isActive) {
                        memoryStorage.setUserId(man.Id);
                        memoryStorage.setName(man.Name);
                        memoryStorage.setPassword(man.Password);
                        memoryStorage.setUserName(man.Username);
                        memoryStorage.setType(1);
                        navigateToDeliveryActivity();
                    }
                    else  Toast.makeText(getBaseContext(),"تم إيقاف هذا الحساب",Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(getBaseContext(),"اسم مستخدم أو كلمة مرور غير صالحة",Toast.LENGTH_LONG).show();

            }
        });
    }

    private void setEventListeners() {
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a password of 7 characters or a 1-character user name fails this check,
                // and the tap then does nothing and shows no message; at least 8 and 2 characters
                // are needed.
                if (editTextPassword.getText().length() > 7 && editTextUsername.getText().length() > 1) {
                    clientLogin(editTextUsername.getText().toString(), editTextPassword.getText().toString());

                }

            }
        });
        textViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRegisterActivity();
            }
        });
    }

    private void navigateToHomeActivity() {
        Intent homeActivityIntent=new Intent(this,HomeActivity.class);
        startActivity(homeActivityIntent);
        // Finishing after startActivity removes the login screen from the task, so back from home
        // does not show it again.
        finish();
    }
    private void navigateToDeliveryActivity() {
        Intent homeActivityIntent=new Intent(this,DeliveryManHome.class);
        startActivity(homeActivityIntent);
        finish();
    }

    /**
     * Registration does not finish this activity, so back returns to the login form.
     */
    private void navigateToRegisterActivity() {
        Intent intent = new Intent(this, RegistrationActivity.class);
        startActivity(intent);
    }

    private void initializeComponents() {
        memoryStorage=new MemoryStorage(this);
        editTextPassword=findViewById(R.id.editText_login_password);
        editTextUsername=findViewById(R.id.editText_login_userName);
        textViewRegister=findViewById(R.id.textView_login_register);
        textViewRegister2=findViewById(R.id.textView_login_register2);
        inputLayoutUsername=findViewById(R.id.inputLayout_login_userName);
        inputLayoutPassword=findViewById(R.id.inputLayout_login_password);
        buttonLogin=findViewById(R.id.button_login_login);
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        font2 = Typeface.createFromAsset(getAssets(),"fonts/droidbold.ttf");
        // Both input layouts are forced to right-to-left layout and text direction, with start
        // alignment, whatever the device locale.
        inputLayoutPassword.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        inputLayoutPassword.setTextDirection(View.TEXT_DIRECTION_RTL);
        inputLayoutPassword.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        inputLayoutUsername.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        inputLayoutUsername.setTextDirection(View.TEXT_DIRECTION_RTL);
        inputLayoutUsername.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        inputLayoutUsername.setTypeface(font);
        inputLayoutPassword.setTypeface(font);
        editTextUsername.setTypeface(font);
        editTextPassword.setTypeface(font);
        buttonLogin.setTypeface(font);
        // Only the register link uses the bold face; every other view here uses the regular one.
        textViewRegister.setTypeface(font2);
        textViewRegister2.setTypeface(font);
    }
}
