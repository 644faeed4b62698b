/*
 * Shows a chosen redeem plan and submits a redeem request for it. onCreate binds the views, loads
 * two ad areas and calls FirstLoad. FirstLoad fills the labels and icons from the static
 * SelectedPlan and sets up the input field for an email address when the plan's country is
 * "others", or for a 10-character mobile number otherwise. A click on the transfer button
 * validates that field and calls Transfer, which posts an encrypted JSON body and reports the
 * server's answer through AppRate's dialog.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.model.RedeemData;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.jalvivik.to.earn.online.money.services.SaveData;
import com.jalvivik.to.earn.online.money.services.Validation;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms one redeem plan. It shows the plan held in SelectedPlan and posts a redeem request
 * with the entered mobile number or email.
 */
public class SelectedRedeem extends AppCompatActivity implements View.OnClickListener {
    Context context;
    /**
     * Static and read by FirstLoad, onClick and Transfer; it must be set before this activity is
     * created, since FirstLoad calls its getters without a null check.
     */
    public static RedeemData SelectedPlan;

    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;


    @BindView(R.id.AdLinearNative)
    LinearLayout AdLinearNative;


    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.divMain)
    LinearLayout divMain;

    @BindView(R.id.btnBanner)
    Button btnBanner;

    @BindView(R.id.imgType)
    ImageView imgType;


    @BindView(R.id.lblSelectedCoin)
    TextView lblSelectedCoin;

    @BindView(R.id.imgSelectedIcon)
    ImageView imgSelectedIcon;

    @BindView(R.id.lblSelectedAmount)
    TextView lblSelectedAmount;


    @BindView(R.id.lblType)
    TextView lblType;


    @BindView(R.id.lblCoin)
    TextView lblCoin;


    @BindView(R.id.imgIcon)
    ImageView imgIcon;

    @BindView(R.id.lblRupee)
    TextView lblRupee;


    @BindView(R.id.txtMobileNumber)
    EditText txtMobileNumber;

    @BindView(R.id.btnTransfer)
    Button btnTransfer;
    /**
     * Most recent dialog built by AppRate; null until the first call.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_redeem);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        context = this;
        // setSupportActionBar must run first, otherwise getSupportActionBar returns null on the
        // next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both ad calls share btnBanner but fill different containers with keys read from
        // SaveData.
        GetServices.AppNextBannerAD(context, AdLinearNative, SaveData.getAppNextOne(context), btnBanner);
        GetServices.BannerAD(context, AdLinear, SaveData.getBannerOne(context), btnBanner);
        FirstLoad();
        // Keeps the soft keyboard hidden when the screen opens, even though the input field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void FirstLoad() {
        // Type matching ignores case, and any type not matched here falls through to the last
        // icon.
        if (SelectedPlan.getType().equalsIgnoreCase("paytm")) {
            imgType.setImageResource(R.drawable.ic_paytm);
        } else if (SelectedPlan.getType().equalsIgnoreCase("Paypal")) {
            imgType.setImageResource(R.drawable.ic_paypal);
        } else if (SelectedPlan.getType().equalsIgnoreCase("freecharge")) {
            imgType.setImageResource(R.drawable.ic_freecharge);
        } else {
            imgType.setImageResource(R.drawable.ic_mobikwik);

        }
        lblSelectedCoin.setText("" + SelectedPlan.getCoin());

        // Country "others" in any case selects one currency icon for both icon views; every other
        // country gets the other icon.
        if(SelectedPlan.getCountry().equalsIgnoreCase("others")){
            imgSelectedIcon.setImageResource(R.mipmap.ic_doller);
            imgIcon.setImageResource(R.mipmap.ic_doller);
        }else{
            imgSelectedIcon.setImageResource(R.mipmap.ic_rs);
            imgIcon.setImageResource(R.mipmap.ic_rs);
        }
        // The same country test decides the input mode: "others" expects an email address, and any
        // other country expects a mobile number capped at 10 characters by the filter.
        if (SelectedPlan.getCountry().equalsIgnoreCase("others")) {
            txtMobileNumber.setHint("Enter Your Email Address");
            txtMobileNumber.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // The filter only caps the length; onClick still rejects shorter numbers, so 9
            // characters after trimming fails the check against 10.
            txtMobileNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }
        lblSelectedAmount.setText("" + SelectedPlan.getAmount());
        lblType.setText(SelectedPlan.getType());
        lblCoin.setText(" " + SelectedPlan.getCoin());
        lblRupee.setText("" + SelectedPlan.getAmount());
        btnTransfer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the transfer button is handled; FirstLoad registers this activity as its listener.
        if (v == btnTransfer) {
            // Checks run in order, empty first and then format or length; the first failure sets
            // an error on the field and stops, and Transfer runs only when both pass.
            if (SelectedPlan.getCountry().equalsIgnoreCase("others")) {

                if (TextUtils.isEmpty(txtMobileNumber.getText().toString().trim())) {
                    txtMobileNumber.setError("Please enter your email address");
                } else if (!Validation.isEmailAddress(txtMobileNumber, true)) {
                    txtMobileNumber.setError("Please check your email address");
                } else {
                    Transfer();
                }

            } else {
                if (TextUtils.isEmpty(txtMobileNumber.getText().toString().trim())) {
                    txtMobileNumber.setError("Please enter your mobile number");
                } else if (txtMobileNumber.getText().toString().trim().length() != 10) {
                    txtMobileNumber.setError("Please check your mobile number");
                } else {
                    Transfer();
                }
            }
        }
    }


    public void Transfer() {
        // Nothing is sent when the network check returns false.
        if (GetServices.GetNetworkStatusWithDialog(context)) {
            JSONObject jsonParams = new JSONObject();
            StringEntity entity = null;
            try {
                jsonParams.put("user_unique_id", SaveData.getUniqueID(context));
                // The payload carries the user id, the plan id and exactly one contact field,
                // email_id or mobile_no, chosen by the same country test as FirstLoad.
                jsonParams.put("plan_id", SelectedPlan.getPlanId());
                if (SelectedPlan.getCountry().equalsIgnoreCase("others")) {
                    jsonParams.put("email_id", txtMobileNumber.getText().toString().trim());
                } else {
                    jsonParams.put("mobile_no", txtMobileNumber.getText().toString().trim());
                }
                // The whole JSON text is encrypted as one string, and the request body is an
                // object whose only key, data, holds that result.
                String mEncryptData = MyEncrypt.EncryptData(jsonParams.toString());

                JSONObject main = new JSONObject();
                main.put("data", mEncryptData);
                entity = new StringEntity(main.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The request goes to GetServices.RedeemRequest as JSON, and its results arrive in the
            // callbacks below.
            GetData.GetClient(context, false).post(context, GetServices.RedeemRequest, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
                    // A null body is ignored without any message; otherwise the boolean flag
                    // decides between success and failure.
                    if (responseBody != null) {
                        try {
                            if (responseBody.getBoolean("flag")) {
                                // Clearing the field on success means a second tap fails
                                // validation instead of resending the same request.
                                txtMobileNumber.setText("");
                                AppRate("Congratulation", "Your request for redeem money and convert coins into rupees is successfully done");

                            } else {
                                // On a false flag the server's message is shown as it is; a
                                // missing flag or message throws JSONException, which is only
                                // printed.
                                AppRate("Oops!!", responseBody.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }


                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog shown here is hidden in onFinish, which runs after both
                    // success and failure.
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                // Both failure overloads show the same toast, whether or not the error body parsed
                // as JSON.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }
            });
        }
    }

    /**
     * Each call builds a new full-screen dialog and stores it in the field that the OK and
     * Rate Us buttons dismiss.
     */
    public void AppRate(String Title, String Message) {
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
        dialog.setTitle("");
        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        Button btnRateUs = dialog.findViewById(R.id.btnRateUs);

        imgDialog.setImageResource(R.drawable.ic_redeem);
        lblTitle.setText(Title);
        lblMessage.setText(Message);

        // Setting visibility here makes Rate Us show whatever the layout says.
        btnRateUs.setVisibility(View.VISIBLE);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

        // Dismisses the dialog before starting the rating flow, so the dialog is gone when control
        // returns.
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();

                GetServices.RatingMyApp(context);

            }
        });
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
