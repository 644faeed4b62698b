/*
 * Collects the user's mobile number after working out the country from the device location.
 * onCreate binds the views, attaches the banner and calls GetLocation. GetLocation reads
 * coordinates from GPSTracker, reverse-geocodes them to a country name, and prefills the number
 * when phone permissions allow. Pressing the button with a non-empty number calls UpdateUser,
 * which encrypts the unique id and number and posts them. A true flag in the reply stores the
 * number locally and moves the user on to MainActivity.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.services.GPSTracker;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.jalvivik.to.earn.online.money.services.SaveData;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * A value of 0.0 in either coordinate is taken by GetLocation to mean no position is known.
     */
    public double latitude = 0.0, longitude = 0.0;
    /**
     * Static, so these values outlive this screen and are shared by every instance. Only country
     * is assigned here, and the no-location branch resets all five to empty.
     */
    static String city = "", address = "", country = "", state = "", postalCode = "";
    Dialog dialog;
    GPSTracker gps;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtCountry)
    TextView txtCountry;
    @BindView(R.id.txtMobileNumber)
    TextView txtMobileNumber;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = UserProfile.this;

        btnSave.setOnClickListener(this);

        GetServices.AppNextBannerAD(context, AdLinear, SaveData.getAppNextOne(context), btnBanner);

        // Called after binding and after context is set, because it writes to txtCountry,
        // txtMobileNumber and btnSave.
        GetLocation();

        UserProfile.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Reads the latitude and longitude once from a new GPSTracker. With a position, it fills the
     * country field, sets the button label, limits the number's length for India and tries to
     * prefill the phone number. Without one, it opens the settings alert and clears the stored
     * address fields.
     */
    public void GetLocation() {
        gps = new GPSTracker(context);
        latitude = gps.getLatitude();
        longitude = gps.getLongitude();

        // Both coordinates must be nonzero. A reading of latitude 0.0 and longitude 30.0 therefore
        // takes the no-location branch.
        if (longitude != 0.0 && latitude != 0.0) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // Asks for at most one address and uses the first entry's country name.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                country = addresses.get(0).getCountryName();

                txtCountry.setText(country);

                // The label only changes the text; onClick treats Save and Retry the same.
                if (!country.equals(""))
                    btnSave.setText("Save");
                else btnSave.setText("Retry");

                // For "India" in any case, the field accepts at most 10 characters. No length
                // filter is set for other countries here.
                if (country.equalsIgnoreCase("india"))
                    txtMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


                TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // The permission request runs only when both permissions are missing. If either
                // one is granted, getLine1Number is read and its result is put straight into the
                // field.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    GetServices.Permissions_READ_PHONE_NUMBERS(UserProfile.this);
                } else {
                    String mPhoneNumber = phoneMgr.getLine1Number();

                    txtMobileNumber.setText(mPhoneNumber);
                }


            } catch (IOException e) {
                // On a geocoder IOException, the views keep their current text, and the static
                // country keeps whatever it held before.
                e.printStackTrace();
            }
        } else {
            // The settings alert and the Retry label give the user a way to enable location and
            // try again.
            gps.showSettingsAlert();

            city = "";
            address = "";
            country = "";
            state = "";
            postalCode = "";

            btnSave.setText("Retry");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnSave) {
            // The check is only for an empty trimmed value. Length is limited by the input filter,
            // and only for India.
            if (TextUtils.isEmpty(txtMobileNumber.getText().toString().trim())) {
                txtMobileNumber.setError("Please enter your mobile number");
                return;
            }

            UpdateUser();
        }
    }

    /**
     * Runs only when GetNetworkStatusWithDialog returns true. It serialises {unique_id,
     * mobile_no}, encrypts the whole string with MyEncrypt.EncryptData, wraps the result as
     * {"data": cipher} and posts it as JSON to GetServices.UpdateProfile.
     */
    public void UpdateUser() {
        if (GetServices.GetNetworkStatusWithDialog(context)) {
            JSONObject j = new JSONObject();
            StringEntity entity = null;
            try {

                j.put("unique_id", SaveData.getUniqueID(context));
                j.put("mobile_no", txtMobileNumber.getText().toString().trim());
                String data = MyEncrypt.EncryptData(j.toString());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", data);

                // The body is encoded explicitly as UTF-8.
                entity = new StringEntity(jsonObject.toString(), "UTF-8");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            GetData.GetClient(context, false).post(context, GetServices.UpdateProfile, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            // A false flag shows the server's message as a toast and the user
                            // stays on the screen. A true flag saves the number and leaves.
                            if (!response.getBoolean("flag")) {
                                GetServices.ShowToast(context, response.getString("message"));
                            } else {

                                // The number is read from the field again when the reply arrives,
                                // not taken from the request that was sent.
                                SaveData.setMobileNo(context, txtMobileNumber.getText().toString().trim());

                                // This screen finishes before MainActivity starts, and the custom
                                // transition is applied to that switch.
                                finish();
                                GetServices.NewIntent(context, MainActivity.class);
                                overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog opens when the request starts. onFinish hides it after
                    // either success or failure.
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                // The two failure overloads cover error bodies that parse as JSON and error bodies
                // that do not. Both show the same retry toast.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }
            });
        }

    }

    /**
     * Shows a dialog that cannot be cancelled, titled "Update Profile". Its OK dismisses it,
     * finishes this screen and opens MainActivity with the same transition as a successful save.
     */
    public void GameDialogComplete(String strMessage) {

        {

            dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
            dialog.setContentView(R.layout.app_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
            dialog.setTitle("");
            dialog.setCancelable(false);

            ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
            TextView lblMessage = dialog.findViewById(R.id.lblMessage);
            TextView lblTitle = dialog.findViewById(R.id.lblTitle);
            Button btnYes = dialog.findViewById(R.id.btnOk);


            imgDialog.setImageResource(R.drawable.ic_redeem);
            lblTitle.setText("Update Profile");
            lblMessage.setText(strMessage);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();

                    finish();
                    GetServices.NewIntent(context, MainActivity.class);
                    overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                }
            });

            dialog.show();

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes back just like the back key.
        onBackPressed();
        return true;
    }
}
