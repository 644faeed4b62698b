/*
 * Static helpers shared by the screens: endpoint addresses built from one base URL, a single
 * app-wide progress dialog, connectivity checks, permission and device-identifier reads, a sorted
 * country list, font setup and wrappers over AdNetwork. The progress dialog lives in a static
 * field, so showProgressDialog replaces any dialog already open and hideProgressDialog always
 * clears the reference. When an interstitial ad is clicked, the ad wrappers record today's offer
 * progress both in SaveData and in TodayOffer's static fields.
 */
package com.jalvivik.to.earn.online.money.services;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdNetwork;

import com.jalvivik.to.earn.online.money.activities.TodayOffer;
import com.jalvivik.to.earn.online.money.model.CountryData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: server addresses, toasts, dialogs, permissions, countries and ads.
 */
public class GetServices {

    //region Server
    /** The server's base address, a setting: the system property "server.url", else this machine. */
    public static final String URL = System.getProperty("server.url", "http://localhost:8088/");

    public static final String Android_Login = URL + "android_login";
    public static final String UserData = URL + "user_data";
    public static final String UpdateProfile = URL + "update_profile";
    public static final String RedeemPlans = URL + "redeem_plans";
    public static final String RedeemRequest = URL + "redeem_request";
    public static final String AddParentReferCode = URL + "add_parent_refer_code";
    //endregion

    static ProgressDialog progressDialog;

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static Animation ButtonPress(Context context) {
        // Fades from full to half opacity over 100 ms.
        Animation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(100);
        return animation;
    }

    public static void NewIntent(Context context, Class<?> activity) {
        // Starts the screen with no extras, so callers pass data through static fields such as
        // SelectedRedeem.SelectedPlan.
        context.startActivity(new Intent(context, activity));
    }

    //region Network
    public static boolean GetNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network. A network that exists but is still
        // connecting counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean GetNetworkStatusWithDialog(Context context) {
        if (GetNetworkStatus(context))
            return true;

        // Shown only when offline; callers skip their request when this returns false.
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again")
                .setPositiveButton("OK", null)
                .show();
        return false;
    }

    public static void showProgressDialog(Context context) {
        // Closes the dialog of any earlier request first, so at most one dialog is referenced at a
        // time.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }
    //endregion

    //region Device
    /** Both SIM slots' IMEIs, or null while the phone permission is not granted. */
    public static String[] GetAllIMEI(Context context) {
        // Returns null without prompting the user; Permissions_READ_PHONE_NUMBERS is the method
        // that asks.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return null;

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Reads slots 0 and 1. A SecurityException from either read yields null rather than a
            // partial array.
            return new String[]{manager.getImei(0), manager.getImei(1)};
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean Permissions_ACCESS_FINE_LOCATION(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void Request_ACCESS_FINE_LOCATION(Activity activity) {
        // Request code 1 identifies this request in the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    public static void Permissions_READ_PHONE_NUMBERS(Activity activity) {
        // Both permissions are asked for together, under request code 2.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE}, 2);
    }

    public static List<CountryData> GetCountry(Context context) {
        List<CountryData> countries = new ArrayList<>();
        // Each ISO code becomes its English name, so "IN" becomes "India". The sort below ignores
        // case, so the list is alphabetical.
        for (String code : Locale.getISOCountries())
            countries.add(new CountryData(new Locale("", code).getDisplayCountry(Locale.ENGLISH)));

        Collections.sort(countries, new Comparator<CountryData>() {
            @Override
            public int compare(CountryData first, CountryData second) {
                return first.getName().compareToIgnoreCase(second.getName());
            }
        });
        return countries;
    }
    //endregion

    /** Gives every text in the layout the app's font. */
    public static void SetLayoutFont(Context context, ViewGroup layout) {
        // Recurses into nested groups. Buttons and edit fields extend TextView, so they get the
        // font too.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ViewGroup)
                SetLayoutFont(context, (ViewGroup) view);
            else if (view instanceof TextView)
                ((TextView) view).setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
    }

    public static void RatingMyApp(Context context) {
        try {
            // Tries the store app's market link first; if no app handles it, the web store page is
            // opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    //region Ads
    /** Fills the layout with a banner of the given ad unit; the banner button stays until one shows. */
    public static void BannerAD(Context context, LinearLayout layout, String unitId, Button btnBanner) {
        // ShowBanner's result tells whether a banner was placed; only then is the placeholder
        // button hidden.
        if (AdNetwork.ShowBanner(context, layout, unitId))
            btnBanner.setVisibility(View.GONE);
    }

    public static void AppNextBannerAD(Context context, LinearLayout layout, String unitId, Button btnBanner) {
        BannerAD(context, layout, unitId, btnBanner);
    }

    public static void showBigNativeFB(Context context, LinearLayout layout, String unitId) {
        // The result is ignored, so nothing is hidden when no ad is placed.
        AdNetwork.ShowBanner(context, layout, unitId);
    }

    public static void ShowInterstitialAd1(Context context) {
        ShowInterstitialAd(context, "interstitial-1");
    }

    public static void ShowInterstitialAd2(Context context) {
        ShowInterstitialAd(context, "interstitial-2");
    }

    /** Doing the ad's task completes today's offer, of the type that TodayOffer made active. */
    static void ShowInterstitialAd(final Context context, String unitId) {
        AdNetwork.ShowInterstitial(context, unitId, new AdNetwork.Listener() {
            @Override
            public void onAdClicked() {
                // The SpinnerClick flag picks the branch: true marks the click task done, false
                // marks the download task done. Either way the stored count becomes 1 and the
                // matching TodayOffer field is set to 1, so the offer screen sees the completion
                // without rereading preferences.
                if (SaveData.getSpinnerClick(context)) {
                    SaveData.setSpinnerClickCount(context, 1);
                    TodayOffer.CompleteClick = 1;
                } else {
                    SaveData.setSpinnerDownloadCount(context, 1);
                    TodayOffer.CompleteDownload = 1;
                }
            }
        });
    }
    //endregion
}
