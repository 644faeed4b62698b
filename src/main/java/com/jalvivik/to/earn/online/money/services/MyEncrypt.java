package com.jalvivik.to.earn.online.money.services;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's JSON for the server: AES/CBC/PKCS5Padding with the shared key and IV, as
 * Base64 without line breaks.
 */
public class MyEncrypt {

    public static final String KEY = "EarnOnlineMoney1";
    public static final String IV = "JalvivikEarnIV16";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String EncryptData(String data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"), new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
