/*
 * On click, calls the owner's showProgress with false, then reads the session's permission list
 * for the two publish permissions. No sign-in request is made here.
 */
package com.wellaren.login;

import android.view.View;

import com.wellaren.activity.auth.AuthSession;

final class FacebookSignInClickListener implements View.OnClickListener {
    final ForumSignInFragment owner;

    FacebookSignInClickListener(ForumSignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showProgress(false);
        AuthSession authsession = ForumSignInFragment.authSession(owner);
        // Publish permissions are checked, but the result is not used.
        if (authsession.permissions != null && !authsession.permissions.contains("publish_actions")) {
            // Reached only when the list exists and lacks publish_actions.
            authsession.permissions.contains("publish_pages");
        }
    }
}
