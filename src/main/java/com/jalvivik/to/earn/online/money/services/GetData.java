package com.jalvivik.to.earn.online.money.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

/**
 * Hands out the HTTP client for the server requests.
 */
public class GetData {

    public static AsyncHttpClient GetClient(Context context, boolean fixNoHttpResponseException) {
        return new AsyncHttpClient(fixNoHttpResponseException, 80, 443);
    }

    /** The body of a request that sends only the user's unique id, encrypted and wrapped as {"data": ...}. */
    public static StringEntity UniqueIdEntity(Context context) {
        try {
            JSONObject j = new JSONObject();
            j.put("unique_id", SaveData.getUniqueID(context));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", MyEncrypt.EncryptData(j.toString()));
            return new StringEntity(jsonObject.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
