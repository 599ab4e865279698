/*
 * Starts a Google API client connection for sign-in after marking the click on the owner. An
 * existing or pending connection is dropped first, so connect always begins afresh.
 */
package com.wellaren.login;

import android.view.View;

final class GoogleSignInClickListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    GoogleSignInClickListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showProgress(false);
        // Reconnect the Google API client if a connection already exists or is pending.
        if (ForumSignInFragment.googleApiClient(owner).isConnecting() || ForumSignInFragment.googleApiClient(owner).isConnected()) {
            // Both branches mark the click before connecting, so the owner has the flag set by the
            // time the connection's callbacks arrive.
            ForumSignInFragment.markSignInClicked(owner);
            ForumSignInFragment.googleApiClient(owner).disconnect();
        } else {
            ForumSignInFragment.markSignInClicked(owner);
        }
        ForumSignInFragment.googleApiClient(owner).connect();
    }
}
