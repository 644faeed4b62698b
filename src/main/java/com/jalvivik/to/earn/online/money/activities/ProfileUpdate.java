/*
 * Shows the signed-in user's saved photo, name, email, mobile number and country, and lets them
 * pick a new country from a searchable dialog and edit the mobile number. FirstLoad fills the
 * fields from SaveData and builds two parallel lists, AllCountry and AllCountryList, whose entries
 * line up by index. SelectedCountry is the one piece of state shared between the startup match,
 * the picker dialog and the save path. On save, both fields are checked, then the values are
 * encrypted and posted. Only a response whose flag is true writes the new values back to local
 * storage.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.model.CountryData;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.jalvivik.to.earn.online.money.services.SaveData;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdate extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before anything that needs a Context runs, so FirstLoad, the dialog and the
     * HTTP callbacks all use this activity.
     */
    Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /*Banner*/
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;
    /*Banner*/

    @BindView(R.id.imgAccount)
    ImageView imgAccount;
    @BindView(R.id.lblAccountName)
    TextView lblAccountName;
    @BindView(R.id.txtEmail)
    EditText txtEmail;
    @BindView(R.id.txtMobileNumber)
    EditText txtMobileNumber;
    @BindView(R.id.txtCountry)
    EditText txtCountry;

    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * Parallel to AllCountryList: index i in one matches index i in the other, which the dialog's
     * item lookup relies on.
     */
    List<CountryData> AllCountry;
    CountryData SelectedCountry;
    /**
     * Static, so it is shared by every instance and replaced with a new list each time FirstLoad
     * runs.
     */
    public static ArrayList<String> AllCountryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_update);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = this;
        // Reset so that a save with no valid country is refused until startup matching or the
        // dialog sets one.
        SelectedCountry = null;

        /*Banner ADD*/
        GetServices.BannerAD(context, AdLinear, SaveData.getBannerOne(context), btnBanner);

        // Must run after ButterKnife.bind, because it writes to the bound views and builds the
        // lists that ShowDialog reads.
        FirstLoad();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    public void FirstLoad() {

        /*Initializing UI*/
        txtCountry.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        /*Initializing UI*/
        Glide.with(context).load(SaveData.getPhotoUrl(context)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).circleCrop().placeholder(R.mipmap.ic_user).error(R.mipmap.ic_user)).into(imgAccount);
        lblAccountName.setText(SaveData.getName(context));
        txtEmail.setText(SaveData.getEmail(context));

        txtMobileNumber.setText(SaveData.getMobileNo(context));
        txtCountry.setText(SaveData.getCountry(context));

        // Rebuilt from scratch here, so the two lists hold the same count of entries in the same
        // order.
        AllCountryList = new ArrayList<>();
        AllCountry = GetServices.GetCountry(context);

        for (CountryData c : AllCountry) {
            AllCountryList.add(c.getName());
            // An empty saved country skips matching, so SelectedCountry stays null and the user
            // must pick one before saving.
            if (!SaveData.getCountry(context).equalsIgnoreCase("")) {
                // Case-insensitive, so a saved "india" matches a list name "India"; when names
                // repeat, the last match wins because the loop does not stop.
                if (c.getName().equalsIgnoreCase(SaveData.getCountry(context))) {
                    SelectedCountry = c;
                }
            }
        }


    }


    /*Country ClicK*/
    /*Country ClicK*/
    @Override
    public void onClick(View v) {

        // Tapping the country field opens the picker instead of relying on typing, so the chosen
        // name and SelectedCountry are set together.
        if (v == txtCountry) {
            ShowDialog(txtCountry);
        }


        if (v == btnSave) {

            // The country is checked before the mobile number, so one tap flags at most one field.
            // A country that matches no list name was never picked, so it counts as none.
            if (TextUtils.isEmpty(txtCountry.getText().toString().trim()) || SelectedCountry == null) {
                txtCountry.setError("Please select your country");
                return;
            }

            if (TextUtils.isEmpty(txtMobileNumber.getText().toString().trim())) {
                txtMobileNumber.setError("Please enter your mobile no");
                return;
            }

            // Reached only when SelectedCountry is non-null, which UpdateUser relies on when it
            // reads the country name.
            UpdateUser();
        }
    }
    /*Country ClicK*/
    /*Country ClicK*/


    public void UpdateUser() {
        // With no network, nothing is sent and the helper handles the user notice.
        if (GetServices.GetNetworkStatusWithDialog(context)) {
            JSONObject object = null;
            StringEntity entity = null;
            JSONObject jsonParams = null;
            try {

                object = new JSONObject();
                object.put("unique_id", SaveData.getUniqueID(context));
                object.put("country", SelectedCountry.getName());
                object.put("mobile_no", txtMobileNumber.getText().toString().trim());

                // The plain JSON with id, country and number is encrypted as one string, then sent
                // under a single "data" key in the outer JSON body.
                String EncryptedData = MyEncrypt.EncryptData(object.toString());

                jsonParams = new JSONObject();
                jsonParams.put("data", EncryptedData);

                entity = new StringEntity(jsonParams.toString(), "UTF-8");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The handler shows a progress dialog in onStart and hides it in onFinish, which
            // brackets both the success and the failure callbacks.
            GetData.GetClient(context, false).post(context, GetServices.UpdateProfile, entity, "application/json", new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // A null body is ignored silently: no toast and no local update.
                    if (response != null) {
                        try {
                            // Local storage changes only when the server reports success;
                            // otherwise only the server's message is shown.
                            if (response.getBoolean("flag")) {
                                SaveData.setMobileNo(context, txtMobileNumber.getText().toString().trim());
                                SaveData.setCountry(context, txtCountry.getText().toString().trim());

                                GetServices.ShowToast(context, response.getString("message"));
                            } else {
                                GetServices.ShowToast(context, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                //----------Failure!!!-----------------------------------------------------//
                //----------Failure!!!-----------------------------------------------------//
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Covers failures whose body parsed as JSON; the overload below covers
                    // plain-text bodies, and both show the same retry toast.
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                //----------Failure!!!-----------------------------------------------------//
                //----------Failure!!!-----------------------------------------------------//

            });
        }
    }

    /*----------------------------------------------------------Dialog Search----------------------------------------------------------*/
    public void ShowDialog(final EditText txtDisplay) {
        // Keeps the keyboard from popping up when the dialog opens; the user taps the search box
        // to type.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_search);
        dialog.setCancelable(true);
        ListView modeList = dialog.findViewById(R.id.listView);
        // The adapter wraps the full AllCountryList, so filtering changes which names the adapter
        // shows but not the shared list.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dialog_search_cell, AllCountryList);
        modeList.setAdapter(adapter);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // After a search, the tapped position counts rows in the filtered view, not in the
                // full list. For example, if "Ind" leaves "India" at position 0, this loop finds
                // the index of "India" in AllCountryList so that AllCountry yields the matching
                // CountryData.
                for (int i = 0; i < AllCountryList.size(); i++) {
                    if (AllCountryList.get(i).equalsIgnoreCase(adapter.getItem(position).toString())) {
                        SelectedCountry = AllCountry.get(i);
                        txtDisplay.setText(adapter.getItem(position).toString());
                        break;
                    }
                }
                // The dialog closes after any row tap, whether or not a name matched.
                dialog.dismiss();

            }
        });
        EditText inputSearch = dialog.findViewById(R.id.txtSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                adapter.getFilter().filter(cs.toString().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back key.
        onBackPressed();
        return true;
    }


}
