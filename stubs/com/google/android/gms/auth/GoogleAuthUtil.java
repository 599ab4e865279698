/*
 * Stand-in for Play services' GoogleAuthUtil: the token of an account on the device is
 * "google:" + its name (what the forum server stand-in accepts); no token for other accounts.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Arrays;

public final class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) throws java.io.IOException, GoogleAuthException {
        if (!Arrays.asList(AccountManager.get(context).getAccountsByType("com.google")).contains(account)) {
            throw new GoogleAuthException("no such account");
        }
        return "google:" + account.name;
    }
}
