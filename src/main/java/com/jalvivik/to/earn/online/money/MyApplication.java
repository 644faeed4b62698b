/*
 * Sets up the whole app. onCreate keeps the application as a static Context, then asks Firebase
 * Instance ID for the messaging token and stores it through SaveData once it arrives. GetUserData
 * posts the encrypted unique id to the user-data endpoint. It copies the reply's ad unit ids and
 * today's offer settings into SaveData, where the screens read them. Both callbacks use the static
 * context, so neither static method works before onCreate has run.
 */
package com.jalvivik.to.earn.online.money;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.jalvivik.to.earn.online.money.services.GetData;
import com.jalvivik.to.earn.online.money.services.GetServices;
import com.jalvivik.to.earn.online.money.services.SaveData;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app: keeps the FCM token and, after registration, the user's data from the server.
 */
public class MyApplication extends Application {

    /** Both SIM slots' IMEIs, read once for the registration. */
    public static String[] All_IMEI;

    /**
     * Set in onCreate and kept for the life of the process. The static methods and their
     * asynchronous callbacks use it because they have no Context of their own.
     */
    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // Runs on every start, so the stored token is refreshed each launch. The token is written
        // later, only when the Firebase task succeeds; on failure nothing is stored.
        GetToken();
    }

    public static void GetToken() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                SaveData.setTokenFCM(context, result.getToken());
            }
        });
    }

    /** Stores the ad unit ids and today's offer that the server gives the registered user. */
    public static void GetUserData() {
        GetData.GetClient(context, false).post(context, GetServices.UserData, GetData.UniqueIdEntity(context), "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // A reply without "flag", or a missing key in "data", throws JSONException.
                    // The setters run in order, so keys before the missing one are already saved
                    // and the rest keep their old values. No failure handler is overridden here,
                    // so a failed request leaves every stored value as it was.
                    if (response != null && response.getBoolean("flag")) {
                        JSONObject data = response.getJSONObject("data");

                        SaveData.setBannerOne(context, data.getString("banner_one"));
                        SaveData.setBannerTwo(context, data.getString("banner_two"));
                        SaveData.setAppNextOne(context, data.getString("appnext_one"));
                        SaveData.setFBNativeOne(context, data.getString("fb_native_one"));
                        SaveData.setSpinnerType(context, data.getString("spinner_type"));
                        SaveData.setSpinnerClickCount(context, data.getInt("spinner_click_count"));
                        SaveData.setSpinnerDownloadCount(context, data.getInt("spinner_download_count"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
