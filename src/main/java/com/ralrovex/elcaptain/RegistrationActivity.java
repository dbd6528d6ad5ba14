/*
 * Collects a new client's account and address details, a location picked on a map and a city, then
 * registers the client and logs them in. onCreate wires the form, the toolbar and the city
 * suggestions, and applies the asset font and right-to-left direction across the layout.
 * LocationActivate opens the map picker only when location services are on, and onActivityResult
 * stores the returned coordinates in myLat/myLong. The confirm button and the toolbar confirm item
 * run the same checks before createClientObj builds the Client. clientRegister then calls
 * clientLogin, which saves the account in MemoryStorage and moves to HomeActivity.
 */
package com.ralrovex.elcaptain;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Enums.EnumCity;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.Constants;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class RegistrationActivity extends AppCompatActivity {
    TextInputEditText editTextPassword,
            editTextRepassword,
            editTextUsername,
            editTextFullName,
            editTextAddress1,
            editTextPhone1,
            editTextPhone2,
            editTextCity,editTextApartmentNo,
            editTextFloorNo,editTextNearestMonument;

    private MaterialToolbar topAppBar;
    private AutoCompleteTextView textView_cities;
    TextInputLayout inputLayoutPassword, inputLayoutUsername,
            inputLayoutAddress1,
            inputLayoutFullName,
            inputLayoutMobile1,
            inputLayoutMobile2,
            inputLayoutAddress2,
            inputLayoutNationalID,
            inputLayoutCity,
            inputLayoutRepassword,
            inputLayoutNearestMonument;

    MaterialButton btnConfirm;
    MaterialButton btnGetLocation;
    /**
     * These hold the picked coordinates. A value of 0 means no location yet, and registration is
     * refused while myLat is 0.
     */
    double myLong=0,myLat=0;
    LinearLayout parent;
    Typeface font;
    MemoryStorage memoryStorage;

    ApiCreate apiCreate=new ApiCreate();
    ApiSelect apiSelect=new ApiSelect();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        initComponents();
        topAppBar = findViewById(R.id.appbar);
        setSupportActionBar(topAppBar);
        registerAppBarFunctions();
        populateCities();
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        parent = findViewById(R.id.parentLinear);
        OverrideFontsRTL(parent);
    }

    private void initComponents() {
        memoryStorage=new MemoryStorage(this);
        editTextPassword = findViewById(R.id.editText_register_password);
        editTextRepassword = findViewById(R.id.editText_register_confirmPassword);

        editTextUsername = findViewById(R.id.editText_register_userName);
        editTextFullName = findViewById(R.id.editText_register_name);
        editTextAddress1 = findViewById(R.id.editText_register_address1);
        editTextPhone1 = findViewById(R.id.editText_register_phone1);
        editTextPhone2 = findViewById(R.id.editText_register_phone2);
        editTextApartmentNo = findViewById(R.id.apartment_no);
        editTextFloorNo = findViewById(R.id.editText_register_floor_no);
        btnGetLocation = findViewById(R.id.btnGetLocation);
        btnConfirm=findViewById(R.id.btnConfirm);
        editTextNearestMonument = findViewById(R.id.editText_register_nearestMonument);
        try {
            // Asks for fine and coarse location at start-up with request code 1. Any exception is
            // swallowed so the form still loads.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    1);
        }catch (Exception ex
        ){
        }
        btnGetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocationActivate();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Required: a non-empty username and full name, a password of at least 8
                // characters (length > 7), an address and nearest landmark of at least 2
                // characters, and a non-empty floor. Phones, apartment and city are not checked.
                // For example, "abc12345" passes and "abc1234" fails.
                if (editTextUsername.getText().length()>0 && editTextPassword.getText().length()>7 && editTextFullName.getText().length()>0 && editTextAddress1.getText().length()>1&&editTextNearestMonument.getText().toString().length()>1&&editTextFloorNo.getText().toString().length()>0){
                    // The two passwords are compared only after the fields pass, and the location
                    // is checked last.
                    if (editTextPassword.getText().toString().equals(editTextRepassword.getText().toString())){

                        if (myLat!=0) {
                            clientRegister(createClientObj());
                        }else
                            Toast.makeText(getBaseContext(), "حدد موقعك من على الخريطة", Toast.LENGTH_LONG).show();
                    }else
                        Toast.makeText(getBaseContext(), "كلمتي مرور غير متطابقتين", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(getBaseContext(), "من فضلك ادخل اسم مستخدم والاسم بالكامل والعنوان وأقرب علامة والدور على الأقل بالإضافة لكلمة مرور من 8 رموز على الأقل", Toast.LENGTH_LONG).show();


            }
        });
    }
    public void LocationActivate(){
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers must be on. With only one of them enabled, the dialog
        // is shown instead of the map.
        boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gpsStatus) {
            // The picked point comes back to onActivityResult under request code 1990.
            Intent intent= new Intent(this,MapsActivity2.class);
            startActivityForResult(intent,1990);

        }else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Location Services Not Active");
            alertDialog.setMessage("Please enable Location Services and GPS");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 1992 marks the return from system settings, so onActivityResult
                    // can run this check again.
                    startActivityForResult(intent,1992);
                }
            });
            AlertDialog alert = alertDialog.create();
            // Taps outside the dialog do not dismiss it.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("here",requestCode+"/"+resultCode);
        // Both branches act on RESULT_CANCELED only.
        if (requestCode == 1992 && resultCode==RESULT_CANCELED) {
            // Returning from settings re-runs the check, so the user either reaches the map or
            // sees the dialog again.
            LocationActivate();
        }
        if (requestCode ==  1990 && resultCode==RESULT_CANCELED){
            try{
                // Missing extras default to 0, which leaves registration blocked. A null data
                // throws, and the catch keeps the previous values.
                myLong=data.getDoubleExtra("Long",0);
                myLat=data.getDoubleExtra("Lat",0);

            }catch (Exception ex){

            }
            Log.d("here",myLat+"");
            Log.d("here",myLong+"");
        }
    }

    private void clientRegister(Client client) {
        apiCreate.clientRegister(this, client, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                // Logs in with the credentials just registered, so what MemoryStorage keeps is the
                // Client the server returns, including its Id.
                clientLogin(client.Username,client.Password);
            }
        });
    }
    private void clientLogin(String username, String password) {
        apiSelect.clientLogin(this, username, password, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                Client client = (Client) response;
                memoryStorage.setUserId(client.Id);
                memoryStorage.setName(client.Name);
                memoryStorage.setPassword(client.Password);
                memoryStorage.setUserName(client.Username);
                navigateToHomeActivity();
            }
        });
    }
    private void navigateToHomeActivity() {
        startActivity(new Intent(this , HomeActivity.class ));
        // finish removes this screen, so pressing Back from the home screen does not return to
        // registration.
        finish();
    }
    private Client createClientObj() {
        Client client =new Client();
        // A new client is always sent with Id 0.
        client.Id=0;
        client.Name = editTextFullName.getText().toString();
        client.Phone1=editTextPhone1.getText().toString();
        client.Phone2=editTextPhone2.getText().toString();
        client.Address1= editTextAddress1.getText().toString();
        client.NearestMonument=editTextNearestMonument.getText().toString();
        // Apartment and floor share one field joined by '#'. Apartment 12 and floor 3 give "12#3",
        // and an empty apartment gives "#3".
        client.Address2=editTextApartmentNo.getText().toString()+"#"+ editTextFloorNo.getText().toString();
        // The index is valid only if Constants.getCities() lists names in the same order as
        // EnumCity.values(). Text not found in the list gives -1, which falls back to Behira.
        int city=Constants.getCities().indexOf(textView_cities.getText().toString());
        client.City=city<0?EnumCity.Behira:EnumCity.values()[city];
        client.Latitude=myLat;
        client.Longitude=myLong;
        client.NationalId="00000000000000";
        client.Username=editTextUsername.getText().toString();
        // The value is read from the confirmation field, which the earlier check made equal to the
        // password field.
        client.Password=editTextRepassword.getText().toString();
        client.isActive=true;
        return client;
    }
    private void populateCities() {
        textView_cities = findViewById(R.id.editText_register_city);
        ArrayAdapter<String> citiesAdapter = new ArrayAdapter<>(this,
                R.layout.layout_city_list_item, Constants.getCities());
        textView_cities.setAdapter(citiesAdapter);
    }

    private void registerAppBarFunctions() {
        topAppBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.button_confirm_register:
                        // These are the same checks as the confirm button in initComponents, so a
                        // change to one must be copied to the other.
                        if (editTextUsername.getText().length()>0 && editTextPassword.getText().length()>7 && editTextFullName.getText().length()>0 && editTextAddress1.getText().length()>1&&editTextNearestMonument.getText().toString().length()>1&&editTextFloorNo.getText().toString().length()>0){
                            if (editTextPassword.getText().toString().equals(editTextRepassword.getText().toString())){

                                if (myLat!=0) {
                                    clientRegister(createClientObj());
                                }else
                                    Toast.makeText(getBaseContext(), "حدد موقعك من على الخريطة", Toast.LENGTH_LONG).show();
                            }else
                                Toast.makeText(getBaseContext(), "كلمتي مرور غير متطابقتين", Toast.LENGTH_LONG).show();
                        }else
                            Toast.makeText(getBaseContext(), "من فضلك ادخل اسم مستخدم والاسم بالكامل والعنوان وأقرب علامة والدور على الأقل بالإضافة لكلمة مرور من 8 رموز على الأقل", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                // Returning false reports the item as not consumed by this listener.
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies the button_confirm_register item handled in registerAppBarFunctions.
        getMenuInflater().inflate(R.menu.appbar_menu_register, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Walks the view tree depth-first, giving text fields, buttons and input layouts the asset
     * font. Input layouts are also forced to right-to-left.
     */
    void OverrideFontsRTL(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); ++i) {
            final View child = v.getChildAt(i);

            if (child instanceof TextInputEditText) {
                final TextInputEditText tv = (TextInputEditText) child;
                tv.setTypeface(font);
            } else if (child instanceof MaterialButton) {
                final MaterialButton tv = (MaterialButton) child;
                tv.setTypeface(font);
            } else if (child instanceof TextInputLayout) {
                final TextInputLayout tv = (TextInputLayout) child;
                tv.setTypeface(font);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                tv.setTextDirection(View.TEXT_DIRECTION_RTL);
                tv.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (child instanceof ViewGroup) {
                // Any other container is searched recursively with the same rules.
                OverrideFontsRTL((ViewGroup) child);
            }
        }
    }
}
