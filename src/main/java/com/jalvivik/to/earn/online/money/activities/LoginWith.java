/*
 * Signs the user in through Google or Facebook, saves the returned profile with SaveData, then
 * registers the account on the server and opens the next screen. A click first needs a stored FCM
 * token. The Google path reuses the last signed-in account or launches the sign-in intent. The
 * Facebook path starts a login whose result arrives in onActivityResult and is followed by a Graph
 * profile request. Both paths end in SetRegistration, which encrypts the profile and posts it; a
 * rejection or failure revokes Google access or logs out of Facebook, chosen by the IsGoogle flag.
 */
package com.jalvivik.to.earn.online.money.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.MyApplication;
import com.jalvivik.to.earn.online.money.R;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.MyEncrypt;
import com.jalvivik.to.earn.online.money.services.SaveData;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for both provider buttons; the OnConnectionFailedListener callback
 * has an empty body.
 */
public class LoginWith extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.imgLogo)
    ImageView imgLogo;

    @BindView(R.id.btnFacebook)
    ImageView btnFacebook;

    @BindView(R.id.btnGoogle)
    ImageView btnGoogle;

    /**
     * Set by IsFacebookLogin and read by GetProfileData, so GetProfileData relies on
     * IsFacebookLogin having returned true just before it.
     */
    AccessToken accessToken;

    /**
     * Holds the dialog built in GameDialog so that its OK button can dismiss it.
     */
    Dialog dialog;

    GoogleSignInClient mGoogleSignInClient;

    /**
     * Receives the Facebook login result that onActivityResult forwards to it.
     */
    CallbackManager callbackManager;

    /**
     * Request code for the Google sign-in intent; onActivityResult sends every other code to
     * callbackManager.
     */
    public static final int RC_SIGN_IN = 7;

    Activity activity;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_with);
        ButterKnife.bind(this);
        // Both fields point at this activity: context is passed to SaveData and GetServices,
        // activity where an Activity is required.
        context = activity = this;

        Glide.with(context).load(R.drawable.logo).into(imgLogo);
        Glide.with(context).load(R.drawable.ic_facebook).into(btnFacebook);
        Glide.with(context).load(R.drawable.ic_google).into(btnGoogle);

        callbackManager = CallbackManager.Factory.create();

        // Default sign-in plus the email scope, so the account's getEmail can return a value for
        // registration.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(LoginWith.this, gso);
        // Listeners are attached only after the Google client exists, since a Google click with no
        // cached account uses it.
        FirstLoad();
    }

    public void FirstLoad(){

        btnGoogle.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        view.setAnimation(GetServices.ButtonPress(context));

        // Registration sends the FCM token, so an empty stored token stops the click:
        // MyApplication.GetToken is asked for one and the user has to click again.
        if(SaveData.getTokenFCM(context).equalsIgnoreCase("")){
            MyApplication.GetToken();
            GetServices.ShowToast(context, "Please try again");
            return;
        }

        if(view == btnGoogle){
            // A cached account goes straight to registration; null makes handleSignInResult launch
            // the sign-in intent, whose result returns with RC_SIGN_IN.
            handleSignInResult(GoogleSignIn.getLastSignedInAccount(LoginWith.this));
        }


        if(view == btnFacebook){

            // The outcome returns through onActivityResult under a request code other than
            // RC_SIGN_IN.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: code 7 (RC_SIGN_IN) is the Google result; any other code goes to
        // callbackManager.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled; the catch
                // below only logs it and shows a toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleSignInResult(account);

            } catch (ApiException e) {
                e.printStackTrace();
                GetServices.ShowToast(context, "Please try again");
            }
        }
        else{

            callbackManager.onActivityResult(requestCode, resultCode, data);

            // After the callback manager has run, a current access token means login succeeded and
            // the profile is fetched; with no token nothing further happens.
            if(IsFacebookLogin())
                GetProfileData();
        }
    }

    //region Facebook
    public  boolean IsFacebookLogin(){
        // Caching the token here is what gives GetProfileData its accessToken.
        accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    public void GetProfileData(){


        // The callback fires when the /me request completes; a null object clears all three login
        // flags and shows a toast.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                if(object != null){

                    try{

                        // The photo URL is built from the user id, so it is stored only when an id
                        // came back.
                        if(object.has("id")){
                            SaveData.setID(context, object.get("id").toString());

                            String newURL = "http://graph.facebook.com/" + object.get("id").toString() + "/picture?type=large";
                            SaveData.setPhotoUrl(context, newURL);
                        }


                        if(object.has("name"))
                            SaveData.setName(context, object.get("name").toString());

                        if(object.has("email"))
                            SaveData.setEmail(context, object.get("email").toString());


                        // The flags are set before SetRegistration because it reads IsGoogle to
                        // choose reg_type and which provider to sign out of on failure.
                        SaveData.setLogin(context, true);
                        SaveData.setIsGoogle(context, false);
                        SaveData.setIsFacebook(context, true);

                        SetRegistration();


                    }
                    catch (JSONException e){
                        // A JSON error leaves the user logged out and skips registration.
                        e.printStackTrace();

                        SaveData.setLogin(context, false);
                        SaveData.setIsGoogle(context, false);
                        SaveData.setIsFacebook(context, false);
                    }
                }

                else{
                    SaveData.setLogin(context, false);
                    SaveData.setIsGoogle(context, false);
                    SaveData.setIsFacebook(context, false);

                    GetServices.ShowToast(context, "Please try again");
                }
            }
        });


        Bundle parameters = new Bundle();
        // Five fields are requested; only id, name and email are stored.
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        // Runs asynchronously; onCompleted above fires when the response arrives.
        request.executeAsync();
    }
    //endregion

    //region Google
    public void handleSignInResult(GoogleSignInAccount acct) {

        // acct is null when there is no cached account and no result has been passed in.
        if (acct != null){

            // Signed in: store the account details and register on the server.
            String id = "", personName = "", givenName = "", familyName = "", personPhoto = "", email = "";

            if((acct.getId() != null))
                id = acct.getId();

            if(acct.getDisplayName() != null)
                personName = acct.getDisplayName();

            if(acct.getGivenName() != null)
                givenName = acct.getGivenName();

            if(acct.getFamilyName() != null)
                familyName = acct.getFamilyName();

            if(acct.getPhotoUrl() != null)
                personPhoto = acct.getPhotoUrl().toString();

            if(acct.getEmail() != null)
                email = acct.getEmail();

            SaveData.setID(context, id);
            SaveData.setName(context, personName);
            SaveData.setGivenName(context, givenName);
            SaveData.setFamilyName(context, familyName);
            SaveData.setPhotoUrl(context, personPhoto);
            SaveData.setEmail(context, email);
            SaveData.setLogin(context, true);
            SaveData.setIsGoogle(context, true);
            // IsGoogle is stored as true before SetRegistration, so reg_type is sent as google.
            SaveData.setIsFacebook(context, false);

            SetRegistration();
        }
        else {
            // Clears the flags and starts the interactive sign-in; its result re-enters through
            // onActivityResult and calls this method again with an account.
            SaveData.setLogin(context, false);
            SaveData.setIsGoogle(context, false);
            SaveData.setIsFacebook(context, false);

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    //endregion

    //region Web Service
    public void SetRegistration(){

        // With no connection this check returns false and GetNet retries until the network is
        // back.
        if(GetServices.GetNetworkStatusWithDialog(context)){

            //region Send on server
            StringEntity entity = null;

            JSONObject jsonParams = new JSONObject();

            try{

                jsonParams.put("login_id", SaveData.getID(context));
                jsonParams.put("user_name", SaveData.getName(context));
                jsonParams.put("email_id", SaveData.getEmail(context));
                jsonParams.put("fcm_id", SaveData.getTokenFCM(context));
                // Any login that is not Google is reported as facebook.
                jsonParams.put("reg_type", SaveData.getIsGoogle(context) ? "google" : "facebook");

                // The IMEIs are read once and kept in MyApplication.All_IMEI for later calls; each
                // null slot is sent as empty text. Both branches read slots 0 and 1, so the array
                // must hold at least two entries.
                String imei1 = "", imei2 = "";
                if(MyApplication.All_IMEI == null){
                    MyApplication.All_IMEI = GetServices.GetAllIMEI(context);

                    if(MyApplication.All_IMEI != null) {
                        imei1 = (MyApplication.All_IMEI[0] == null) ? "" : MyApplication.All_IMEI[0];
                        imei2 = (MyApplication.All_IMEI[1] == null) ? "" : MyApplication.All_IMEI[1];
                    }
                }
                else {
                    imei1 = (MyApplication.All_IMEI[0] == null) ? "" : MyApplication.All_IMEI[0];
                    imei2 = (MyApplication.All_IMEI[1] == null) ? "" : MyApplication.All_IMEI[1];
                }

                jsonParams.put("mob_imei", imei1);
                jsonParams.put("mob_imei2", imei2);

                // The whole parameter object is encrypted and wrapped as a single data field, the
                // only field in the request body.
                String str = MyEncrypt.EncryptData(jsonParams.toString());

                jsonParams = new JSONObject();
                jsonParams.put("data", str);
                entity = new StringEntity(jsonParams.toString());

            }

            catch (JSONException e) {
                e.printStackTrace();
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }


            //region Login request
            GetData.GetClient(context, false).post(context, GetServices.Android_Login, entity, "application/json", new JsonHttpResponseHandler() {

                // flag true in the reply means the account was registered.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseObject) {

                    try{

                        if(responseObject != null){

                            if(responseObject.getBoolean("flag")){

                                // The topic is the app name with spaces removed plus News; e.g. an
                                // app name of "My App" gives "MyAppNews".
                                FirebaseMessaging.getInstance().subscribeToTopic(LoginWith.this.getString(R.string.app_name).replace(" ", "") + "News");
                                SaveData.setUniqueID(context, responseObject.getJSONObject("data").getString("unique_id"));
                                SaveData.setReferralCode(context, responseObject.getJSONObject("data").getString("refrell_code"));

                                MyApplication.GetUserData();

                                // org.json's getString returns the text "null" for a JSON null, so
                                // a missing mobile number sends the user to UserProfile and any
                                // other value to MainActivity.
                                if(responseObject.getJSONObject("data").getString("mobile_no").equalsIgnoreCase("null")){

                                    // Finishing this activity keeps it out of the back stack once
                                    // the next screen opens.
                                    LoginWith.this.finish();
                                    GetServices.NewIntent(context, UserProfile.class);
                                    overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                                }
                                else {
                                    LoginWith.this.finish();
                                    GetServices.NewIntent(context, MainActivity.class);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            }
                            else {
                                // Rejected: shows the server's message and signs out of whichever
                                // provider was used.
                                GetServices.ShowToast(context, responseObject.getString("message"));

                                if(SaveData.getIsGoogle(context))
                                    mGoogleSignInClient.revokeAccess();
                                else
                                    LoginManager.getInstance().logOut();
                            }
                        }
                        else {
                            // An empty response is also treated as a rejection, without a message.
                            if(SaveData.getIsGoogle(context))
                                mGoogleSignInClient.revokeAccess();
                            else
                                LoginManager.getInstance().logOut();
                        }
                    }

                    catch (JSONException e) {
                        e.printStackTrace();

                        if(SaveData.getIsGoogle(context))
                            mGoogleSignInClient.revokeAccess();
                        else
                            LoginManager.getInstance().logOut();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The progress dialog spans the request: shown here and hidden in onFinish for
                    // success and failure alike.
                    GetServices.showProgressDialog(context);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    GetServices.hideProgressDialog();
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorObject) {
                    // Both failure overloads undo the provider sign-in and show the same toast.
                    if(SaveData.getIsGoogle(context))
                        mGoogleSignInClient.revokeAccess();
                    else
                        LoginManager.getInstance().logOut();

                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                    if(SaveData.getIsGoogle(context))
                        mGoogleSignInClient.revokeAccess();
                    else
                        LoginManager.getInstance().logOut();

                    GetServices.ShowToast(context, "Oops!!! Please try again");
                }

            });
            //endregion

            //endregion
        }
        else {
            GetNet();
        }
    }
    // endregion

    //region Profile Dialog
    public void GameDialog(String msg){

        // Builds a non-cancelable full-screen profile dialog showing msg; OK dismisses it and
        // opens UserProfile only if fine-location permission is held, otherwise it requests that
        // permission.
        dialog = new Dialog(context, R.style.AppTheme_NoTitle_NoActionBar_FullScreen);
        dialog.setContentView(R.layout.app_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#AA1C1C1C")) );
        dialog.setTitle("");
        dialog.setCancelable(false);

        ImageView imgDialog = dialog.findViewById(R.id.imgDialog);
        TextView lblMessage = dialog.findViewById(R.id.lblMessage);
        TextView lblTitle = dialog.findViewById(R.id.lblTitle);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        imgDialog.setImageResource(R.mipmap.ic_user);

        lblTitle.setText("Profile");
        lblMessage.setText(msg);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(dialog != null)
                    dialog.dismiss();

                // When the permission is missing only the request is made; UserProfile is not
                // opened from this click.
                if (GetServices.Permissions_ACCESS_FINE_LOCATION(context)){

                    finish();
                    GetServices.NewIntent(context, UserProfile.class);
                    overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                }
                else{
                    GetServices.Request_ACCESS_FINE_LOCATION(activity);
                }
            }
        });

        dialog.show();
    }
    //endregion

    // Polls every 200 ms until the network is back, then retries the registration.
    public void GetNet(){

        // Each call only posts the next Runnable and returns, so repeated retries do not deepen
        // the stack; e.g. five offline checks delay registration by about one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(GetServices.GetNetworkStatus(context))
                    SetRegistration();
                else
                    GetNet();
            }
        }, 200);

    }

}
