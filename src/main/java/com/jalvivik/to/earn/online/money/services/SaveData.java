/*
 * Wraps one private SharedPreferences file named "SaveData" behind typed getters and setters, one
 * fixed key per value. Every write goes through apply, so a read right after it in the same
 * process already sees the new value while the disk write happens later. Some values, such as
 * Login and the name parts, have only a setter here. They are still stored under their key.
 */
package com.jalvivik.to.earn.online.money.services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's data, kept in the app's SharedPreferences. Strings default to "", flags to false and
 * counts to 0.
 */
public class SaveData {

    static SharedPreferences Preferences(Context context) {
        // Looked up on every call. The platform returns the same instance for a given name, so all
        // accessors share one in-memory map.
        return context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
    }

    static String GetString(Context context, String key) {
        return Preferences(context).getString(key, "");
    }

    static void SetString(Context context, String key, String value) {
        // apply updates the in-memory map at once, writes to disk in the background and reports no
        // failure.
        Preferences(context).edit().putString(key, value).apply();
    }

    static boolean GetBoolean(Context context, String key) {
        return Preferences(context).getBoolean(key, false);
    }

    static void SetBoolean(Context context, String key, boolean value) {
        Preferences(context).edit().putBoolean(key, value).apply();
    }

    //region Account
    public static String getID(Context context) { return GetString(context, "ID"); }
    /**
     * ID, Name, Email and PhotoUrl hold the signed-in account's details as strings.
     */
    public static void setID(Context context, String value) { SetString(context, "ID", value); }

    public static String getName(Context context) { return GetString(context, "Name"); }
    public static void setName(Context context, String value) { SetString(context, "Name", value); }

    public static void setGivenName(Context context, String value) { SetString(context, "GivenName", value); }

    public static void setFamilyName(Context context, String value) { SetString(context, "FamilyName", value); }

    public static String getEmail(Context context) { return GetString(context, "Email"); }
    public static void setEmail(Context context, String value) { SetString(context, "Email", value); }

    public static String getPhotoUrl(Context context) { return GetString(context, "PhotoUrl"); }
    public static void setPhotoUrl(Context context, String value) { SetString(context, "PhotoUrl", value); }

    /**
     * Only a setter exists for this flag in this class.
     */
    public static void setLogin(Context context, boolean value) { SetBoolean(context, "Login", value); }

    public static boolean getIsGoogle(Context context) { return GetBoolean(context, "IsGoogle"); }
    public static void setIsGoogle(Context context, boolean value) { SetBoolean(context, "IsGoogle", value); }

    public static void setIsFacebook(Context context, boolean value) { SetBoolean(context, "IsFacebook", value); }

    public static String getTokenFCM(Context context) { return GetString(context, "TokenFCM"); }
    /**
     * Written by MyApplication.GetToken on each launch, after Firebase returns the token.
     */
    public static void setTokenFCM(Context context, String value) { SetString(context, "TokenFCM", value); }
    //endregion

    //region Server user
    public static String getUniqueID(Context context) { return GetString(context, "UniqueID"); }
    /**
     * GetData.UniqueIdEntity encrypts this id into the plans and user-data requests. Until it is
     * set, those requests carry the empty string.
     */
    public static void setUniqueID(Context context, String value) { SetString(context, "UniqueID", value); }

    public static String getReferralCode(Context context) { return GetString(context, "ReferralCode"); }
    /**
     * ReferEarn both shows and shares this value.
     */
    public static void setReferralCode(Context context, String value) { SetString(context, "ReferralCode", value); }

    public static String getMobileNo(Context context) { return GetString(context, "MobileNo"); }
    public static void setMobileNo(Context context, String value) { SetString(context, "MobileNo", value); }

    public static String getCountry(Context context) { return GetString(context, "Country"); }
    public static void setCountry(Context context, String value) { SetString(context, "Country", value); }

    public static boolean getIsVerify(Context context) { return GetBoolean(context, "IsVerify"); }
    public static void setIsVerify(Context context, boolean value) { SetBoolean(context, "IsVerify", value); }
    //endregion

    //region Ads
    public static String getBannerOne(Context context) { return GetString(context, "BannerOne"); }
    /**
     * Filled from the server reply by MyApplication.GetUserData. ReferEarn reads BannerTwo for its
     * banner slot.
     */
    public static void setBannerOne(Context context, String value) { SetString(context, "BannerOne", value); }

    public static String getBannerTwo(Context context) { return GetString(context, "BannerTwo"); }
    public static void setBannerTwo(Context context, String value) { SetString(context, "BannerTwo", value); }

    public static String getAppNextOne(Context context) { return GetString(context, "AppNextOne"); }
    public static void setAppNextOne(Context context, String value) { SetString(context, "AppNextOne", value); }

    public static String getFBNativeOne(Context context) { return GetString(context, "FBNativeOne"); }
    public static void setFBNativeOne(Context context, String value) { SetString(context, "FBNativeOne", value); }
    //endregion

    //region Today's offer
    public static String getSpinnerType(Context context) { return GetString(context, "SpinnerType"); }
    /**
     * Set from the same server reply as the ad units.
     */
    public static void setSpinnerType(Context context, String value) { SetString(context, "SpinnerType", value); }

    public static boolean getSpinnerClick(Context context) { return GetBoolean(context, "SpinnerClick"); }
    /**
     * Picks which task an interstitial click completes in GetServices.ShowInterstitialAd.
     */
    public static void setSpinnerClick(Context context, boolean value) { SetBoolean(context, "SpinnerClick", value); }

    public static void setSpinnerDownload(Context context, boolean value) { SetBoolean(context, "SpinnerDownload", value); }

    public static int getSpinnerClickCount(Context context) { return Preferences(context).getInt("SpinnerClickCount", 0); }
    /**
     * Stored as an int. The server reply sets it to its own count, and an interstitial click sets
     * it to 1.
     */
    public static void setSpinnerClickCount(Context context, int value) { Preferences(context).edit().putInt("SpinnerClickCount", value).apply(); }

    public static int getSpinnerDownloadCount(Context context) { return Preferences(context).getInt("SpinnerDownloadCount", 0); }
    /**
     * Works like the click count: the server reply sets it, and an interstitial click sets it to 1
     * while SpinnerClick is false.
     */
    public static void setSpinnerDownloadCount(Context context, int value) { Preferences(context).edit().putInt("SpinnerDownloadCount", value).apply(); }
    //endregion
}
