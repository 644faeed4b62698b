/*
 * Lets a user enter a six-character parent referral code and submit it for verification. onCreate
 * attaches a banner and a large native ad, applies the layout font, and shows a closing dialog at
 * once if the user is already stored as verified. The button checks the code locally and then
 * calls UserVerify. UserVerify encrypts the unique id and code and posts them to
 * AddParentReferCode. The reply either stores the verified flag and shows the awarded amount, or
 * shows the server's message. Every result dialog leaves the screen through onBackPressed.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.jalvivik.to.earn.online.money.services.SaveData;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEarn extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Dialog dialog;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.divMain)
    LinearLayout divMain;
    @BindView(R.id.txtEnterCode)
    EditText txtEnterCode;
    @BindView(R.id.btnVerify)
    Button btnVerify;
    @BindView(R.id.AdLinearNative)
    LinearLayout AdLinearNative;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;
    @BindView(R.id.btnBanner)
    Button btnBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_earn);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = VerifyEarn.this;

        GetServices.BannerAD(context, AdLinear, SaveData.getBannerTwo(context), btnBanner);
        // The native ad goes into its own container, separate from the banner in AdLinear.
        GetServices.showBigNativeFB(context, AdLinearNative, SaveData.getFBNativeOne(context));

        GetServices.SetLayoutFont(context, divMain);

        // The stored flag is set by a successful UserVerify, so any later visit gets this dialog
        // and its OK leaves the screen.
        if (SaveData.getIsVerify(context))
            ShowDialog("You are already verified your team", true);

        FirstLoad();

        VerifyEarn.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Only attaches the verify button's listener, after the already-verified check.
     */
    public void FirstLoad() {

        btnVerify.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == btnVerify) {
            // Checks run in order on the trimmed text: empty, then a length other than 6, then
            // equal to the user's own referral code. For example, "12345" gets "Please check your
            // code". If the stored code is "ABC123", typing " ABC123 " trims to that code and is
            // refused.
            if (TextUtils.isEmpty(txtEnterCode.getText().toString().trim())) {
                txtEnterCode.setError("Please enter your code");
                return;
            } else if (txtEnterCode.getText().toString().trim().length() != 6) {
                txtEnterCode.setError("Please check your code");
                return;
            } else if (TextUtils.equals(txtEnterCode.getText().toString().trim(), SaveData.getReferralCode(context))) {
                txtEnterCode.setError("Please do not enter your code");
                return;
            }

            UserVerify();
        }
    }

    /**
     * Used both for the already-verified notice and for a server rejection, under the same
     * "Completed" title and image. The OK button dismisses the dialog and then goes back.
     */
    public void ShowDialog(String strMessage, boolean isMs) {
        {
            dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
            dialog.setContentView(R.layout.app_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
            dialog.setTitle("");
            dialog.setCancelable(false);

            ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
            TextView lblMessage = dialog.findViewById(R.id.lblMessage);
            TextView lblTitle = dialog.findViewById(R.id.lblTitle);
            Button btnOk = dialog.findViewById(R.id.btnOk);


            imgDialog.setImageResource(R.drawable.ic_verify_your_team);
            lblTitle.setText("Completed");
            lblMessage.setText(strMessage);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();

                    onBackPressed();
                }
            });

            dialog.show();

        }
    }

    /**
     * Success variant that differs from ShowDialog only in its title. Its OK also goes back.
     */
    public void ShowVerifyDialog(String strMessage) {
        {
            dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
            dialog.setContentView(R.layout.app_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")));
            dialog.setTitle("");
            dialog.setCancelable(false);

            ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
            TextView lblMessage = dialog.findViewById(R.id.lblMessage);
            TextView lblTitle = dialog.findViewById(R.id.lblTitle);
            Button btnOk = dialog.findViewById(R.id.btnOk);


            imgDialog.setImageResource(R.drawable.ic_verify_your_team);
            lblTitle.setText("Congratulations!");
            lblMessage.setText(strMessage);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog != null)
                        dialog.dismiss();

                    onBackPressed();
                }
            });

            dialog.show();

        }
    }

    /**
     * Runs only when GetNetworkStatusWithDialog returns true. It encrypts {unique_id,
     * refrell_code} with MyEncrypt.EncryptData, wraps the result as {"data": cipher} and posts it
     * as JSON to GetServices.AddParentReferCode.
     */
    public void UserVerify() {
        if (GetServices.GetNetworkStatusWithDialog(context)) {
            JSONObject j = new JSONObject();
            StringEntity entity = null;
            try {
                j.put("unique_id", SaveData.getUniqueID(context));
                j.put("refrell_code", txtEnterCode.getText().toString().trim());
                String data = MyEncrypt.EncryptData(j.toString());

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", data);

                entity = new StringEntity(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            GetData.GetClient(context, false).post(context, GetServices.AddParentReferCode, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (response != null) {
                        try {
                            if (!response.getBoolean("flag")) {
                                // Unlike UserProfile's toast, a rejection here opens a dialog
                                // whose OK leaves the screen.
                                ShowDialog(response.getString("message"), false);
                            } else {

                                // Saved before the field is cleared and the dialog is shown. This
                                // is the flag that onCreate checks on the next visit.
                                SaveData.setIsVerify(context, true);

                                txtEnterCode.setText("");

                                ShowVerifyDialog("You are successfully verify your parent referral code. \nYou get " + response.getString("amount") + " coin");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog is shown at request start and hidden in onFinish,
                    // whatever the outcome.
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }

                // Both failure overloads, for JSON and non-JSON error bodies, show the same retry
                // toast and keep the screen open.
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

    @Override
    public void onBackPressed() {
        // The dialogs' OK buttons and the up arrow all come through here, so each of them closes
        // this screen.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
