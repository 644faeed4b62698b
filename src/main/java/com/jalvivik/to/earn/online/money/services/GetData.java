package com.jalvivik.to.earn.online.money.services;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Hands out the HTTP client for the server requests.
 */
public class GetData {

    public static AsyncHttpClient GetClient(Context context, boolean fixNoHttpResponseException) {
        return new AsyncHttpClient(fixNoHttpResponseException, 80, 443);
    }
}
