package com.nordenex.hepaiandroidnew.utils;

/**
 * The RSA helper (unnamed.RSAHelper) under the package the pay and login screens import.
 */
public class RSAHelper extends unnamed.RSAHelper {
    private static RSAHelper instance;

    public static synchronized RSAHelper getInstance() {
        if (instance == null) {
            instance = new RSAHelper();
        }
        return instance;
    }
}
