/*
 * Stand-in for Google+ sign-in (Plus): the person and account are the device's first Google
 * account in AccountManager; none when there is none.
 */
package com.google.android.gms.plus;

import android.accounts.AccountManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            String name = AccountApi.getAccountName(client);
            return name == null ? null : new Person(name.split("@")[0]);
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            android.accounts.Account[] accounts = AccountManager.get(client.context).getAccountsByType("com.google");
            return accounts.length == 0 ? null : accounts[0].name;
        }
    }
}
