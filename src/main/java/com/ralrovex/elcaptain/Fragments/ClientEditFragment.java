/*
 * Lets a signed-in client edit their profile. On creation it fetches the client using the username
 * and password saved in MemoryStorage, fills the form from the response, and later sends an update
 * built from the form. Coordinates live in myLat and myLong: they are set first from the fetched
 * client and replaced when the map screen returns. Saving can start from the confirm button or
 * from the toolbar menu item, and both run the same three checks in order: field lengths, matching
 * passwords, then a known location. A successful update writes the new name and credentials back
 * to MemoryStorage and closes the screen.
 */
package com.ralrovex.elcaptain.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralrovex.elcaptain.MapsActivity2;
import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Enums.EnumCity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.Constants;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ClientEditFragment extends AppCompatActivity {
    /**
     * Longitude and latitude of the client's location. Zero stands for unknown, and only myLat is
     * tested before saving.
     */
    double myLong = 0;
    double myLat = 0;
    TextInputEditText editTextPassword, editTextRepassword, editTextUsername, editTextFullName, editTextCity, editTextAddress1, editTextPhone1, editTextPhone2, editTextNearestMonument, editTextApartmentNo, editTextFloorNo;
    TextInputLayout inputLayoutUsername, inputLayoutPassword, inputLayoutRepassword, inputLayoutFullName, inputLayoutCity, inputLayoutAddress1, inputLayoutAddress2, inputLayoutMobile1, inputLayoutMobile2, inputLayoutNationalID, inputLayoutNearestMonument;
    MaterialButton btnConfirm, btnGetLocation;
    MemoryStorage memoryStorage;
    LinearLayout parent;
    ApiCreate apiCreate = new ApiCreate();
    ApiSelect apiSelect = new ApiSelect();
    Typeface font;
    private MaterialToolbar topAppBar;
    private AutoCompleteTextView textView_cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration layout is reused, so the button text and app bar title are replaced for
        // editing.
        setContentView(R.layout.activity_registration);


        initComponents();
        topAppBar = findViewById(R.id.appbar);
        topAppBar.setTitle("تعديل بيانات");
        setSupportActionBar(topAppBar);
        registerAppBarFunctions();

        // populateCities assigns textView_cities, which the login callback started in
        // initComponents writes to. The view must therefore exist before that callback runs; an
        // exception there is swallowed by the callback's catch.
        populateCities();

        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        parent = findViewById(R.id.parentLinear);
        OverrideFontsRTL(parent);


    }


    private void initComponents() {

        memoryStorage = new MemoryStorage(this);


        editTextPassword = findViewById(R.id.editText_register_password);


        editTextRepassword = findViewById(R.id.editText_register_confirmPassword);


        editTextUsername = findViewById(R.id.editText_register_userName);


        editTextFullName = findViewById(R.id.editText_register_name);


        editTextAddress1 = findViewById(R.id.editText_register_address1);


        editTextPhone1 = findViewById(R.id.editText_register_phone1);


        editTextPhone2 = findViewById(R.id.editText_register_phone2);


        editTextApartmentNo = findViewById(R.id.apartment_no);


        editTextFloorNo = findViewById(R.id.editText_register_floor_no);

        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setText("تأكيد التعديل");
        btnGetLocation = findViewById(R.id.btnGetLocation);
        editTextNearestMonument = findViewById(R.id.editText_register_nearestMonument);

        // Loads the current profile with the saved credentials, and the response fills the form
        // fields and the starting coordinates.
        clientLogin(memoryStorage.getUserName(), memoryStorage.getPassword());
        try {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } catch (Exception e) {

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
                // Minimum lengths: username, full name and floor need at least one character,
                // address and nearest landmark at least two, and the password at least eight. The
                // toolbar menu handler repeats these checks, so change both together.
                if (editTextUsername.getText().length() > 0 &&
                        editTextPassword.getText().length() > 7 &&
                        editTextFullName.getText().length() > 0 &&
                        editTextAddress1.getText().length() > 1 &&
                        editTextNearestMonument.getText().toString().length() > 1 &&
                        editTextFloorNo.getText().toString().length() > 0
                ) {
                    if (editTextPassword.getText().toString().equals(editTextRepassword.getText().toString())) {
                        // A latitude of exactly zero counts as no location, so saving is refused
                        // until the fetched profile or the map supplies one.
                        if (myLat != 0)
                            clientUpdate(createClientObj());
                        else
                            Toast.makeText(getBaseContext(), "حدد موقعك من على الخريطة", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getBaseContext(), "كلمتي مرور غير متطابقتين", Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(getBaseContext(), "من فضلك ادخل اسم مستخدم والاسم بالكامل والعنوان وأقرب علامة والدور على الأقل بالإضافة لكلمة مرور من 8 رموز على الأقل", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void LocationActivate() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The map picker opens only when both the GPS and network providers are enabled. Otherwise
        // a dialog that ignores outside taps points the user to the system location settings.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Intent intent = new Intent(this, MapsActivity2.class);
            intent.putExtra("FromClientEdit", true);
            // Request code 1990 is matched in onActivityResult to read the picked coordinates, and
            // the FromClientEdit extra is passed to the map screen.
            startActivityForResult(intent, 1990);
        } else {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Location Services Not Active");
            dialog.setMessage("Please enable Location Services and GPS");
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //Open Location Settings
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1992);
                }
            });
            AlertDialog alert = dialog.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("here", requestCode + "/" + resultCode);
        // A return from settings with RESULT_CANCELED runs the provider check again, so the map
        // opens if both providers are now on, or the dialog reappears.
        if (requestCode == 1992 && resultCode == RESULT_CANCELED) {
            LocationActivate();
        }
        // Coordinates are read only when the map returns RESULT_CANCELED. A null data intent
        // throws inside the try and keeps the old values. Missing extras default to 0.0, which
        // then blocks saving.
        if (requestCode == 1990 && resultCode == RESULT_CANCELED) {
            try {
                myLong = data.getDoubleExtra("Long", 0.0);
                myLat = data.getDoubleExtra("Lat", 0.0);
            } catch (Exception e) {

            }
            Log.d("here", myLat + "");
            Log.d("here", myLong + "");
        }

    }

    private void clientUpdate(Client client) {

        // The stored Id replaces the 0 set by createClientObj, so the update targets the signed-in
        // client.
        client.Id = memoryStorage.getUserId();
        client.NationalId = "00000000000000";

        apiCreate.clientUpdate(this, client, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                // With the new credentials saved, the next clientLogin on this screen uses the
                // edited username and password.
                memoryStorage.setName(client.Name);
                memoryStorage.setPassword(client.Password);
                memoryStorage.setUserName(client.Username);
                finish();
            }
        });
    }


    private void clientLogin(String username, String password) {
        apiSelect.clientLogin(this, username, password, new RequestListener() {
            @Override
            public void onSuccess(Object object) {
                Client client = (Client) object;
                // Address2 is stored as "apartment#floor"; the city field shows the stored city
                try {
                    // Address2 holds the apartment and floor joined by '#', as createClientObj
                    // builds it. For "12#3", i is 2, so the apartment is "12" and the floor is
                    // "3". Without '#', i is -1, substring throws, and the catch also skips the
                    // city line.
                    int i = client.Address2.indexOf("#");
                    editTextApartmentNo.setText(client.Address2.substring(0, i));
                    editTextFloorNo.setText(client.Address2.substring(i + 1, client.Address2.length()));
                    // The city is looked up by enum ordinal, so Constants.getCities() must list
                    // cities in EnumCity order. A null City throws into the catch, and passing
                    // false sets the text without filtering the dropdown.
                    textView_cities.setText(Constants.getCities().get(client.City.ordinal()), false);
                } catch (Exception e) {

                }
                editTextAddress1.setText(client.Address1);
                editTextFullName.setText(client.Name);
                editTextNearestMonument.setText(client.NearestMonument);
                // Both password fields get the stored password, so the match check passes unless
                // the user edits only one of them.
                editTextPassword.setText(client.Password);
                editTextRepassword.setText(client.Password);
                editTextPhone1.setText(client.Phone1);
                editTextPhone2.setText(client.Phone2);
                editTextUsername.setText(client.Username);
                // These fetched coordinates let the client save without reopening the map.
                myLat = client.Latitude;
                myLong = client.Longitude;
            }
        });
    }

    private void navigateToHomeActivity() {
        finish();
    }

    private Client createClientObj() {

        Client client = new Client();


        client.Id = 0;
        client.Name = editTextFullName.getText().toString();
        client.Phone1 = editTextPhone1.getText().toString();
        client.Phone2 = editTextPhone2.getText().toString();
        client.Address1 = editTextAddress1.getText().toString();
        client.NearestMonument = editTextNearestMonument.getText().toString();
        // An apartment "5" and floor "2" become "5#2". An empty apartment gives "#2", which
        // clientLogin splits back into "" and "2".
        client.Address2 = editTextApartmentNo.getText().toString() + "#" + editTextFloorNo.getText().toString();
        // indexOf returns -1 for text not in the list, such as free typing or an empty field, and
        // that falls back to EnumCity.Alex. Otherwise the list position indexes EnumCity.values(),
        // so both must keep the same order.
        int city = Constants.getCities().indexOf(textView_cities.getText().toString());
        client.City = city < 0 ? EnumCity.Alex : EnumCity.values()[city];
        client.Latitude = myLat;
        client.Longitude = myLong;
        client.NationalId = "00000000000000";
        client.Username = editTextUsername.getText().toString();
        // The password comes from the confirm field, which the caller has already checked equals
        // the password field.
        client.Password = editTextRepassword.getText().toString();

        return client;

    }

    private void populateCities() {
        textView_cities = findViewById(R.id.editText_register_city);
        // The adapter shows the same Constants.getCities() entries that createClientObj searches,
        // so a picked item is found by indexOf.
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.layout_city_list_item, Constants.getCities());
        textView_cities.setAdapter(adapter);
    }

    private void registerAppBarFunctions() {
        topAppBar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        topAppBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(@NonNull MenuItem item) {
                // The validation here is the same as the confirm button's. Returning false reports
                // every menu click as unhandled.
                if (item.getItemId() == R.id.button_confirm_register) {
                    if (editTextUsername.getText().length() > 0 &&
                            editTextPassword.getText().length() > 7 &&
                            editTextFullName.getText().length() > 0 &&
                            editTextAddress1.getText().length() > 1 &&
                            editTextNearestMonument.getText().toString().length() > 1 &&
                            editTextFloorNo.getText().toString().length() > 0
                    ) {
                        if (editTextPassword.getText().toString().equals(editTextRepassword.getText().toString())) {
                            if (myLat != 0)
                                clientUpdate(createClientObj());
                            else
                                Toast.makeText(getBaseContext(), "حدد موقعك من على الخريطة", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getBaseContext(), "كلمتي مرور غير متطابقتين", Toast.LENGTH_LONG).show();

                    } else
                        Toast.makeText(getBaseContext(), "من فضلك ادخل اسم مستخدم والاسم بالكامل والعنوان وأقرب علامة والدور على الأقل بالإضافة لكلمة مرور من 8 رموز على الأقل", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
    }

    /**
     * Walks the view tree depth-first. The branches are exclusive, so a TextInputLayout is styled
     * but its own children are not visited, and only other ViewGroups are descended into.
     */
    void OverrideFontsRTL(ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextInputEditText) {
                TextInputEditText temp = (TextInputEditText) child;
                temp.setTypeface(font);
            } else if (child instanceof MaterialButton) {
                MaterialButton temp = (MaterialButton) child;
                temp.setTypeface(font);
            } else if (child instanceof TextInputLayout) {
                TextInputLayout temp = (TextInputLayout) child;
                temp.setTypeface(font);
                temp.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                temp.setTextDirection(View.TEXT_DIRECTION_RTL);
                temp.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else if (child instanceof ViewGroup)
                OverrideFontsRTL((ViewGroup) child);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Supplies the menu items whose clicks reach the toolbar listener, which acts only on
        // button_confirm_register.
        inflater.inflate(R.menu.appbar_menu_register, menu);

        return super.onCreateOptionsMenu(menu);
    }

}
