/*
 * Signs a user in with their Google account: it reads the current Google+ profile and account name
 * through the owning fragment's API client, gets an ID token for the server client ID, and sends
 * it with the profile details in a login request. The reply is kept in a field that onPostExecute
 * reads afterwards to show the status, store the session token and close the activity.
 */
package com.wellaren.login;

import android.accounts.Account;
import android.util.Log;
import android.widget.Toast;

import com.wellaren.api.model.LoginRequest;
import com.wellaren.api.model.LoginResult;
import com.wellaren.task.BackgroundTask;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.util.UUID;

final class GoogleSignInTask
        extends BackgroundTask<String, Void, String> {
    private LoginResult loginResult;
    final ForumSignInFragment owner;
    private String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private String clientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";

    GoogleSignInTask(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPostExecute(Object object) {
        try {
            // The raw status is always shown first; a second toast follows only when it is not
            // "SUCCESS".
            Toast.makeText(this.owner.getActivity(), this.loginResult.status, Toast.LENGTH_LONG).show();
            if (this.loginResult.status.equals("SUCCESS")) {
                // Only an exact "SUCCESS" status stores the server's token as the session token
                // and finishes the activity.
                ForumSignInFragment.application(this.owner).authManager.sessionToken = this.loginResult.token;
                this.owner.getActivity().finish();
            } else {
                Toast.makeText(this.owner.getActivity(), "failed", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception lands here, including when no login result was stored because
            // fetchIdToken returned early or failed.
            Toast.makeText(this.owner.getActivity(), "failed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final Object doInBackground() {
        return fetchIdToken();
    }

    private String fetchIdToken() {
        Person person = Plus.PeopleApi.getCurrentPerson(ForumSignInFragment.googleApiClient(this.owner));
        // Without a current profile, no request is sent and loginResult stays unset.
        if (person == null) {
            return null;
        }
        String displayName = person.getDisplayName();
        person.getImage();
        person.getUrl();
        String userName = Plus.AccountApi.getAccountName(ForumSignInFragment.googleApiClient(this.owner));
        // This is the same call as on the line above, so userName and accountEmail hold the same
        // value.
        String accountEmail = Plus.AccountApi.getAccountName(ForumSignInFragment.googleApiClient(this.owner));
        Account account = new Account(accountEmail, "com.google");
        // The audience prefix asks GoogleAuthUtil for an ID token meant for the server client ID.
        String audience = "audience:server:client_id:" + this.serverClientId;
        // This starts empty, so if getToken throws, the method returns an empty string rather than
        // null.
        String idToken = "";
        try {
            idToken = GoogleAuthUtil.getToken(this.owner.getActivity(), account, audience);
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.appKey = UUID.fromString("00000000-0000-0000-0000-000000000000");
            loginRequest.provider = "GOOGLE";
            loginRequest.token = idToken;
            loginRequest.displayName = displayName;
            loginRequest.accountName = userName;
            loginRequest.clientId = this.clientId;
            // The reply is kept for onPostExecute, which ignores the token this method returns.
            this.loginResult = ForumSignInFragment.application(this.owner).authManager.loginService.login(loginRequest);
        } catch (IOException ex) {
            // Failures are only logged, and loginResult keeps whatever value it already had.
            Log.e("Northwind", "Error retrieving ID token.", ex);
        } catch (GoogleAuthException ex) {
            Log.e("Northwind", "Error retrieving ID token.", ex);
        } catch (Exception ex) {
            Log.e("Northwind", "Error retrieving ID token.", ex);
        }
        return idToken;
    }
}
